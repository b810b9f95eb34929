/*
 * Plays the syllables card opened from menu button6, where three syllable views start in upper
 * slots and the player drags them into three lower slots. arrastrar fakes a drag. It touches a
 * syllable, which must hide it, sends drag events to the window's decor view at a point on the
 * target, and then drains the main looper. palabraMostrada checks the shown syllables against
 * silabas.txt and returns the word in the file's order. The second test uses that order to place
 * the syllables right or wrong.
 */
package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

/** The syllables card, opened from the menu, played by touch and drag and drop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SonidosPedidos.class)
public class SyllableActivityTest {
	/**
	 * Index i of these three arrays means syllable i, its upper slot and its lower slot.
	 */
	private static final int[] SILABAS = {R.id.sil1, R.id.sil2, R.id.sil3};
	private static final int[] ARRIBA = {R.id.supsil1, R.id.supsil2, R.id.supsil3};
	private static final int[] ABAJO = {R.id.infsil1, R.id.infsil2, R.id.infsil3};

	@Test
	public void alEmpezarSaludaYUnaSilabaSoltadaFueraVuelveASuSitio() throws Exception {
		Activity ficha = SonidosPedidos.abrir(R.id.button6);
		// abrir clears the list, so the card's only request since then must be the intro sound.
		assertEquals(Arrays.asList(R.raw.sil_introduccion), SonidosPedidos.pedidos);
		palabraMostrada(ficha);

		View fondo = ficha.findViewById(R.id.rellay);
		// y is 5 px above the bottom of the whole layout, a point outside the lower slots. The
		// dropped syllable must return to its upper slot and show again.
		arrastrar(ficha, ficha.findViewById(R.id.sil2), fondo, fondo.getHeight() - 5, true);
		assertSame(ficha.findViewById(R.id.supsil2), ficha.findViewById(R.id.sil2).getParent());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.sil2).getVisibility());
		// Released outside the window: no view gets a drop.
		arrastrar(ficha, ficha.findViewById(R.id.sil1), fondo, fondo.getHeight() - 5, false);
		assertSame(ficha.findViewById(R.id.supsil1), ficha.findViewById(R.id.sil1).getParent());
		assertEquals(View.VISIBLE, ficha.findViewById(R.id.sil1).getVisibility());
	}

	@Test
	public void conLasTresSilabasAbajoSeCompruebaLaPalabraYSeEmpiezaOtra() throws Exception {
		Activity ficha = SonidosPedidos.abrir(R.id.button6);
		// The first order places the syllables in file order and expects the right-answer sound.
		// The second swaps the first two, turning A-B-C into B-A-C, and expects the wrong-answer
		// sound.
		for (int[] orden : new int[][] {{0, 1, 2}, {1, 0, 2}}) {
			List<String> palabra = palabraMostrada(ficha);
			for (int hueco = 0; hueco < 3; hueco++) {
				View destino = ficha.findViewById(ABAJO[hueco]);
				arrastrar(ficha, silaba(ficha, palabra.get(orden[hueco])), destino, destino.getHeight() / 2, true);
			}
			// orden[0] alone decides, since the two orders tried differ exactly there.
			assertEquals(orden[0] == 0 ? R.raw.respuesta_correcta : R.raw.respuesta_incorrecta,
					SonidosPedidos.ultimo());
			// After the word is checked, every lower slot must be empty again for the next word.
			for (int id : ABAJO) {
				assertEquals(0, ((ViewGroup) ficha.findViewById(id)).getChildCount());
			}
		}
		// After the second check, a new word taken from the file must be on show in the upper
		// slots.
		palabraMostrada(ficha);
	}

	/** Checks that each upper slot shows its syllable and that together they make a word of the file. */
	private static List<String> palabraMostrada(Activity ficha) throws Exception {
		HashSet<String> mostradas = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			TextView silaba = (TextView) ficha.findViewById(SILABAS[i]);
			assertSame(ficha.findViewById(ARRIBA[i]), silaba.getParent());
			assertEquals(View.VISIBLE, silaba.getVisibility());
			mostradas.add(silaba.getText().toString());
		}
		BufferedReader lector = new BufferedReader(new InputStreamReader(ficha.getAssets().open("silabas.txt")));
		// Each line is one word with its syllables split by hyphens. The match is by set, so the
		// order on screen does not matter.
		for (String linea; (linea = lector.readLine()) != null; ) {
			List<String> palabra = Arrays.asList(linea.split("-"));
			if (new HashSet<String>(palabra).equals(mostradas)) {
				return palabra;
			}
		}
		throw new AssertionError("no word of silabas.txt has " + mostradas);
	}

	private static View silaba(Activity ficha, String texto) {
		for (int id : SILABAS) {
			if (((TextView) ficha.findViewById(id)).getText().toString().equals(texto)) {
				return ficha.findViewById(id);
			}
		}
		throw new AssertionError(texto);
	}

	/** Touches the syllable, then sends the window the drag's events, with a drop at y inside the target if soltar. */
	private static void arrastrar(Activity ficha, View silaba, View destino, int y, boolean soltar) {
		long ahora = SystemClock.uptimeMillis();
		// The touch at (1,1) must be consumed, and the card hides the syllable while it is being
		// dragged.
		assertTrue(silaba.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertEquals(View.INVISIBLE, silaba.getVisibility());
		int[] xy = new int[2];
		destino.getLocationInWindow(xy);
		// Without a drop only start and end are sent, as when a drag is released where no view
		// takes it.
		int[] acciones = soltar ? new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}
				: new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENDED};
		for (int accion : acciones) {
			// Coordinates are window coordinates: x is the target's horizontal middle and y is
			// measured from the target's top. The syllable view is the local state that drop
			// handlers receive.
			ficha.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(accion)
					.setLocalState(silaba).setX(xy[0] + destino.getWidth() / 2f).setY(xy[1] + y).build());
		}
		// Runs whatever the handlers posted to the main looper, so the results are in place before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
