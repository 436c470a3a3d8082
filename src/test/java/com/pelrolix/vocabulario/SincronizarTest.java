/*
 * Robolectric tests of the account screen against a local HTTPS course server, started before each
 * test and stopped after it. vincular and sincronizar tap a button and then wait, because the
 * request runs on another thread and posts its result back to the main looper. The tests then read
 * the dialog title and the account rows in the database.
 */
package com.pelrolix.vocabulario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import curso.servidor_curso;

/**
 * Linking an account and syncing progress, against the course server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizarTest {

	/**
	 * Holds the accounts read from cuentas.txt. A test can edit them, or stop the server, to force
	 * an error.
	 */
	servidor_curso servidor;

	@Before
	public void arrancar() throws Exception {
		servidor = new servidor_curso(Path.of("stubs/curso/cuentas.txt"));
		servidor.arrancar(443);
	}

	@After
	public void parar() {
		servidor.parar();
	}

	static sincronizar vincular(String email, String pass) throws InterruptedException {
		sincronizar s = Robolectric.buildActivity(sincronizar.class).setup().get();
		((EditText) s.findViewById(R.id.email)).setText(email);
		((EditText) s.findViewById(R.id.pass)).setText(pass);
		AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
		s.vincular_b.performClick();
		// the request runs off the main thread: the tap returns before the answer is shown
		assertEquals(View.VISIBLE, s.vincular.getVisibility());
		// Done when the link form hides, which means success, or when a dialog newer than the one
		// from before the tap appears, which means failure.
		esperar(() -> s.vincular.getVisibility() == View.INVISIBLE || ShadowAlertDialog.getLatestAlertDialog() != antes);
		return s;
	}

	/** Runs on the main thread what the request's thread hands to it, until its answer is shown. */
	static void esperar(BooleanSupplier mostrada) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. Each round runs whatever the request
		// thread has posted, and if the answer never comes, the caller's later checks fail.
		for (int i = 0; i < 1000 && !mostrada.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String titulo() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getTitle().toString();
	}

	static void sincronizar(sincronizar s) throws InterruptedException {
		s.sincronizar_i.performClick();
		// the request runs off the main thread: the tap returns with the progress dialog shown
		assertEquals("Sincronizando", titulo());
		AlertDialog progreso = ShadowAlertDialog.getLatestAlertDialog();
		// Waits for any dialog that replaces the progress one, whether it reports success or an
		// error.
		esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != progreso);
	}

	@Test
	public void vincular_y_desvincular_la_cuenta() throws Exception {
		// A wrong password brings an Error dialog, keeps the form and leaves idu at 0. The right
		// one then stores idu 7, the email and the md5 of the password, swaps in the unlink form
		// and clears the password field.
		sincronizar s = vincular("alumno@example.com", "otra");
		assertEquals("Error", titulo());
		assertEquals(View.VISIBLE, s.vincular.getVisibility());
		assertEquals(0, ConfigTest.base().sacar_idu());

		s = vincular("alumno@example.com", "secreto");
		DataBaseHelper db = ConfigTest.base();
		assertEquals(7, db.sacar_idu());
		assertEquals("alumno@example.com", db.sacar_email());
		assertEquals(s.md5("secreto"), db.sacar_hash());
		assertEquals(View.VISIBLE, s.desvincular.getVisibility());
		assertEquals(View.INVISIBLE, s.vincular.getVisibility());
		assertEquals("", s.pass.getText().toString());

		// Unlinking needs no wait: straight after the tap, idu is 0 and the stored hash is empty.
		s.desvincular_b.performClick();
		assertEquals(0, db.sacar_idu());
		assertEquals("", db.sacar_hash());
		assertEquals(View.VISIBLE, s.vincular.getVisibility());
		db.close();
	}

	@Test
	public void sincronizar_lleva_el_progreso_a_otra_instalacion() throws Exception {
		DataBaseHelper db = ConfigTest.base();
		// Two progress rows are uploaded. After the database is deleted, the fresh copy starts
		// with an empty listado and gets both rows back from the server with time 0.
		db.actualizar_sincro(3, 4, 9);
		db.actualizar_sincro(8, -1, 2);
		db.close();
		sincronizar s = vincular("alumno@example.com", "secreto");
		// Before the first sync the date line ends in nunca. After it, sacar_ultima is positive
		// and the line shows a date and a time.
		assertTrue(s.ultima_fecha.getText().toString().endsWith("nunca"));
		sincronizar(s);
		assertEquals("Sincronización terminada", titulo());
		assertTrue(ConfigTest.base().sacar_ultima() > 0);
		assertTrue(s.ultima_fecha.getText().toString().matches("Última sincronización: \\d+/\\d+/\\d{4} \\d+:\\d\\d"));

		// a fresh install of the app, linked to the same account
		RuntimeEnvironment.getApplication().deleteDatabase("estudio");
		assertEquals("", ConfigTest.base().generar_listado());
		sincronizar(vincular("alumno@example.com", "secreto"));
		assertEquals("3x4x9x0y8x-1x2x0y", ConfigTest.base().generar_listado());
	}

	@Test
	public void dialogos_de_error() throws Exception {
		sincronizar s = Robolectric.buildActivity(sincronizar.class).setup().get();
		assertTrue(s.sincronizar_i.isShown());
		s.sincronizar_i.performClick();
		assertEquals("Cuenta no Vinculada", titulo());

		s = vincular("alumno@example.com", "secreto");
		assertTrue(s.sincronizar_i.isShown());
		// the password changed on the course: the stored hash no longer passes
		servidor.cuentas.get(7)[1] = s.md5("nueva");
		sincronizar(s);
		assertEquals("Error", titulo());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error de validación"));
		assertEquals(0, ConfigTest.base().sacar_idu());

		// With the server stopped, linking fails with the connection message and nothing is
		// stored.
		servidor.parar();
		s = vincular("alumno@example.com", "nueva");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No se ha podido establecer conexión"));
		assertEquals(0, ConfigTest.base().sacar_idu());
	}
}
