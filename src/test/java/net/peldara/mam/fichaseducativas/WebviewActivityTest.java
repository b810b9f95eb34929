/*
 * Plays the vocabulary, professions and alphabet cards, which show a picture in a WebView and
 * three labelled buttons. mostrado reads the last loadDataWithBaseURL call, takes the image file
 * from the HTML's src attribute, and checks the buttons against the asset folder's file listing.
 * pulsar clicks a button by its label. Sounds are checked through SonidosPedidos, whose list abrir
 * clears once the card has started.
 */
package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/** Vocabulary, professions and alphabet cards, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SonidosPedidos.class)
public class WebviewActivityTest {
	private static final int[] BOTONES = {R.id.button1, R.id.button2, R.id.button3};

	@Test
	public void vocabularioMuestraUnaImagenConSuNombreYCompruebaLaRespuesta() throws Exception {
		Activity ficha = SonidosPedidos.abrir(R.id.button3);
		for (boolean acertar : new boolean[] {true, false}) {
			// assertNotSame compares the recorded load objects, so the click must have led to
			// another loadDataWithBaseURL call.
			LoadDataWithBaseURL antes = carga(ficha);
			String nombre = mostrado(ficha, "VOC");
			pulsar(ficha, nombre, acertar);
			assertEquals(acertar ? R.raw.respuesta_correcta : R.raw.respuesta_incorrecta, SonidosPedidos.ultimo());
			assertNotSame(antes, carga(ficha));
		}
		mostrado(ficha, "VOC");
	}

	@Test
	public void profesionesUsaSuCarpeta() throws Exception {
		Activity ficha = SonidosPedidos.abrir(R.id.button4);
		pulsar(ficha, mostrado(ficha, "PRO"), true);
		// Exact list: after abrir clears it, showing the first picture asks for nothing, and the
		// click asks for one sound.
		assertEquals(Arrays.asList(R.raw.respuesta_correcta), SonidosPedidos.pedidos);
	}

	@Test
	public void abecedarioPideLaLetraAnteriorYLuegoLaPosteriorDandoLaVuelta() throws Exception {
		Activity ficha = SonidosPedidos.abrir(R.id.button5);
		// Right after start the card asks for the previous letter, so abc_anterior is expected
		// before any click.
		List<Integer> esperados = new ArrayList<Integer>(Arrays.asList(R.raw.abc_anterior));
		boolean anterior = true, vueltaAlPrincipio = false, vueltaAlFinal = false;
		for (int i = 0; i < 2000 && !(vueltaAlPrincipio && vueltaAlFinal); i++) {
			String letra = mostrado(ficha, "ABC");
			// The letter on show is the first character of its file name. Asking for the previous
			// of 'a' gives a character below 'a', which marks a wrap and becomes 'z'; asking for
			// the next of 'z' becomes 'a'.
			char buscada = (char) (letra.charAt(0) + (anterior ? -1 : 1));
			vueltaAlPrincipio |= buscada < 'a';
			vueltaAlFinal |= buscada > 'z';
			buscada = buscada < 'a' ? 'z' : buscada > 'z' ? 'a' : buscada;
			// The first answer is a wrong one: a button that does not show the letter asked for.
			pulsar(ficha, String.valueOf(buscada), i != 0);
			anterior = !anterior;
			// Each click adds one answer sound and then the next question, which alternates
			// between previous and next. The 2000-turn limit bounds the wait for both wraps, which
			// depend on the letters the card shows.
			esperados.add(i == 0 ? R.raw.respuesta_incorrecta : R.raw.respuesta_correcta);
			esperados.add(anterior ? R.raw.abc_anterior : R.raw.abc_posterior);
		}
		assertTrue(vueltaAlPrincipio && vueltaAlFinal);
		assertEquals(esperados, SonidosPedidos.pedidos);
	}

	private static LoadDataWithBaseURL carga(Activity ficha) {
		return shadowOf((WebView) ficha.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL();
	}

	/**
	 * Checks that the picture comes from the folder and that the buttons show its name and, in the
	 * folder's order, the names before and after it, wrapping at both ends; returns the name.
	 */
	private static String mostrado(Activity ficha, String carpeta) throws Exception {
		// The picture's HTML uses the card's asset folder as its base URL, and src holds a file
		// name from that folder.
		assertEquals("file:///android_asset/images/" + carpeta + "/", carga(ficha).baseUrl);
		Matcher imagen = Pattern.compile("src=\"([^\"]+)\"").matcher(carga(ficha).data);
		assertTrue(imagen.find());
		List<String> nombres = new ArrayList<String>();
		for (String fichero : ficha.getAssets().list("images/" + carpeta)) {
			// Drops the last four characters, a three-letter extension with its dot, so names are
			// compared without it.
			nombres.add(fichero.substring(0, fichero.length() - 4));
		}
		String nombre = imagen.group(1).substring(0, imagen.group(1).length() - 4);
		int i = nombres.indexOf(nombre);
		assertTrue(i >= 0);
		List<String> etiquetas = new ArrayList<String>();
		for (int id : BOTONES) {
			etiquetas.add(((Button) ficha.findViewById(id)).getText().toString());
		}
		assertTrue(etiquetas.remove(nombre));
		// Neighbours in listing order, wrapping at both ends. For i = 0 of n names, (0 + n - 1) %
		// n = n - 1 gives the last name, and for i = n - 1, n % n = 0 gives the first. Adding n
		// before subtracting 1 keeps the index non-negative. The two labels left must appear in
		// that order.
		assertEquals(Arrays.asList(nombres.get((i + nombres.size() - 1) % nombres.size()),
				nombres.get((i + 1) % nombres.size())), etiquetas);
		return nombre;
	}

	/** Clicks a button that shows {@code texto}, or with {@code igual} false one that does not. */
	private static void pulsar(Activity ficha, String texto, boolean igual) {
		for (int id : BOTONES) {
			// With igual false the first button whose label differs is clicked. If no button
			// qualifies, the AssertionError below fails the test.
			if (((Button) ficha.findViewById(id)).getText().toString().equals(texto) == igual) {
				assertTrue(ficha.findViewById(id).performClick());
				return;
			}
		}
		throw new AssertionError("no button for " + texto);
	}
}
