/*
 * Checks that the package's launch intent opens VocabularioActivity, and that tapping each of the
 * four menu entries starts its matching screen, read from the shadow's queue of started intents.
 */
package com.pelrolix.vocabulario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VocabularioActivityTest {

	@Test
	public void el_lanzador_abre_el_menu_y_cada_entrada_su_pantalla() {
		Context c = RuntimeEnvironment.getApplication();
		Intent lanzador = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		assertEquals(VocabularioActivity.class.getName(), lanzador.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(VocabularioActivity.class, lanzador).setup().get();
		int[] entradas = {R.id.estudiar, R.id.config, R.id.sincronizar, R.id.stats};
		Class<?>[] pantallas = {estudiar.class, Config.class, sincronizar.class, stats.class};
		for (int i = 0; i < entradas.length; i++) {
			menu.findViewById(entradas[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent that its own tap started.
			assertEquals(pantallas[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
