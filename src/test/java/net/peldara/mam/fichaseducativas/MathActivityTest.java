/*
 * Plays the sums and subtractions card opened through SonidosPedidos.abrir. jugar reads the
 * operands from the text fields, finds which of the three answer buttons shows the result, and
 * checks the sound each click asks for. It keeps going until it has heard a right answer and a
 * wrong one and has seen the operands change, for at most 50 cards.
 */
package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sums and subtractions, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SonidosPedidos.class)
public class MathActivityTest {

	@Test
	public void sumas() throws Exception {
		jugar(R.id.button1, "+");
	}

	@Test
	public void restasSinResultadoNegativo() throws Exception {
		jugar(R.id.button2, "-");
	}

	/** Answers cards right and wrong until both were heard and a new card showed other numbers. */
	private static void jugar(int botonDelMenu, String operador) throws Exception {
		Activity ficha = SonidosPedidos.abrir(botonDelMenu);
		boolean acierto = false, fallo = false, otraFicha = false;
		// The loop ends as soon as all three flags are set; the 50-try limit bounds a card that
		// keeps showing the same numbers.
		for (int i = 0; i < 50 && !(acierto && fallo && otraFicha); i++) {
			assertEquals(operador, texto(ficha, R.id.editText3));
			int op1 = Integer.parseInt(texto(ficha, R.id.editText1));
			int op2 = Integer.parseInt(texto(ficha, R.id.editText2));
			// op1 >= op2 is what keeps a subtraction from going negative, e.g. 7 and 3 give 4.
			assertTrue(op1 < 100 && op1 >= op2 && op2 >= 0);
			String resultado = Integer.toString(operador.equals("+") ? op1 + op2 : op1 - op2);
			Button correcto = null, incorrecto = null;
			for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
				if (texto(ficha, id).equals(resultado)) {
					correcto = (Button) ficha.findViewById(id);
				} else {
					incorrecto = (Button) ficha.findViewById(id);
				}
			}
			assertNotNull(correcto);

			// The first click uses the right answer. Later clicks use a wrong button, unless all
			// three show the result, in which case incorrecto stays null and the right one is
			// clicked again.
			Button pulsado = (acierto && incorrecto != null) ? incorrecto : correcto;
			pulsado.performClick();
			assertEquals(pulsado == correcto ? R.raw.respuesta_correcta : R.raw.respuesta_incorrecta,
					SonidosPedidos.ultimo());
			acierto = true;
			fallo |= pulsado == incorrecto;
			// Operands are compared as one "op1 op2" string, so a new card with the same two
			// numbers does not count as another card.
			otraFicha |= !(texto(ficha, R.id.editText1) + " " + texto(ficha, R.id.editText2)).equals(op1 + " " + op2);
		}
		assertTrue(fallo && otraFicha);
	}

	private static String texto(Activity ficha, int id) {
		return ((TextView) ficha.findViewById(id)).getText().toString();
	}
}
