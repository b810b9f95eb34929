/*
 * Drives the menu screen under Robolectric and checks the background page, six labelled buttons
 * with their own typeface, the welcome sound, the card each button opens, and that back closes
 * each screen and stops the sound service. Sounds are read two ways. The application shadow's
 * started-service queue holds the Intent objects. The SonidosPedidos shadow, installed by the
 * Config annotation, writes down the id of every sound as it is sent. Only SonidosPedidos.pedidos
 * is static, so a test clears it before comparing it.
 */
package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu, choosing a card, and back on every screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SonidosPedidos.class)
public class MainActivityTest {
	/**
	 * Menu button ids in the order that the label, sound, card and activity-code arrays in the
	 * tests follow; index i of each array refers to the same button.
	 */
	private static final int[] BOTONES =
			{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};

	@Test
	public void alArrancarMuestraLosSeisBotonesYPideElSonidoDeBienvenida() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);

		assertEquals("file:///android_asset/images/background_app.html",
				shadowOf((WebView) menu.findViewById(R.id.wvbackground)).getLastLoadedUrl());
		int[] textos = {R.string.sumas, R.string.restas, R.string.vocabulary, R.string.profesiones,
				R.string.abecedario, R.string.silabas};
		for (int i = 0; i < BOTONES.length; i++) {
			Button boton = (Button) menu.findViewById(BOTONES[i]);
			assertEquals(menu.getString(textos[i]), boton.getText().toString());
			// Checks only that a typeface other than the default was set, not which one.
			assertNotEquals(Typeface.DEFAULT, boton.getTypeface());
		}
		// The first service started during setup must be the welcome sound. The sound's resource
		// id travels as a decimal string in the PARAM_IN_MSG extra, hence Integer.toString in the
		// comparison.
		Intent sonido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Serializador.class.getName(), sonido.getComponent().getClassName());
		assertEquals(Integer.toString(R.raw.main_window), sonido.getStringExtra(Serializador.PARAM_IN_MSG));
	}

	@Test
	public void cadaBotonPideSuSonidoYAbreSuFicha() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		Integer[] sonidos = {R.raw.main_sumas, R.raw.main_restas, R.raw.main_vocabulary, R.raw.main_profesiones,
				R.raw.main_abecedario, R.raw.main_silabas};
		Class<?>[] fichas = {MathActivity.class, MathActivity.class, WebviewActivity.class,
				WebviewActivity.class, WebviewActivity.class, SyllableActivity.class};
		String[] actividades = {"SUM", "RES", "VOC", "PRO", "ABC", "SIL"};
		// Cleared after setupActivity so the welcome sound from startup is left out of the list
		// compared at the end.
		SonidosPedidos.pedidos.clear();

		for (int i = 0; i < BOTONES.length; i++) {
			assertTrue(menu.findViewById(BOTONES[i]).performClick());
			// Robolectric only records the started intent; the card activity is not created, so
			// the menu stays in front for the next click.
			Intent ficha = shadowOf(menu).getNextStartedActivity();
			assertEquals(fichas[i].getName(), ficha.getComponent().getClassName());
			assertEquals(actividades[i], ficha.getStringExtra("actividad"));
		}
		// One entry per click, in button order; sonidos is an Integer array so Arrays.asList gives
		// a List<Integer> that equals() can compare with pedidos.
		assertEquals(Arrays.asList(sonidos), SonidosPedidos.pedidos);
	}

	@Test
	public void atrasParaElSonidoYCierraCadaPantalla() throws Exception {
		// The menu plus one screen of each kind: button1 opens MathActivity, button3
		// WebviewActivity and button6 SyllableActivity, as the previous test asserts.
		Activity[] pantallas = {Robolectric.setupActivity(MainActivity.class), SonidosPedidos.abrir(R.id.button1),
				SonidosPedidos.abrir(R.id.button3), SonidosPedidos.abrir(R.id.button6)};
		for (Activity pantalla : pantallas) {
			pantalla.onBackPressed();
			assertTrue(pantalla.isFinishing());
			// Each back press must have stopped the Serializador service; getNextStoppedService
			// takes one stop off the queue per screen, and returns null when nothing was stopped,
			// failing the test.
			Intent parado = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
			assertEquals(Serializador.class.getName(), parado.getComponent().getClassName());
		}
	}
}
