package net.peldara.mam.fichaseducativas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test helper. Robolectric keeps the Intent object itself for each startService, and the screens reuse
 * one Intent for every sound, so this shadow writes down each sound as it is sent. It also opens a
 * screen the way the app does: from the menu's button.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SonidosPedidos extends ShadowContextImpl {
	static final List<Integer> pedidos = new ArrayList<Integer>();

	@Override
	@Implementation
	protected ComponentName startService(Intent service) {
		pedidos.add(Integer.valueOf(service.getStringExtra(Serializador.PARAM_IN_MSG)));
		return super.startService(service);
	}

	/** The sound sent last. */
	static int ultimo() {
		return pedidos.get(pedidos.size() - 1);
	}

	/** Taps the menu's button and starts the screen that the menu asked for, with its intent. */
	static Activity abrir(int boton) throws ClassNotFoundException {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(boton).performClick();
		Intent siguiente = shadowOf(menu).getNextStartedActivity();
		Class<? extends Activity> clase =
				Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
		pedidos.clear();
		return Robolectric.buildActivity(clase, siguiente).setup().get();
	}
}
