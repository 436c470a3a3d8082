/*
 * An ImageView that draws one rating star from a score: 2 or more shows the full star, at least 1
 * shows the estrella_m drawable, and anything lower shows a full star at alpha 178 of 255, about
 * 70% opaque.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class estrella_nota extends ImageView{

	public estrella_nota(Context context) {
		super(context);
	}
	
	public estrella_nota(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
    public estrella_nota(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    public void cargar(double nota){

		if(nota>=2) this.setImageResource(R.drawable.estrella);
		else if(nota>=1) this.setImageResource(R.drawable.estrella_m);
		else{
			this.setImageResource(R.drawable.estrella);
			this.setAlpha(178);
		}
    
    }
}
