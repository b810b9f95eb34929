package net.peldara.mam.fichaseducativas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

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

/** Job 9: the sound service plays the raw resource it is sent and releases the player at the end. */
@RunWith(RobolectricTestRunner.class)
public class SerializadorTest {

	@Test
	public void reproduceElSonidoPedidoYLiberaElReproductorAlAcabar() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's player only knows this one source: any other resource id makes create() fail.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
				+ "/" + R.raw.respuesta_correcta), new MediaInfo(500, 0));
		Intent pedido = new Intent(app, Serializador.class);
		pedido.putExtra(Serializador.PARAM_IN_MSG, Integer.toString(R.raw.respuesta_correcta));

		Serializador servicio = Robolectric.buildService(Serializador.class, pedido).create().startCommand(0, 1).get();
		ShadowMediaPlayer reproductor = shadowOf(servicio.mp);
		// The IntentService's worker thread plays the sound.
		for (Looper trabajador : ShadowLooper.getAllLoopers()) {
			if (trabajador != Looper.getMainLooper()) {
				shadowOf(trabajador).idle();
			}
		}
		assertEquals(State.STARTED, reproductor.getState());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(State.END, reproductor.getState());
	}
}
