/*
 * Sends two sound requests straight to the Serializador service and follows their players through
 * Robolectric's MediaPlayer shadow. A player is created on each request, it is started once the
 * paused worker looper runs, and it reaches END after its 500 ms length passes on the main looper.
 * The create listener collects each player's shadow so their states can be read afterwards.
 */
package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The sound service plays each raw resource it is sent and releases each player at the end. */
@RunWith(RobolectricTestRunner.class)
public class SerializadorTest {

	@Test
	public void reproduceCadaSonidoPedidoYLiberaSuReproductorAlAcabar() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's player only knows these sources: any other resource id makes create() fail.
		for (int sonido : new int[] {R.raw.respuesta_correcta, R.raw.respuesta_incorrecta}) {
			// Registers each raw resource under its android.resource URI with a 500 ms duration
			// and no preparation delay; the final idleFor uses the same 500 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
					+ "/" + sonido), new MediaInfo(500, 0));
		}
		List<ShadowMediaPlayer> reproductores = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(sombra));
		Intent pedido = new Intent(app, Serializador.class);
		pedido.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_correcta));
		Intent otro = new Intent(app, Serializador.class);
		otro.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_incorrecta));

		Serializador servicio = Robolectric.buildService(Serializador.class).create().get();
		// Snapshot of the loopers that exist after create(), minus the main one, taken as the
		// service's worker loopers.
		List<Looper> trabajadores = new ArrayList<Looper>(ShadowLooper.getAllLoopers());
		trabajadores.remove(Looper.getMainLooper());
		// Both requests arrive before the IntentService's worker thread handles the first.
		for (Looper trabajador : trabajadores) {
			shadowOf(trabajador).pause();
		}
		// Start ids 1 and 2, as for two separate calls. The players are already created inside
		// onStartCommand, before the paused worker runs, so the count is 2 at this point.
		servicio.onStartCommand(pedido, 0, 1);
		servicio.onStartCommand(otro, 0, 2);
		assertEquals(2, reproductores.size());
		// Then the worker thread plays the sounds.
		for (Looper trabajador : trabajadores) {
			shadowOf(trabajador).idle();
		}
		for (ShadowMediaPlayer reproductor : reproductores) {
			assertEquals(State.STARTED, reproductor.getState());
		}

		// Advancing the main looper by the 500 ms duration completes both players. END afterwards
		// means each one was released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (ShadowMediaPlayer reproductor : reproductores) {
			assertEquals(State.END, reproductor.getState());
		}
	}
}
