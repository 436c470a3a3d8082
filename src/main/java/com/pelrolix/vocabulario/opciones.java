/*
 * Builds a grid of letter buttons from the distinct characters of a string and forwards button
 * clicks to a registered OnClickOpcionesListener. cargar_opciones collects at most max leading
 * characters into Object_palabra entries: Idioma1 holds the letter and Intentos how often it
 * occurs. It reorders them with desordenar, then lays them out in centred rows whose width depends
 * on how many distinct letters there are. Calling it again clears the previous buttons, so one
 * instance can be reused for successive words.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class opciones extends LinearLayout {
	//the interface and its setter are used for inner to outer communication

    
	ArrayList<Object_palabra> _opciones;
	public boton_letra _boton_letra;
	Context context;
	
	public interface OnClickOpcionesListener 
	{
	    void OnClickOpciones(View v);
	}
	private OnClickOpcionesListener listener;
	public void setOnClickOpcionesListener( OnClickOpcionesListener l ){
	    listener=l;
	}
	
	public opciones(Context context) {
       super(context);
       this.context = context;
	}
	
	public opciones(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
	}
	
	public void cargar_opciones(String t, int max) {
		
		setOrientation(LinearLayout.VERTICAL);
		_opciones = new ArrayList<Object_palabra>();
		
		// Only the first max characters are considered: with "banana" and max 4 the letters b, a
		// and n are kept, and a is counted twice.
		int tam = t.length(); 
		if (tam > max) tam = max;
		removeAllViews();
		
		for (int i=0; i<tam; i++) {
			String c = Character.toString(t.charAt(i));
			// Spaces are never added because buscar reports them as already present;
			// letra_cantidad_mas_uno then finds no match and does nothing.
			if (buscar(c) == false) {
				Object_palabra op = new Object_palabra();
				op.set_Idioma1(c);
				op.set_Intentos(1);
				_opciones.add(op);
			} else {
				letra_cantidad_mas_uno(c);
			}
		}
		desordenar();
		int col = 4; 
	
		// Sizes 3 and 4 give two columns, sizes 5, 6 and 9 give three, and any other size keeps
		// four, so three letters form rows of 2 and 1.
		switch (_opciones.size()) {
			case 3:
				col = 2;
				break;
			case 4:
				col = 2;
				break;
			case 5:
				col = 3;
				break;
			case 6:
				col = 3;
				break;
			case 9:
				col = 3;
		}
		
		// Each button is a 48 dp square converted to pixels for the current screen, with 5 px
		// margins on every side.
		LinearLayout.LayoutParams params_letras = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
		LinearLayout.LayoutParams params_fila = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout trow = null;
		params_fila.gravity = Gravity.CENTER;
		params_letras.setMargins(5, 5, 5, 5);
		
	    for (int i=0; i<_opciones.size(); i++) {
	    	
	    	// A new centred row starts every col buttons; trow is non-null on first use because i
	    	// is 0 then.
	    	if (i % col == 0) {
	    		trow = new LinearLayout(context);
	    		trow.setGravity(Gravity.CENTER);
	    		addView(trow, params_fila);
	    	}
	    	boton_letra bl = new boton_letra(context);
	    	trow.addView(bl, params_letras);
	    	bl.cargar_letra(_opciones.get(i).get_Idioma1(), _opciones.get(i).get_Intentos());
	    	bl.setOnClickListener(pinchado);
	    	
	    }
		
		
	}
	
	private View.OnClickListener pinchado = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			_boton_letra = (boton_letra) v;

			// Clicks reach the listener only when the button's fin flag is false and a listener
			// has been set, while _boton_letra records the last button touched either way.
			if (_boton_letra.fin == false) {
				if (listener != null) {
					listener.OnClickOpciones(v);
				}
			}
		}
	};
	
	/**
	 * Returns true for a space or for a letter already collected, comparing with equals, so upper
	 * and lower case count as different letters.
	 */
	private boolean buscar (String s) {
		
		if (s.equals(" ") == false) {
		for (int i=0; i<_opciones.size(); i++) {
			if (_opciones.get(i).get_Idioma1().equals(s)) {
				return true;
			}
		}
		} else {
			return true;
		}
		return false;
	}
	

	private void letra_cantidad_mas_uno(String s) {
		for (int i=0; i<_opciones.size(); i++) {
			if (_opciones.get(i).get_Idioma1().equals(s)) {
				Object_palabra op = _opciones.get(i);
				op.set_Intentos(op.get_Intentos() + 1);
			}
		}
	}
	
	private void desordenar() {
		
		Comparator<Object_palabra> comperator = new Comparator<Object_palabra>() {
			@Override
			public int compare(Object_palabra object1, Object_palabra object2) {
				// Orders by the get_Rand difference scaled by 100 and truncated to int, so two
				// values closer than 0.01 compare as equal and keep their relative order in the
				// stable sort.
				return (int) ((object1.get_Rand() - object2.get_Rand())*100);
			}
		};
		Collections.sort(_opciones, comperator);
	}
	
	
}
