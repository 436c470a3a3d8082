/*
 * Shows a word whose first letter is a blinking blank to guess, with its remaining letters beside
 * it and nearly invisible until that first letter is answered correctly. completada then becomes
 * true and is not reset.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class primera_letra_palabra extends LinearLayout {

	Context c;
	parpadeo_letra letra;
	TextView resto_palabra;
	boolean completada = false;
	
	public primera_letra_palabra(Context context) {
       super(context);
       c = context;
	}
	
	public primera_letra_palabra(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
	}
	
	public void cargar(String palabra) {
		
		// palabra must have at least one character; for a one-letter word substring(1) leaves the
		// rest empty.
		char pl = palabra.charAt(0);
		letra = new parpadeo_letra(c);
		addView(letra);
		letra.cargar(pl);
	
		String resto = palabra.substring(1);
		resto_palabra = new TextView(c);
		addView(resto_palabra);
		resto_palabra.setText(resto);
		resto_palabra.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_resto));
		resto_palabra.setTextColor(Color.argb(1, 0, 0, 0));
		resto_palabra.setTextSize(20);
		resto_palabra.setTypeface(null, Typeface.BOLD);
	
	}
	
	public void parpadear() {
		letra.parpadear();
	}
	
	public boolean comprobrar_letra (String st) {
		
		boolean r = true;
		
		if (st.toLowerCase().equals(letra.letra_s.toLowerCase())) {
			completada = true;
			letra.mostrar_letra();
			resto_palabra.setTextColor(Color.argb(255, 0, 0, 0));
		} else {
			// The miss is remembered so the later reveal uses the error background.
			letra.con_error = true;
			r = false;
		}
		
		return r;
		
	}
	
	
}
