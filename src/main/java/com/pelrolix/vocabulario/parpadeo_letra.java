/*
 * A single-letter view used as a blank in the exercises. The letter is drawn almost transparent,
 * may be shown faintly as a hint, blinks while it is the one being asked, and is finally revealed
 * with a background that marks whether any wrong attempt was made. cargar or cargar_con_pista must
 * run first, and parpadear must run before mostrar_letra, since mostrar_letra resets the animation
 * that parpadear creates.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class parpadeo_letra extends LinearLayout {

	Context c;
	TextView letra;
	public String letra_s;
	Animation animation;
	boolean con_error = false;
	
	public parpadeo_letra(Context context) {
       super(context);
       c = context;
	}
	
	public parpadeo_letra(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
	}
	
	public void cargar(char _letra) {
		
		setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params_padre = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_padre.setMargins(0, 2, 0, 2);
		
		letra = new TextView(c);
		addView(letra);
		
		letra_s = Character.toString(_letra);
		letra.setText(Character.toString(_letra));
		letra.setBackgroundDrawable(getResources().getDrawable(R.drawable.letra_parpadeo_fondo));
		// Alpha 1 out of 255 keeps the letter practically invisible until a hint or reveal raises
		// it.
		letra.setTextColor(Color.argb(1, 0, 0, 0));
		letra.setTextSize(20);

		letra.setTypeface(null, Typeface.BOLD);
		// Resetting here means the error mark only reflects attempts made since the letter was
		// last loaded.
		con_error = false;
	}
	
	public void cargar_con_pista (char _letra, int periodo) {
		
		cargar (_letra);

		// periodo is clamped to 60..90 and r is drawn in [0, 100), so with periodo 75 a hint
		// appears about a quarter of the time and with 90 about a tenth.
		if (periodo < 60) periodo = 60;
		if (periodo > 90) periodo = 90;
		double r = Math.random()*100;
		
		// punctuation and digits always get the hint
		if (letra_s.equals(" ") || letra_s.equals("?") || letra_s.equals("!") || letra_s.equals(",") || letra_s.equals(".") || letra_s.equals("'") || letra_s.equals("-") || letra_s.equals(":") || letra_s.equals(";")) r = 1000000;
		if (letra_s.equals("1") || letra_s.equals("2") || letra_s.equals("3") || letra_s.equals("4") || letra_s.equals("5") || letra_s.equals("6") || letra_s.equals("7") || letra_s.equals("8") || letra_s.equals("9") || letra_s.equals("0")) r = 1000000;
		
		// Alpha 40 shows the letter faintly as a hint rather than fully revealing it.
		if (r > periodo) {
			letra.setTextColor(Color.argb(40, 0, 0, 0));	
		}
	}
	
	public void mostrar_pista() {
		letra.setTextColor(Color.argb(40, 0, 0, 0));	
	}
	
	public void parpadear() {
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(600);
		letra.startAnimation(animation);
	}
	
	public void mostrar_letra() {
		
		animation.reset();
		letra.clearAnimation();

		// Callers set con_error on any wrong attempt, so a single miss gives the letra_mal
		// background even after the correct letter.
		if (con_error == true) {
			fmal();
		} else {
			fbien();
		}
		letra.setTextColor(Color.argb(255, 0, 0, 0));
	}
	
	private void fbien() {
		letra.setBackgroundDrawable(getResources().getDrawable(R.drawable.letra_bien));
	}
	
	private void fmal() {
		letra.setBackgroundDrawable(getResources().getDrawable(R.drawable.letra_mal));
	}
	
	
}
