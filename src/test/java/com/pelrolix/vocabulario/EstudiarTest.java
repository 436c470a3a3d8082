/*
 * Robolectric tests of the study flow. Helpers put words into study through the database, count
 * the due words, and dig the current exercise view and its word cards out of the layout. The tests
 * tap cards and check both the views and the database. Media playback is faked: every player
 * created is recorded in reproducidos, and every asset reports a length so the rounds can play
 * audio.
 */
package com.pelrolix.vocabulario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * The study session: adding words, the translation and dictation rounds, and the batches they are served in.
 */
@RunWith(RobolectricTestRunner.class)
public class EstudiarTest {

	/**
	 * Each shadow player created during a test, in creation order, so a test can check that the
	 * latest one was started.
	 */
	List<ShadowMediaPlayer> reproducidos = new ArrayList<ShadowMediaPlayer>();

	/** As a device would play the file: every asset gets a length. */
	static void con_audio() {
		// Every data source reports an 800 ms length. FraseTest calls this too, from its own
		// @Before.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new MediaInfo(800, 0));
	}

	@Before
	public void audio() {
		con_audio();
		ShadowMediaPlayer.setCreateListener((player, sombra) -> reproducidos.add(sombra));
	}

	/** Puts words first..last into study, due today, at the given periodo. */
	static void en_estudio(int first, int last, int periodo) {
		DataBaseHelper db = ConfigTest.base();
		for (int id = first; id <= last; id++) db.actualizar_sincro(id, 0, periodo);
		db.close();
	}

	/**
	 * Number of rows from get_palabras_estudio, that is, the words due for study. It opens and
	 * closes its own connection.
	 */
	static int pendientes() {
		DataBaseHelper db = ConfigTest.base();
		int n = db.get_palabras_estudio().getCount();
		db.close();
		return n;
	}

	static View ejercicio(estudiar e) {
		return ((RelativeLayout) e.findViewById(R.id.todo)).getChildAt(0);
	}

	static List<boton_palabra> tarjetas(TableLayout tabla) {
		List<boton_palabra> l = new ArrayList<boton_palabra>();
		for (int i = 0; i < tabla.getChildCount(); i++) {
			TableRow fila = (TableRow) tabla.getChildAt(i);
			for (int j = 0; j < fila.getChildCount(); j++) l.add((boton_palabra) fila.getChildAt(j));
		}
		return l;
	}

	static boton_palabra tarjeta(TableLayout tabla, String idioma1, boolean igual) {
		// Returns the first card whose idioma1s equals the given word (igual true) or differs from
		// it (igual false), or null if there is none. Tests use it to pick a right or a wrong
		// answer.
		for (boton_palabra b : tarjetas(tabla)) if (b.idioma1s.equals(idioma1) == igual) return b;
		return null;
	}

	@Test
	public void sin_palabras_pendientes_anadir_las_pone_en_estudio_y_lista() {
		// With no words in study, setup alone makes the session start anadir. anadir lists 18 new
		// words and puts all of them into study before any tap.
		ActivityController<estudiar> sesion = Robolectric.buildActivity(estudiar.class).setup();
		Intent abrir = shadowOf(sesion.get()).getNextStartedActivity();
		assertEquals(anadir.class.getName(), abrir.getComponent().getClassName());
		anadir a = Robolectric.buildActivity(anadir.class, abrir).setup().get();
		LinearLayout listado = a.findViewById(R.id.listado);
		assertEquals(18, listado.getChildCount());
		anadir_palabra fila = (anadir_palabra) listado.getChildAt(5);
		assertEquals("coche", fila.idioma1.getText().toString());
		assertEquals("car", fila.idioma2.getText().toString());
		assertEquals(18, pendientes());

		// Deleting a row takes its word back out of study, so the count drops from 18 to 17.
		fila.borrar.performClick();
		assertEquals(17, pendientes());
		a.findViewById(R.id.continuar).performClick();
		assertTrue(a.isFinishing());

		// back in the session, one word short: anadir again, with just one new word
		sesion.pause().resume();
		anadir otra = Robolectric.buildActivity(anadir.class, shadowOf(sesion.get()).getNextStartedActivity()).setup().get();
		listado = otra.findViewById(R.id.listado);
		assertEquals(1, listado.getChildCount());
		assertEquals("manzana", ((anadir_palabra) listado.getChildAt(0)).idioma1.getText().toString());
		otra.findViewById(R.id.continuar).performClick();

		// With 18 words due, the resumed session builds an exercise and starts no other activity.
		sesion.pause().resume();
		assertNotNull(ejercicio(sesion.get()));
		assertEquals(null, shadowOf(sesion.get()).getNextStartedActivity());
	}

	@Test
	public void sin_palabras_nuevas_anadir_adelanta_cinco_dias_y_vuelve() {
		DataBaseHelper db = ConfigTest.base();
		// The words are put at dia 3 rather than the 0 used for due today. After anadir finishes
		// by itself, all 54 count as due, so it moved them forward instead of adding words.
		for (int id = 1; id <= 54; id++) db.actualizar_sincro(id, 3, 10);
		db.close();
		anadir a = Robolectric.buildActivity(anadir.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(54, pendientes());
	}

	@Test
	public void ronda_de_traduccion() {
		// Eighteen words at periodo 0 give a translation round of six words, with the first word
		// shown in idioma1.
		en_estudio(1, 18, 0);
		estudiar e = Robolectric.buildActivity(estudiar.class).setup().get();
		choice_traduccion ct = (choice_traduccion) ejercicio(e);
		assertEquals(6, ct._palabras.size());
		Object_palabra primera = ct._palabras.get(0);
		assertEquals(primera.get_Idioma1(), ct.idioma1.getText().toString());

		// A wrong card flashes through a TransitionDrawable, leaves actual at 0 and adds one full
		// error to the word.
		boton_palabra mal = tarjeta(ct.tabla, primera.get_Idioma1(), false);
		mal.performClick();
		assertTrue(mal.fondo.getBackground() instanceof TransitionDrawable);
		assertEquals(0, ct.actual);
		assertEquals(1.0, primera.get_Errores(), 0);

		// Each right tap ends that card, shows its image, starts audio and moves actual on, so six
		// taps finish the round.
		for (int i = 0; i < 6; i++) {
			boton_palabra bien = tarjeta(ct.tabla, ct._palabras.get(ct.actual).get_Idioma1(), true);
			bien.performClick();
			assertTrue(bien.fin);
			assertNotNull(bien.imagen.getDrawable());
			assertEquals(ShadowMediaPlayer.State.STARTED, reproducidos.get(reproducidos.size() - 1).getState());
		}
		assertEquals(6, ct.actual);
		// five words answered right at the first try leave study; the missed one stays due
		assertEquals(13, pendientes());

		// Letting two seconds pass on the main looper runs the delayed step that replaces the
		// finished round with a new translation exercise.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(ct, ejercicio(e));
		assertTrue(ejercicio(e) instanceof choice_traduccion);
	}

	@Test
	public void ronda_de_dictado_con_modo_sin_audio_y_ayuda() {
		// Periodo 5 instead of 0 makes the session open with a dictation round: the written word
		// is hidden, the playing image is shown and audio starts.
		en_estudio(1, 18, 5);
		estudiar e = Robolectric.buildActivity(estudiar.class).setup().get();
		choice_dictado cd = (choice_dictado) ejercicio(e);
		assertEquals(View.INVISIBLE, cd.idioma2.getVisibility());
		assertEquals(R.drawable.playing_g_1, shadowOf(cd.wplay_uk.getDrawable()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, reproducidos.get(0).getState());

		// The no-audio button stores sin_audio 1, shows a dialog and turns the round into
		// translation: the idioma2 text appears and the play image hides.
		cd.sin_audio.performClick();
		assertEquals(1, ConfigTest.base().sacar_sin_audio());
		assertEquals("Modo Traducción", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(View.VISIBLE, cd.idioma2.getVisibility());
		assertEquals(cd._palabras.get(0).get_Idioma2(), cd.idioma2.getText().toString());
		assertEquals(View.INVISIBLE, cd.wplay_uk.getVisibility());

		cd.ayuda.performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("locución"));

		// After a right answer the next word's idioma2 is shown at once, because no-audio mode
		// stays on.
		tarjeta(cd.tabla, cd._palabras.get(0).get_Idioma1(), true).performClick();
		assertEquals(1, cd.actual);
		assertEquals(cd._palabras.get(1).get_Idioma2(), cd.idioma2.getText().toString());
	}

	@Test
	public void tandas_por_grupo_reparto_y_nota() {
		en_estudio(1, 10, 0);
		Gestor_ejercicios g = new Gestor_ejercicios(RuntimeEnvironment.getApplication());
		// Ten rows built by hand, so cargar's grouping can be checked without the database. Every
		// idioma2 is lorry#truck, and each batch must show lorry.
		MatrixCursor palabras = new MatrixCursor(new String[] {"_id", "idioma1", "idioma2", "periodo"});
		int[] periodos = {0, 1, 2, 0, 1, 2, 0, 12, 15, 40};
		for (int i = 0; i < periodos.length; i++) palabras.addRow(new Object[] {i + 1, "es" + i, "lorry#truck", periodos[i]});
		g.cargar(palabras);

		// seven words of group 0 in batches of at most six, then one word a batch
		int[] tamanos = {4, 3, 1, 1, 1};
		// Periodos 0 to 2 put seven words in group 0, served as 4 then 3. Periodos 12 and 15 land
		// in group 2 and 40 in group 3, each served alone.
		int[] grupos = {0, 0, 2, 2, 3};
		for (int t = 0; t < tamanos.length; t++) {
			ArrayList<Object_palabra> tanda = g.siguiente_tanda();
			assertEquals(tamanos[t], tanda.size());
			assertEquals(grupos[t], tanda.get(0).get_Grupo());
			assertEquals("lorry", tanda.get(0).get_Idioma2());
		}
		// no batch left: the words still there are dealt again, with one more attempt
		ArrayList<Object_palabra> otra = g.siguiente_tanda();
		assertEquals(4, otra.size());
		assertEquals(2, otra.get(0).get_Intentos());

		// Word 1 gets two full errors and word 2 half of one, then all ten words are notified. The
		// expected 7.5 matches ten words less 2.5 errors, scaled to ten.
		g.error(1, 1);
		g.error(1, 1);
		g.error(2, 0.5);
		g.notificar(1, false);
		g.notificar(2, false);
		for (int id = 3; id <= 10; id++) g.notificar(id, false);
		// word 1 has as many errors as attempts, so it stays
		assertEquals(1, g.siguiente_tanda().size());
		assertEquals(7.5, g.obtener_nota(), 0);
	}
}
