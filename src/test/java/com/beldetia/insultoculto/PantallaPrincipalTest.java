/*
 * Drives PantallaPrincipal under Robolectric. Each test builds a fresh activity, clicks its views
 * or dialog buttons, and then checks what the shadows recorded: spoken text and queue mode,
 * toasts, "TTS" and "InterstitialAd" log lines, started intents and the finishing state. Expected
 * texts are read from the database file the screen copied, looked up by the insult it shows, so no
 * row is hard-coded. The last test calls DataBaseHelper directly and opens it before any query.
 */
package com.beldetia.insultoculto;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {
	
	private ActivityController<PantallaPrincipal> controlador;
	private PantallaPrincipal pantalla;
	private TextView insulto;
	
	@Before
	public void arrancar() {
		// setup() takes the activity through creation and resume, so the database copy and the
		// TextToSpeech instance exist before any test starts.
		controlador = Robolectric.buildActivity(PantallaPrincipal.class).setup();
		pantalla = controlador.get();
		insulto = pantalla.findViewById(R.id.insultoActual);
	}
	
	private void pulsar(int id) {
		pantalla.findViewById(id).performClick();
	}
	
	private void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		// Runs the work the click posted to the main looper, such as starting an activity or
		// dismissing the dialog, before the caller makes its checks.
		ShadowLooper.idleMainLooper();
	}
	
	private ShadowTextToSpeech voz() {
		// This is the last TextToSpeech created, which is the activity's one from setup. A newer
		// instance would replace it.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}
	
	/** Columna de la fila cuyo insulto es el que muestra la pantalla; null si no hay ninguna. */
	private String columna(int columna) {
		// A second read-only connection to the file that openDataBase copied into the database
		// path. Column indexes follow the table's own column order.
		SQLiteDatabase bd = SQLiteDatabase.openDatabase(pantalla.getDatabasePath("insultos.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor fila = bd.rawQuery("SELECT * FROM insultos WHERE insulto = ?", new String[]{insulto.getText().toString()})) {
			// Only the first row with that insult text is used. With no match the result is null,
			// so assertNotNull then fails.
			return fila.moveToFirst() ? fila.getString(columna) : null;
		} finally {
			bd.close();
		}
	}
	
	@Test
	public void arrancaConUnInsultoDeLaBaseEnLaFuenteDelAsset() {
		assertNotNull(columna(1));
		assertEquals("fonts/GoodDog.otf", shadowOf(insulto.getTypeface()).getFontDescription().getFamilyName());
	}
	
	@Test
	public void siguienteMuestraUnInsultoDeLaBase() {
		// After clearing, the check can pass only if the click writes a value that matches a row.
		insulto.setText("");
		pulsar(R.id.siguienteInsulto);
		assertNotNull(columna(1));
	}
	
	@Test
	public void vozConEspanolEligeEsEsYActivaLosBotones() {
		// The buttons are disabled first, so the later assertions show that onInit turned them
		// back on.
		pantalla.findViewById(R.id.siguienteInsulto).setEnabled(false);
		pantalla.findViewById(R.id.significadoInsulto).setEnabled(false);
		// The shadow reports es-ES as available only after this call.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
		voz().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(new Locale("es", "ES"), voz().getCurrentLanguage());
		assertTrue(pantalla.findViewById(R.id.siguienteInsulto).isEnabled());
		assertTrue(pantalla.findViewById(R.id.significadoInsulto).isEnabled());
	}
	
	@Test
	public void vozSinEspanolOConFalloSoloLoRegistra() {
		pantalla.findViewById(R.id.siguienteInsulto).setEnabled(false);
		// With no language registered, SUCCESS takes the "not supported" branch. ERROR then logs
		// the failure, and neither call enables the button.
		voz().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		voz().getOnInitListener().onInit(TextToSpeech.ERROR);
		assertFalse(pantalla.findViewById(R.id.siguienteInsulto).isEnabled());
		assertEquals(List.of("This Language is not supported", "Initilization Failed!"),
				ShadowLog.getLogsForTag("TTS").stream().map(log -> log.msg).toList());
	}
	
	@Test
	public void significadoDiceLaExplicacionYSoloSinVolumenAvisa() {
		// The first click, at the starting music volume, must raise the toast. After the volume is
		// set to 5, only the speech remains.
		pulsar(R.id.significadoInsulto);
		assertEquals(columna(2), voz().getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, voz().getQueueMode());
		assertEquals("Sube el volumen del dispositivo", ShadowToast.getTextOfLatestToast());
		// Clearing both records means the second click is judged only on what it produces itself.
		ShadowToast.reset();
		voz().clearLastSpokenText();
		pantalla.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		pulsar(R.id.significadoInsulto);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(columna(2), voz().getLastSpokenText());
	}
	
	@Test
	public void ejemploDiceLaFrase() {
		pulsar(R.id.ejemploUso);
		assertEquals(columna(3), voz().getLastSpokenText());
	}
	
	@Test
	public void acercaDeAbreCadaEnlace() {
		pulsar(R.id.acercaDe);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sobre los autores:", shadowOf(dialogo).getTitle());
		assertTrue(shadowOf(dialogo).getMessage().toString().startsWith("Aplicación creada por EjemploApps"));
		int[] botones = {BUTTON_NEGATIVE, BUTTON_NEUTRAL, BUTTON_POSITIVE};
		String[] enlaces = {"https://twitter.com/EJEMPLOAPPS",
				"https://play.google.com/store/apps/details?id=com.example.diario", "http://blog.ejemploapps.example"};
		// Button i must open link i. getNextStartedActivity removes each intent as it reads it, so
		// the next pass sees the next click's intent.
		for (int i = 0; i < 3; i++) {
			pulsar(dialogo, botones[i]);
			Intent abierto = shadowOf(pantalla).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, abierto.getAction());
			assertEquals(enlaces[i], abierto.getDataString());
		}
	}
	
	@Test
	public void salirSoloCierraConSi() {
		pulsar(R.id.salirApp);
		// The dialog cannot be cancelled, so it closes only through its buttons.
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		assertFalse(pantalla.isFinishing());
		pulsar(R.id.salirApp);
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		assertTrue(pantalla.isFinishing());
	}
	
	@Test
	public void atrasNoCierra() {
		pantalla.onBackPressed();
		assertFalse(pantalla.isFinishing());
	}
	
	@Test
	public void intersticialAlAcabarLaCuentaAtras() {
		int[] botones = {R.id.siguienteInsulto, R.id.significadoInsulto, R.id.ejemploUso};
		int pulsacion = 0;
		// Cycles through the buttons until the first interstitial log appears or 24 clicks pass.
		// The pre-increment starts at index 1, and pulsacion ends equal to the clicks made. If the
		// ad appears on click 15, pulsacion is 15 and passes the check of at least 12.
		while (ShadowLog.getLogsForTag("InterstitialAd").isEmpty() && pulsacion < 24) {
			pulsar(botones[++pulsacion % 3]);
		}
		assertTrue(pulsacion >= 12);
		// El anuncio cargado en onCreate se muestra; la siguiente cuenta vuelve a empezar en 12..24.
		for (int i = 0; i < 11; i++) {
			pulsar(botones[i % 3]);
		}
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
	
	@Test
	public void destruirParaYApagaLaVoz() {
		// The shadow is taken before destroy, so the checks look at the activity's own instance.
		ShadowTextToSpeech voz = voz();
		// Speaking first means the voice is in use when the activity is destroyed.
		pulsar(R.id.ejemploUso);
		controlador.pause().stop().destroy();
		assertTrue(voz.isStopped());
		assertTrue(voz.isShutdown());
	}
	
	@Test
	public void baseDeDatosDevuelveSoloLosIdsQueTiene() {
		DataBaseHelper bd = new DataBaseHelper(pantalla);
		bd.openDataBase();
		// Ids 1 and 209 are the ends of the range expected to exist. Each row must have a matching
		// id and three non-empty text columns.
		for (int id : new int[]{1, 209}) {
			Cursor fila = bd.insulto(id);
			assertTrue(fila.moveToFirst());
			assertEquals(id, fila.getInt(0));
			for (int i = 1; i < 4; i++) {
				assertFalse(fila.getString(i).isEmpty());
			}
		}
		// Ids just outside that range, 0 and 210, return an empty cursor rather than throwing.
		assertEquals(0, bd.insulto(0).getCount());
		assertEquals(0, bd.insulto(210).getCount());
	}
}
