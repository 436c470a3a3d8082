/*
 * Runs a spelling exercise for the first word of the batch. Its image and Idioma1 text are shown,
 * and its Idioma2 phrase is split on spaces into one parpadeo_palabra per word, which the learner
 * fills letter by letter from an opciones keypad. pos_palabra points at the word being typed; each
 * completed word moves it on, makes the next word blink and reloads the keypad for it. When every
 * word is done, the result goes to gestor and estudiar_ref.siguiente runs two seconds later.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class frase_completa extends RelativeLayout{

	TableLayout tabla;
	Object_palabra _palabra;
	TextView idioma1;
	LinearLayout ayuda;
	LinearLayout frase;
	LinearLayout linearlayour_fp;
	opciones _opciones;
	ImageView imagen;
	String[] partes;
	int actual = 0;
	int pos_palabra = 0;
	
	public Gestor_ejercicios gestor;
	public estudiar estudiar_ref;
	
	Context c;
	private opciones.OnClickOpcionesListener clickOpcionesListener = new opciones.OnClickOpcionesListener(){
	    	@Override
			public void OnClickOpciones(View _v) {
	    		
	    		boton_letra bl = (boton_letra) _v;
	    		// frase holds only parpadeo_palabra views, so the child at pos_palabra is the word
	    		// being typed.
	    		parpadeo_palabra pp = (parpadeo_palabra) frase.getChildAt(pos_palabra);
	    		
	    		if(pp.comprobrar_siguiente_letra(bl._c)){
	    			bl.fbien();
	    		}else{
	    			// Each wrong letter counts as half an error, against 1 for a wrong pick in the
	    			// choice exercises.
	    			gestor.error(_palabra.get_Idp(), 0.5);
	    			bl.fmal();
	    		}
	    		
	    		// Completion is checked after every press, right or wrong; a four-word phrase
	    		// finishes when pos_palabra reaches 4.
	    		if(pp.completada){
	    			pos_palabra++;
					if(pos_palabra == frase.getChildCount()){
						gestor.notificar(_palabra.get_Idp(),true);
						Handler handler = new Handler();
						   handler.postDelayed(new Runnable() {
						        public void run() {
						        	estudiar_ref.siguiente();
						        }
						   }, 2000);
	    			
					}else{
						((parpadeo_palabra)frase.getChildAt(pos_palabra)).parpadear();
						// The existing keypad is refilled for the next word instead of adding
						// another one.
						_opciones.cargar_opciones(((parpadeo_palabra)frase.getChildAt(pos_palabra)).idioma2, 100);
	    			
					}
	    			
	    		}
	    		
	    	}

		};	
		private OnClickListener mostrar_ayuda = new OnClickListener(){
	    	public void onClick(View v){
	    		estudiar_ref.mostrar_ayuda();
	    	}
	    }; 
	public frase_completa(Context l){
		super(l);
		 initializeLayoutBasics(l);
		 c = l;
		 tabla = (TableLayout) findViewById(R.id.tabla);
		 idioma1 = (TextView) findViewById(R.id.idioma1);
		 ayuda = (LinearLayout) findViewById(R.id.ayuda_ct);
		 ayuda.setOnClickListener(mostrar_ayuda);
		 frase = (LinearLayout) findViewById(R.id.frase);
		 linearlayour_fp = (LinearLayout) findViewById(R.id.linearlayour_fp);
		 imagen = (ImageView) findViewById(R.id.image_fp);
	}
	
    private void initializeLayoutBasics(Context context){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.frase_completa, this);
    }
    
    public void cargar(ArrayList<Object_palabra> p){
    	// Only the first word of the batch is used.
    	_palabra = p.get(0);
    	siguiente();
    }
    
    private void siguiente(){
   
    	try{
			// The image is read from assets as img/<id>.jpg; if it cannot be opened, the error is
			// printed and the image view is left unchanged.
			InputStream ios = c.getAssets().open("img/" + _palabra.get_Idp()+".jpg");
			Bitmap bitmap = BitmapFactory.decodeStream(ios);
			imagen.setImageBitmap(bitmap);
			ios.close();
		}catch(IOException ex){
			ex.printStackTrace();
		}
    	
    	idioma1.setText(_palabra.get_Idioma1());
    	pos_palabra = 0;
    	frase.removeAllViews();
    	partes = _palabra.get_Idioma2().split(" ");
    	
    	for(int i=0;i<partes.length;i++){
    		parpadeo_palabra pp = new parpadeo_palabra(c);
    		pp.setPadding(15, 0, 0, 0);
    		frase.addView(pp);
    		pp.cargar(partes[i], _palabra.get_Periodo());
    		if(i==0){
    			pp.parpadear();
    			// The keypad is built once, for the first word; the listener refills it for the
    			// later words.
    			cargar_opciones(partes[i], 100);
    		}
    	}
    	
    }
    
    /**
     * Creates the keypad view, fills it for op with n (100 here), adds it to linearlayour_fp and
     * routes its presses to clickOpcionesListener.
     */
    private void cargar_opciones(String op, int n){
    	_opciones = new opciones(c);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_opciones.cargar_opciones(op, n);
		linearlayour_fp.addView(_opciones, params);
		_opciones.setOnClickOpcionesListener(clickOpcionesListener);
    }
}
