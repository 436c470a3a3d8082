/*
 * A tile showing one uppercase letter that counts down correct hits: cargar_letra sets the letter
 * and how many hits finish it, fbien consumes one hit and fmal flashes an error, each by swapping
 * in a TransitionDrawable background and starting it.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class boton_letra extends LinearLayout{
	public boolean fin;
	String _c;
	int _n;
	Context context;
	
	TextView letra;
	
	public boton_letra(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		fin = false;
		this.context = context;
	}
	
	public boton_letra(Context context) {
        super(context);
    
        fin = false;
        this.context = context;

	}
	
	/**
	 * Each call adds a new TextView child, so calling it twice on one tile stacks two letters.
	 */
	public void cargar_letra(
			String c, int n){
		
		setGravity(Gravity.CENTER);
		_c = c.toUpperCase();
		_n = n;
		letra = new TextView(context);
		addView(letra);
		letra.setText(_c);
	
		letra.setTextColor(Color.argb(255, 0, 0, 0));
		letra.setTextSize(22);
		letra.setTypeface(null,Typeface.BOLD);
		letra.setInputType(InputType.TYPE_NULL);
		letra.setGravity(Gravity.CENTER);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_letra_fondo));
		
		
	}
	
	/**
	 * With n 2, the first call leaves _n at 1 and plays the 600 ms interim transition; the second
	 * reaches 0, sets fin and plays the 400 ms final one. The casts need these drawables to be
	 * transitions.
	 */
	public void fbien(){
		
		_n--;
	
		if(_n == 0){
			fin = true;
			setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_letra_bien_ani));
			((TransitionDrawable) getBackground()).startTransition(400);

		}
		else {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_letra_bien_temp_ani));
			((TransitionDrawable) getBackground()).startTransition(600);
		}
	}

	public void fmal(){
		setBackgroundDrawable(getResources().getDrawable(R.drawable.boton_letra_mal_ani));
		((TransitionDrawable) getBackground()).startTransition(600);
	}
	

}
