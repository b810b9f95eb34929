package net.peldara.mam.fichaseducativas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app on this host: Robolectric plays the device. It does the launcher's part and no
 * more: starts the manifest's MAIN/LAUNCHER activity and prints what the screen shows and the sound it
 * asks Serializador for. Not part of the test run: README starts it with -Dtest=Arranque.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> clase =
				Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
		System.out.println("Pantalla: " + clase.getSimpleName());
		mostrar(actividad.findViewById(android.R.id.content));
		Intent sonido = shadowOf(app).getNextStartedService();
		int id = Integer.parseInt(sonido.getStringExtra(Serializador.PARAM_IN_MSG));
		System.out.println("Sonido pedido a " + sonido.getComponent().getShortClassName() + ": raw/"
				+ app.getResources().getResourceEntryName(id));
	}

	private static void mostrar(View vista) {
		if (vista instanceof TextView) {
			System.out.println("  [" + ((TextView) vista).getText() + "]");
		} else if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				mostrar(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
