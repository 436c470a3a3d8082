/*
 * Runs a listening exercise: each word of a batch is played as audio, or shown as Idioma2 text in
 * silent mode, and the learner taps the button whose Idioma1 matches. cargar keeps the batch order
 * as the prompt queue and lays the words out shuffled as a button grid. A correct tap advances
 * actual and calls siguiente, which hands control back to estudiar_ref once the queue is empty.
 * gestor must be set before cargar, because siguiente reads its audio settings.
 */
package com.pelrolix.vocabulario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class choice_dictado extends RelativeLayout {

	TableLayout tabla;
	ArrayList<Object_palabra> _palabras;
	/**
	 * Index into _palabras of the word being asked; reaching _palabras.size() ends the exercise.
	 */
	int actual = 0;
	TextView idioma2;
	Wplay wplay_us, wplay_uk;
	ImageView sin_audio;
	LinearLayout ayuda;
	
	public Gestor_ejercicios gestor;
	public estudiar estudiar_ref;

	Context c;
	/**
	 * A tap is correct when the button's Idioma1 text equals the current word's, so identical text
	 * on another word also passes. A wrong tap leaves actual unchanged, so the same word is asked
	 * again, and it reports an error of weight 1.
	 */
	private boton_palabra.OnClickPalabraListener clickpalabraListener = new boton_palabra.OnClickPalabraListener(){
    	@Override
		public void OnClickPalabra(View v) {
    		boton_palabra bp = (boton_palabra) v;    		
    		if(bp.idioma1s.equals(_palabras.get(actual).get_Idioma1())){
    			gestor.notificar(_palabras.get(actual).get_Idp(),false);
    			bp.bien();
    			actual++;
    			siguiente();
    		
    		}else{
    			gestor.error(_palabras.get(actual).get_Idp(),1);	
    			bp.mal();
    		}
    	}

	};
	
	public choice_dictado(Context l){
		super(l);
		 initializeLayoutBasics(l);
		 c = l;
		 tabla = (TableLayout) findViewById(R.id.tabla);
		 idioma2 = (TextView) findViewById(R.id.idioma2_cd);
		 idioma2.setVisibility(View.INVISIBLE);
		 wplay_us = (Wplay) findViewById(R.id.wplay_us);
		 wplay_uk = (Wplay) findViewById(R.id.wplay_uk);
		 sin_audio = (ImageView) findViewById(R.id.sin_audio);
		 sin_audio.setOnClickListener(sin_audio_cambio);
		 ayuda = (LinearLayout) findViewById(R.id.ayuda);
		 ayuda.setOnClickListener(mostrar_ayuda);
	}
	
    private void initializeLayoutBasics(Context context){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.choice_dictado, this);
    }
    
    public void cargar(ArrayList<Object_palabra> p){
    	// The clone keeps the caller's order for prompts; sorting p afterwards reorders only the
    	// original list, which sets where the buttons go.
    	_palabras = (ArrayList<Object_palabra>) p.clone();
    	Comparator<Object_palabra> comperator = new Comparator<Object_palabra>(){
    		// Scaled by 100 and truncated, so get_Rand values closer than 0.01 compare equal: 0.30
    		// against 0.25 gives 5, while 0.304 against 0.300 gives 0.
    		public int compare(Object_palabra object1, Object_palabra object2){
    			return (int) (100.0*(object1.get_Rand()-object2.get_Rand()));
    		}
    	};

    	Collections.sort(p, comperator);
    	TableRow tr = new TableRow(c);
    	for(int i=0;i<p.size();i++){
    		// A new row on every even index gives two buttons per row: five words fill rows of 2,
    		// 2 and 1.
    		if(i%2==0){
    			tr = new TableRow(c);
    			tabla.addView(tr);
    		}
    		boton_palabra bp = new boton_palabra(c);
    		tr.addView(bp);
    		bp.cargar(p.get(i));
    		bp.ocultar_idioma2();
    		bp.setOnClickPalabraListener(clickpalabraListener);
    	}
    	siguiente();
    }
    
    private void siguiente(){
    	// The 2000 ms delay keeps the last answer visible before estudiar replaces this view.
    	if(actual>=_palabras.size()){
    		Handler handler = new Handler();
			   handler.postDelayed(new Runnable() {
			        public void run() {
			        	estudiar_ref.siguiente();
			        }
			   }, 2000);
    	}else{
    		idioma2.setText(_palabras.get(actual).get_Idioma2());
    		idioma2.setVisibility(INVISIBLE);
    		wplay_us.cargar(_palabras.get(actual).get_Idp(),2,gestor._audio);
    		wplay_uk.cargar(_palabras.get(actual).get_Idp(),1,gestor._audio);
    		redibujar();

    	}
    }
    
    private void redibujar(){
    	// With audio on, only the player matching gestor._audio plays (1 for wplay_uk, 2 for
    	// wplay_us, any other value none). In silent mode the players are hidden and the Idioma2
    	// text becomes the prompt.
    	if(!gestor._sin_audio){
    		if(gestor._audio==1) wplay_uk.play_audio();
    		if(gestor._audio==2) wplay_us.play_audio();
    	
        	idioma2.setVisibility(INVISIBLE);
        	sin_audio.setImageResource(R.drawable.speaker_off_32);
        	wplay_uk.setVisibility(VISIBLE);
        	wplay_us.setVisibility(VISIBLE);
    	}else{
    		idioma2.setVisibility(VISIBLE);
        	wplay_uk.setVisibility(INVISIBLE);
        	wplay_us.setVisibility(INVISIBLE);
    		sin_audio.setImageResource(R.drawable.speaker_silent_32);
    	}
    }
    
    private OnClickListener sin_audio_cambio = new OnClickListener(){
    	public void onClick(View v){
    		cambiar_audio();
    	}
    };
    
    private void cambiar_audio(){

		DataBaseHelper myDbHelper = new DataBaseHelper(c);
		myDbHelper.openDataBase();
		int _sin_audio = myDbHelper.sacar_sin_audio();
		// Toggles the stored flag so that 0 becomes 1 and 1 becomes 0. gestor gets the new value
		// so later exercises use the same mode.
		_sin_audio = (_sin_audio+1)%2;
		myDbHelper.salvar_sin_audio(_sin_audio);
		myDbHelper.close();
		gestor._sin_audio = (_sin_audio==1);
		if(_sin_audio == 1){
			AlertDialog alertDialog;
	        alertDialog = new AlertDialog.Builder(c).create();

	        alertDialog.setTitle("Modo Traducción");
	        alertDialog.setMessage("En caso de no poder oír las locuciones utilice este modo de estudio para continuar. Si puede escuchar las locuciones le aconsejamos que vuelva al modo anterior volviendo a pulsar el icono.");
	        
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	   
	            } });
	        alertDialog.show();
		}
    	// The dialog does not block, so the view redraws at once; leaving silent mode replays the
    	// current word.
    	redibujar();
    }
    
    private OnClickListener mostrar_ayuda = new OnClickListener(){
    	public void onClick(View v){
    		estudiar_ref.mostrar_ayuda();
    	}
    }; 
}
