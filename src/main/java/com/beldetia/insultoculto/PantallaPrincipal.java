/*
 * Shows a randomly picked insult from the database, reads its explanation or example sentence
 * aloud with Spanish text-to-speech, and shows a banner ad plus an occasional interstitial ad.
 * onCreate opens the database, loads a first entry, starts the speech engine and wires the
 * buttons. Each entry load fills insultoMostrado, explicacion and frase, which the speak methods
 * read later. The next, meaning and example buttons also step the shared cuenta countdown through
 * displayInterstitial. The database stays open from onCreate until the exit dialog or onDestroy
 * closes it.
 */
package com.beldetia.insultoculto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

@SuppressWarnings("deprecation")
public class PantallaPrincipal extends Activity implements TextToSpeech.OnInitListener {
	
	
	private AdView adView;
	private InterstitialAd interstitial;
	private DataBaseHelper DB;
	private Cursor cursor;
	private Random rand;
	private LinearLayout muestraPublicidad;
	
	private ImageButton siguienteInsulto, significadoInsulto, ejemploUso, acercaDe, salir;
	private TextView insulto;
	private String insultoMostrado, explicacion, frase;
	private TextToSpeech tts;
	/**
	 * Ids are picked as rand.nextInt(max)+1, so they run from 1 to 209: nextInt returning 0 gives
	 * id 1, and 208 gives id 209.
	 */
	private int numero, max=209;
	// Cuenta atrás de pulsaciones hasta mostrar el anuncio intersticial
	private int cuenta, maxPubli=13, minPubli=12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pantalla_principal);
		
		rand = new Random();
		cuenta = (rand.nextInt(maxPubli)+minPubli);
		
		numero = rand.nextInt(max)+1;

		DB = new DataBaseHelper(this);
		DB.openDataBase();
		// The cursor is read to its end and the last row's columns 1 to 3 are kept. If the id has
		// no row, the three fields stay null here.
		cursor = DB.insulto(numero);
		if(cursor.moveToFirst()){
			do{			
				insultoMostrado = cursor.getString(1);
				explicacion = cursor.getString(2);				
				frase = cursor.getString(3);
				
			} while(cursor.moveToNext());
		}
		cursor.close();
		
		// This activity is the init listener, so onInit is called back once the engine has
		// finished starting and sets the Spanish locale.
		tts = new TextToSpeech(this, this);
		
		insulto = findViewById(R.id.insultoActual);
		insulto.setText(insultoMostrado);		
	    // The asset font is applied only to the insult text.
	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
	    insulto.setTypeface(font);
		
		siguienteInsulto = findViewById(R.id.siguienteInsulto);
		siguienteInsulto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				siguienteInsulto();
				// The entry is replaced before the countdown step, so the new insult is already
				// set if an interstitial appears.
				displayInterstitial();
			}		
		
		});
		
		significadoInsulto = findViewById(R.id.significadoInsulto);
		significadoInsulto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reproducirExplicacion();
				displayInterstitial();
			}
		});
		
		ejemploUso = findViewById(R.id.ejemploUso);
		ejemploUso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reproducirFrase();
				displayInterstitial();
			}			
		});
		
		acercaDe = findViewById(R.id.acercaDe);
		acercaDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(PantallaPrincipal.this);
				builder.setTitle("Sobre los autores:");				
				builder.setMessage("Aplicación creada por EjemploApps, una asociación entre Autor Uno y Autor Dos.\n\n"
						+ "Puedes encontrarnos en Twitter.\n"
						+ "Prueba nuestra aplicación \"Pasatiempo Diario\" para las risas del día a día y el aprendizaje.\n"
						+ "Consulta novedades y nuevas aplicaciones en nuestro blog."
						);				
				
				builder.setNegativeButton("Twitter", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_VIEW);						
						intent.setData(Uri.parse("https://twitter.com/EJEMPLOAPPS"));
						startActivity(intent);
					}					
				});
				builder.setNeutralButton("Pasatiempo Diario", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_VIEW);						
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.diario"));					
						startActivity(intent);
					}
				});
				builder.setPositiveButton("Blog", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://blog.ejemploapps.example"));
						startActivity(intent);
					}				
				});
				// Each of the three dialog buttons opens its page through an ACTION_VIEW intent.
				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		
		salir = findViewById(R.id.salirApp);
		salir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salirApp(v);
			}
			
		});
		
		// The banner is built in code, placed inside the layoutPublicidad container and loaded
		// once. onPause, onResume and onDestroy then drive its lifecycle.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		muestraPublicidad = findViewById(R.id.layoutPublicidad);
		muestraPublicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The first interstitial is requested here, so it may be loaded by the time the countdown
		// first reaches zero.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");		
		AdRequest adRequestGrande = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestGrande);
	}
	 
	
	/**
	 * Left empty, so the back key does nothing and the app is left only through the exit dialog.
	 */
	@Override
	public void onBackPressed(){
		
	}
	 
	
	public void salirApp(View v){
		final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle("INSULTO CULTO");
        dialogo1.setMessage("¿ Desea realmente salir de la aplicación ?");
        // The dialog can't be dismissed without an answer; the user must press Sí or No.
        dialogo1.setCancelable(false);
        dialogo1.setPositiveButton("Sí", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialogo1, int id) {
				aceptarSalir();
			}		
		});
        dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialogo1, int id) {
				cancelarSalir();
			}		
		});
        dialogo1.show();
	}
	
	
	/**
	 * Closes the database before finishing. onDestroy then runs and calls DB.close again.
	 */
	public void aceptarSalir(){			
		DB.close();
		finish();		
	}
	
	
	public void cancelarSalir(){
		
	}
	
	
	public void siguienteInsulto(){
		
		// A new Random is made on each call and replaces the one the countdown reset also uses.
		rand = new Random();
		numero = rand.nextInt(max)+1;
		
		// Same read as in onCreate. If the id has no row, the previous entry's texts remain and
		// stay on screen.
		cursor = DB.insulto(numero);
		if(cursor.moveToFirst()){
			do{			
				insultoMostrado = cursor.getString(1);
				explicacion = cursor.getString(2);				
				frase = cursor.getString(3);
				
			} while(cursor.moveToNext());
		}
		cursor.close();
		insulto.setText(insultoMostrado);
	}
	
	
	public void reproducirExplicacion(){
		speakOut(explicacion);
	}
	
	
	public void reproducirFrase(){	
		speakOut(frase);		
	}
	
	
	public void mostrarBanner(){
		cuenta-=1;		
		if(cuenta==0){
			displayInterstitial();
			cuenta = (rand.nextInt(maxPubli)+minPubli);
		}
	}
	
	
	/**
	 * Every click on the next, meaning and example buttons counts down once. At zero the
	 * interstitial is shown only if one is already loaded, and the next one is requested. The
	 * countdown then restarts at 12..24.
	 */
	public void displayInterstitial() {		
		cuenta-=1;		
		if(cuenta==0){
		    // The ad is shown only if the earlier request has finished loading. A new request is
		    // made either way: with the countdown going from 1 to 0 and no ad loaded, the ad is
		    // simply requested again and the countdown restarts.
		    if (interstitial.isLoaded()) {
		        interstitial.show();
		    }
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		    cuenta = (rand.nextInt(maxPubli)+minPubli);
		}
	}
	
	
	@Override
	public void onPause() {
		// The banner is paused before the superclass call, and on resume it is resumed after it.
		adView.pause();
		super.onPause();
	}
	

	@Override
	public void onResume(){
		super.onResume();
		adView.resume();		
	}
	
	
	@Override
	public void onDestroy(){
		adView.destroy();		
		// Stops any speech and releases the engine before the activity goes away.
		if(tts !=null){
			tts.stop();
			tts.shutdown();
		}
		// Closing here releases the database even when the activity ends without the exit dialog.
		DB.close();
		super.onDestroy();
	}
	

	@Override
	public void onInit(int status) {
		// Only Spanish (Spain) is tried. Missing data or an unsupported language just logs an
		// error and leaves the buttons as they are.
		Locale loc = new Locale("es", "ES");		
		if(status == TextToSpeech.SUCCESS){
			int result = tts.setLanguage(loc);				
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");			
			} else {
				// On success this enables the next and meaning buttons; the example button isn't
				// touched here.
				siguienteInsulto.setEnabled(true);
				significadoInsulto.setEnabled(true);
			}		
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}
	

	private void speakOut(String decir) {		
		AudioManager volumen = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// A media volume of 0 only shows a toast asking the user to raise it; the text is still
		// spoken.
		int nivelSonidoMedia = volumen.getStreamVolume(AudioManager.STREAM_MUSIC);		
		if(nivelSonidoMedia==0){
			Toast toast1 = Toast.makeText(getApplicationContext(),
					"Sube el volumen del dispositivo", Toast.LENGTH_SHORT);
			toast1.show();
		}
		
		// QUEUE_FLUSH drops anything still being spoken, so a new tap cuts off the previous text.
		tts.speak(decir, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	
}
