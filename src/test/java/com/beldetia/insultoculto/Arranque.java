package com.beldetia.insultoculto;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Arranque de la aplicación en su anfitrión, Robolectric: lanza PantallaPrincipal como lo hace
 * Android e imprime el insulto que muestra la pantalla.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	
	@Test
	public void arrancar() {
		PantallaPrincipal pantalla = Robolectric.buildActivity(PantallaPrincipal.class).setup().get();
		System.out.println("Insulto: " + ((TextView) pantalla.findViewById(R.id.insultoActual)).getText());
	}
}
