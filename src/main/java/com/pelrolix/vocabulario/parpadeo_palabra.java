/*
 * Shows a word as a row of parpadeo_letra views and checks guesses one letter at a time. The
 * position is kept in letra_actual, and the word is marked complete after its last letter.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class parpadeo_palabra extends LinearLayout {

	Context c;
	parpadeo_letra letra;
	TextView resto_palabra;
	public String idioma2;
	int letra_actual;
	boolean completada = false;
	int errores_letra = 0;
	
	public parpadeo_palabra(Context context) {
       super(context);
       c = context;
	}
	
	public parpadeo_palabra(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
	}
	
	public void cargar(String palabra, int periodo) {
		
		letra_actual = 0;
		completada = false;
		idioma2 = palabra;
		removeAllViews();
		
		for (int i=0; i<palabra.length(); i++) {
			parpadeo_letra pl = new parpadeo_letra(c);
			addView(pl);
			// The period is tripled before parpadeo_letra clamps it to 60..90, so any periodo of
			// 30 or more gives the same hint rate.
			pl.cargar_con_pista(palabra.charAt(i), periodo*3);	
		}
		
	}
	
	public void parpadear() {
		parpadeo_letra pl = (parpadeo_letra) getChildAt(0);
		pl.parpadear();
	}
	
	public boolean comprobrar_siguiente_letra(String c_letra) {
		
		// Comparison is case-insensitive. Callers must stop once completada is true, since
		// letra_actual then equals the length and charAt would throw.
		String letra_palabra = Character.toString(idioma2.charAt(letra_actual)).toLowerCase();
		boolean r;

		if (letra_palabra.equals(c_letra.toLowerCase())) {
			
			parpadeo_letra pl = (parpadeo_letra) getChildAt(letra_actual);
			pl.mostrar_letra();
			letra_actual++;
			
			if (letra_actual == idioma2.length()) {
				completada = true;
			} else {
				pl = (parpadeo_letra) getChildAt(letra_actual);
				pl.parpadear();
			}
			
			errores_letra = 0;
			r = true;

		} else {
			
			parpadeo_letra pl = (parpadeo_letra) getChildAt(letra_actual);
			pl.con_error = true;
			errores_letra++;
			// Only the second and later consecutive misses on the same letter reveal the hint,
			// because a correct letter resets errores_letra.
			if (errores_letra > 1) {
				pl.mostrar_pista();
			}
			
			r = false;
		}
		
		return r;
		
	}
	
	
	
}
