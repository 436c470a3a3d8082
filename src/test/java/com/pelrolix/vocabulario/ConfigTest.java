/*
 * Robolectric tests of the settings screen, the stats screen and the text helpers the study uses.
 * Each test opens the app database through base(), writes or reads rows with DataBaseHelper calls,
 * then builds an activity and checks what it draws. A setting written by one activity is expected
 * to show in a freshly built one.
 */
package com.pelrolix.vocabulario;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings, stats, and the rules they and the study rest on: the text variants and the progress of a word.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	/**
	 * Opens the database that the tests share with the activity under test; each caller closes it
	 * when done.
	 */
	static DataBaseHelper base() {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.openDataBase();
		return db;
	}

	/**
	 * In these assertions, alpha 255 marks the selected option image and 64 an unselected one.
	 */
	static int alpha(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getImageAlpha();
	}

	@Test
	public void cada_toque_se_guarda_y_se_redibuja() {
		Activity config = Robolectric.buildActivity(Config.class).setup().get();
		assertEquals(255, alpha(config, R.id.uk));
		assertEquals(255, alpha(config, R.id.es));
		// Taps US accent, hard level, MX country and no-audio, which the next checks read back as
		// audio 2, nivel 3, pais MX and sin_audio 1.
		for (int id : new int[] {R.id.us, R.id.hard, R.id.mx, R.id.sin_audio_c}) config.findViewById(id).performClick();
		assertEquals(255, alpha(config, R.id.us));
		assertEquals(64, alpha(config, R.id.uk));

		DataBaseHelper db = base();
		assertEquals(2, db.sacar_audio());
		assertEquals(3, db.sacar_nivel());
		assertEquals("MX", db.sacar_pais());
		assertEquals(1, db.sacar_sin_audio());
		db.close();

		// A second instance built on the same database must draw every stored choice, so the
		// screen takes its state from the database when it is created.
		Activity otra = Robolectric.buildActivity(Config.class).setup().get();
		assertEquals(255, alpha(otra, R.id.us));
		assertEquals(255, alpha(otra, R.id.hard));
		assertEquals(64, alpha(otra, R.id.easy));
		assertEquals(255, alpha(otra, R.id.mx));
		assertEquals(64, alpha(otra, R.id.es));
		assertEquals(255, alpha(otra, R.id.sin_audio_c));
		assertEquals(64, alpha(otra, R.id.con_audio_c));
	}

	@Test
	public void las_estadisticas_reparten_lo_estudiado_en_bajo_medio_y_alto() {
		DataBaseHelper db = base();
		// Six words due today at these periodos. The stats expect two in each band, which puts 0
		// and 9 in bajo, 10 and 19 in medio, and 20 and 300 in alto.
		int[] periodos = {0, 9, 10, 19, 20, 300};
		for (int i = 0; i < periodos.length; i++) db.actualizar_sincro(i + 1, 0, periodos[i]);
		db.close();
		Activity stats = Robolectric.buildActivity(stats.class).setup().get();
		assertEquals("6", ((TextView) stats.findViewById(R.id.estudiadas)).getText().toString());
		assertEquals("bajo: 2", ((TextView) stats.findViewById(R.id.bajo)).getText().toString());
		assertEquals("medio: 2", ((TextView) stats.findViewById(R.id.medio)).getText().toString());
		assertEquals("alto: 2", ((TextView) stats.findViewById(R.id.alto)).getText().toString());
	}

	@Test
	public void las_variantes_de_pais_y_de_acento() {
		// The expected results fix the rule: ES and an untagged country such as CL get the leading
		// form, AR and MX get the form after their tag, and a word with one form returns it for
		// any country. In the second language the number picks the #-separated accent, and a word
		// with one form returns it for both.
		String coche = "coche#AR$auto#MX$carro#CO$carro";
		assertEquals("coche", Utiles.sacar_idioma1(coche, "ES"));
		assertEquals("auto", Utiles.sacar_idioma1(coche, "AR"));
		assertEquals("carro", Utiles.sacar_idioma1(coche, "MX"));
		assertEquals("carro", Utiles.sacar_idioma1(coche, "UN"));
		assertEquals("coche", Utiles.sacar_idioma1(coche, "CL"));
		assertEquals("casa", Utiles.sacar_idioma1("casa", "AR"));
		assertEquals("lorry", Utiles.sacar_idioma2("lorry#truck", 1));
		assertEquals("truck", Utiles.sacar_idioma2("lorry#truck", 2));
		assertEquals("dog", Utiles.sacar_idioma2("dog", 2));
	}

	@Test
	public void un_acierto_alarga_el_periodo_y_un_fallo_lo_acorta() {
		DataBaseHelper db = base();
		// Two words start at periodo 20, one reported with result 0 and one with result 1. The
		// range counts rise from 0 to 1 between bounds 7 and 8 and from 1 to 2 between 22 and 28,
		// so one periodo moved down and one up.
		db.actualizar_sincro(1, 0, 20);
		db.actualizar_sincro(2, 0, 20);
		db.notificar_resultado(1, 0);
		db.notificar_resultado(2, 1);
		assertEquals(0, db.stat_palabras_rango(7));
		assertEquals(1, db.stat_palabras_rango(8));
		assertEquals(1, db.stat_palabras_rango(22));
		assertEquals(2, db.stat_palabras_rango(28));
		db.close();
	}
}
