/*
 * Runs a first-letter exercise for one Object_palabra. It shows an asset image and the Idioma1
 * text, splits Idioma2 on spaces into one primera_letra_palabra per word, and offers letter
 * buttons from an opciones panel. Clicks come back through clickOpcionesListener, which checks the
 * letter against the word at pos_palabra, reports misses to gestor and advances word by word.
 * After the last word it notifies gestor and, two seconds later, calls estudiar_ref.siguiente().
 * Both public references must be set before any click.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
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

public class frase_primera_letra extends RelativeLayout {

	Context c;
	Object_palabra _palabra;
	TableLayout tabla;
	TextView idioma1;
	LinearLayout ayuda;
	LinearLayout frase;
	opciones _opciones;
	LinearLayout linearlayour_fp;
	ImageView imagen;
	int actual = 0;
	/**
	 * Index into frase's children of the word whose first letter is being asked; it equals the
	 * child count once the phrase is done.
	 */
	int pos_palabra = 0;
	public estudiar estudiar_ref;
	public Gestor_ejercicios gestor;
	String[] partes;
	
	
	public frase_primera_letra(Context context) {
		super(context);

		initializeLayoutBasics(context);

		c = context;
		tabla = (TableLayout) findViewById(R.id.tabla);
		idioma1 = (TextView) findViewById(R.id.idioma1);
		ayuda = (LinearLayout) findViewById(R.id.ayuda_ct);
		ayuda.setOnClickListener(mostrar_ayuda);
		frase = (LinearLayout) findViewById(R.id.frase);
		linearlayour_fp = (LinearLayout) findViewById(R.id.linearlayour_fp);
		imagen = (ImageView) findViewById(R.id.image_fp);
		
	}
    
	private OnClickListener mostrar_ayuda = new OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	estudiar_ref.mostrar_ayuda();
	    }
	};
    
  
    private void initializeLayoutBasics(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.frase_primera_letra, this);
    }
	
    
	/**
	 * Only the first element is used, and an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public void cargar(ArrayList<Object_palabra> palabras) {
		
		_palabra = palabras.get(0);
		siguiente();
	}
	
	private void siguiente() {
		
		// A missing or unreadable image is only logged, so the exercise still runs with whatever
		// bitmap the ImageView already held.
		try {
			InputStream ios = c.getAssets().open("img/" + _palabra.get_Idp() + ".jpg");
			imagen.setImageBitmap(BitmapFactory.decodeStream(ios));
			ios.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		idioma1.setText(_palabra.get_Idioma1());
		pos_palabra = 0;
		frase.removeAllViews();
		// For "hola mundo" this gives two parts, so two word views are added and the first one's
		// first letter blinks.
		partes = _palabra.get_Idioma2().split(" ");
		for (int i=0; i<partes.length; i++) {
			primera_letra_palabra pp = new primera_letra_palabra(c);
			pp.setPadding(15, 0, 0, 0);
			frase.addView(pp);
			pp.cargar(partes[i]);
			if (i==0) {
				
				pp.parpadear();
				// Options come from the first four characters of the word at most, so the correct
				// letter, its first character, is always among them.
				cargar_opciones(partes[i], 4);
			}
		}
	}
	
	private void cargar_opciones(String op, int n) {
		
		_opciones = new opciones(c);
		RelativeLayout.LayoutParams params_opciones = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_opciones.cargar_opciones(op, n);
		linearlayour_fp.addView(_opciones, params_opciones);
		_opciones.setOnClickOpcionesListener(clickOpcionesListener);
		
	}

	private opciones.OnClickOpcionesListener clickOpcionesListener = new opciones.OnClickOpcionesListener() {

		@Override
		public void OnClickOpciones(View v) {

			// Ignores clicks once every word is complete, for example during the two-second wait
			// before the next exercise.
			if (pos_palabra < frase.getChildCount()) {
				
				boton_letra bl = (boton_letra) v;
				primera_letra_palabra pp = (primera_letra_palabra) frase.getChildAt(pos_palabra); 
				
				if (pp.comprobrar_letra(bl._c)) {
					bl.fbien();
				} else {
					// Each wrong letter counts as one error of weight 1.0 for this word's Idp, and
					// the same options stay on screen.
					gestor.error(_palabra.get_Idp(), 1.0);
					bl.fmal();
				}
	
				// completada turns true only on a correct letter, so a miss leaves pos_palabra
				// unchanged.
				if (pp.completada == true) {
					pos_palabra++;
					if (pos_palabra == frase.getChildCount()) {
						gestor.notificar(_palabra.get_Idp(), true);
						Handler handler = new Handler();
						// The delay leaves the finished phrase on screen for 2000 ms before the
						// next exercise is requested.
						handler.postDelayed(new Runnable() {
					    @Override
						public void run() {
					    	estudiar_ref.siguiente();
					    	
					    }
						}, 2000);
					} else {
						((primera_letra_palabra) frase.getChildAt(pos_palabra)).parpadear();
						// Reuses the same options panel, which clears and rebuilds its buttons for
						// the new word.
						_opciones.cargar_opciones(partes[pos_palabra], 4);
					}
				}
			}
		}
	};
			
		
}
