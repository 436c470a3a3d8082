/*
 * Robolectric tests of the letter rounds. A full session runs frase_primera_letra, which asks for
 * each word's first letter, and frase_completa, which asks for every letter, both answered through
 * boton_letra buttons, and ends on the results screen. Smaller tests build opciones and
 * parpadeo_palabra directly to pin down how letters are grouped, checked and hinted.
 */
package com.pelrolix.vocabulario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-letter and whole-word rounds, the letters they rest on, and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FraseTest {

	@Before
	public void audio() {
		EstudiarTest.con_audio();
	}

	/**
	 * Looks through each option row of the first child for a button not yet used up whose letter
	 * matches c, ignoring case, or differs from it when igual is false. Returns null if there is
	 * none.
	 */
	static boton_letra letra(LinearLayout linearlayour_fp, String c, boolean igual) {
		LinearLayout opciones = (LinearLayout) linearlayour_fp.getChildAt(0);
		for (int i = 0; i < opciones.getChildCount(); i++) {
			LinearLayout fila = (LinearLayout) opciones.getChildAt(i);
			for (int j = 0; j < fila.getChildCount(); j++) {
				boton_letra b = (boton_letra) fila.getChildAt(j);
				if (!b.fin && b._c.equalsIgnoreCase(c) == igual) return b;
			}
		}
		return null;
	}

	@Test
	public void rondas_de_primera_letra_y_palabra_completa_hasta_el_final() {
		// Nine words at periodo 12 and nine at 20. With these, the session opens on a first-letter
		// round and later serves whole-word rounds.
		EstudiarTest.en_estudio(1, 9, 12);
		EstudiarTest.en_estudio(10, 18, 20);
		estudiar e = Robolectric.buildActivity(estudiar.class).setup().get();

		frase_primera_letra fp = (frase_primera_letra) EstudiarTest.ejercicio(e);
		assertEquals("casa", fp.idioma1.getText().toString());
		// In the first-letter round a wrong letter flashes and costs a full error. The right h
		// then completes the first word part and turns the rest of it black.
		boton_letra mal = letra(fp.linearlayour_fp, "h", false);
		mal.performClick();
		assertEquals(1.0, fp._palabra.get_Errores(), 0);
		assertTrue(mal.getBackground() instanceof TransitionDrawable);
		letra(fp.linearlayour_fp, "h", true).performClick();
		primera_letra_palabra pp = (primera_letra_palabra) fp.frase.getChildAt(0);
		assertTrue(pp.completada);
		assertEquals(Color.BLACK, pp.resto_palabra.getCurrentTextColor());

		boolean fallo_completa = false;
		Intent fin = null;
		// Each pass lets two seconds run so the next round appears, stops once fin_estudiar has
		// been started, and otherwise answers whichever round is showing. The limit of 40 passes
		// keeps the loop bounded.
		for (int vuelta = 0; vuelta < 40; vuelta++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			fin = shadowOf(e).getNextStartedActivity();
			if (fin != null) break;
			View v = EstudiarTest.ejercicio(e);
			if (v instanceof frase_primera_letra) {
				frase_primera_letra f = (frase_primera_letra) v;
				for (String parte : f.partes) letra(f.linearlayour_fp, parte.substring(0, 1), true).performClick();
			} else {
				frase_completa f = (frase_completa) v;
				// Only the first whole-word round takes one wrong letter. Here it counts as half
				// an error, against a full error in the first-letter round.
				if (!fallo_completa) {
					String primera = f.partes[0].substring(0, 1);
					letra(f.linearlayour_fp, primera, false).performClick();
					assertEquals(0.5, f._palabra.get_Errores(), 0);
					fallo_completa = true;
				}
				for (int p = 0; p < f.partes.length; p++) {
					for (char c : f.partes[p].toCharArray()) letra(f.linearlayour_fp, String.valueOf(c), true).performClick();
					assertTrue(((parpadeo_palabra) f.frase.getChildAt(p)).completada);
				}
			}
		}
		assertEquals(fin_estudiar.class.getName(), fin.getComponent().getClassName());
		// 18 words with one error and one half error
		assertEquals(9.1, fin.getExtras().getDouble("nota"), 0);
		// every word was saved, and a day has passed; the two missed words come back sooner
		DataBaseHelper db = ConfigTest.base();
		assertEquals(0, db.get_palabras_estudio().getCount());
		assertEquals(1, db.stat_palabras_rango(5));
		assertEquals(2, db.stat_palabras_rango(13));
		db.close();
	}

	@Test
	public void las_opciones_juntan_letras_repetidas() {
		opciones o = new opciones(RuntimeEnvironment.getApplication());
		// Repeated letters share one button: _c holds the letter in upper case and _n counts the
		// copies. The second call reloads with a space in the text and a smaller value, and still
		// puts two buttons in the first row.
		o.cargar_opciones("hello", 100);
		// h, e, l twice, o: four buttons in two rows of two
		assertEquals(2, o.getChildCount());
		int l = 0;
		for (int i = 0; i < 2; i++) {
			LinearLayout fila = (LinearLayout) o.getChildAt(i);
			assertEquals(2, fila.getChildCount());
			for (int j = 0; j < 2; j++) if (((boton_letra) fila.getChildAt(j))._c.equals("L")) l = ((boton_letra) fila.getChildAt(j))._n;
		}
		assertEquals(2, l);
		o.cargar_opciones("a b", 4);
		assertEquals(2, ((LinearLayout) o.getChildAt(0)).getChildCount());
	}

	@Test
	public void la_palabra_comprueba_cada_letra_y_da_pista_al_segundo_fallo() {
		parpadeo_palabra p = new parpadeo_palabra(RuntimeEnvironment.getApplication());
		// Two wrong tries on the first letter leave it a faint hint colour, alpha 40. The right
		// letter, in either case, turns it black on the letra_mal background because it was
		// missed, and completada is set only after the last letter.
		p.cargar("ab", 30);
		p.parpadear();
		parpadeo_letra a = (parpadeo_letra) p.getChildAt(0);
		assertFalse(p.comprobrar_siguiente_letra("x"));
		assertFalse(p.comprobrar_siguiente_letra("x"));
		assertEquals(Color.argb(40, 0, 0, 0), a.letra.getCurrentTextColor());
		assertTrue(p.comprobrar_siguiente_letra("A"));
		assertEquals(Color.BLACK, a.letra.getCurrentTextColor());
		assertEquals(R.drawable.letra_mal, shadowOf(a.letra.getBackground()).getCreatedFromResId());
		assertFalse(p.completada);
		assertTrue(p.comprobrar_siguiente_letra("b"));
		assertTrue(p.completada);
	}

	@Test
	public void resultados_estrellas_mensaje_y_botones() {
		// A nota of 7.0 fills the first three stars, gives the fourth the estrella_m image and
		// dims the fifth to alpha 178, with the matching message.
		Intent con_nota = new Intent(RuntimeEnvironment.getApplication(), fin_estudiar.class).putExtra("nota", 7.0);
		fin_estudiar f = Robolectric.buildActivity(fin_estudiar.class, con_nota).setup().get();
		int[] esperadas = {R.drawable.estrella, R.drawable.estrella, R.drawable.estrella, R.drawable.estrella_m, R.drawable.estrella};
		estrella_nota[] estrellas = {f.e1, f.e2, f.e3, f.e4, f.e5};
		for (int i = 0; i < 5; i++) assertEquals(esperadas[i], shadowOf(estrellas[i].getDrawable()).getCreatedFromResId());
		assertEquals(255, f.e3.getImageAlpha());
		assertEquals(178, f.e5.getImageAlpha());
		assertEquals("¡Buen trabajo!", ((TextView) f.findViewById(R.id.resultado_nota)).getText().toString());

		// volver returns to the menu, curso_completo opens promo_curso, which stays open, and
		// continuar finishes the results screen.
		f.volver.performClick();
		assertEquals(VocabularioActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		f.curso_completo.performClick();
		Intent promo = shadowOf(f).getNextStartedActivity();
		assertEquals(promo_curso.class.getName(), promo.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(promo_curso.class, promo).setup().get().isFinishing());
		f.continuar.performClick();
		assertTrue(f.isFinishing());
	}
}
