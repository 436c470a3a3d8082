/*
 * A card for one word with two language texts, an image and a background panel, which reports taps
 * through its own OnClickPalabraListener until it is solved. cargar copies the word id and texts
 * from an Object_palabra, and either text can be hidden with the ocultar methods. mal flashes the
 * panel, while bien reveals both texts, sets fin, loads img/<idp>.jpg from assets and flashes the
 * panel; after that, taps are no longer forwarded.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class boton_palabra extends LinearLayout{

	TextView idioma1,idioma2;
	ImageView imagen;
	LinearLayout fondo;
	boolean fin = false;
	int idp;
	String idioma1s,idioma2s;
	
	Context c;
	
	/**
	 * Callback for taps on the card; it receives the tapped view, so a listener shared by several
	 * cards knows which one was pressed.
	 */
	public interface OnClickPalabraListener{
		
		public void OnClickPalabra(View v);
	}
	 
	private OnClickPalabraListener listener;
	
	 public void setOnClickPalabraListener(OnClickPalabraListener l){
		 listener = l;
	 }
	
	public boton_palabra(Context context) {
        super(context);
        initializeLayoutBasics(context);
        c=context;
        imagen = (ImageView)findViewById(R.id.imagen);
        idioma1 = (TextView)findViewById(R.id.idioma1);
        idioma2 = (TextView)findViewById(R.id.idioma2);
        fondo = (LinearLayout)findViewById(R.id.fondo);
        setOnClickListener(click_fondo);
	}
	
	/**
	 * Unlike the one-argument constructor, this one binds only the image and the two texts and
	 * attaches no click handler.
	 */
	public boton_palabra(Context context, AttributeSet ats) {
		super(context, ats);
        initializeLayoutBasics(context);
        c=context;
        imagen = (ImageView)findViewById(R.id.imagen);
        idioma1 = (TextView)findViewById(R.id.idioma1);
        idioma2 = (TextView)findViewById(R.id.idioma2);
	}
	
	private void initializeLayoutBasics(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater myInflater = 
               (LayoutInflater)context.getSystemService
                          (Context.LAYOUT_INFLATER_SERVICE);
        myInflater.inflate(R.layout.boton_palabra, this);
        // With a weight sum of 1.0, any layout weights on the inflated children act as fractions
        // of the card.
        setWeightSum((float) 1.0);
	}
	
	public void cargar(Object_palabra o){
	
		idp = o.get_Idp();
		idioma1.setText(o.get_Idioma1());
		idioma2.setText(o.get_Idioma2());
		idioma1s = o.get_Idioma1();
		idioma2s = o.get_Idioma2();
		
	}
	
	public void ocultar_idioma2(){
		idioma2.setVisibility(View.INVISIBLE);
	}
	
	public void ocultar_idioma1(){
		idioma1.setVisibility(View.INVISIBLE);
	}

	public void mal(){
		fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_palabra_mal_ani));
		((TransitionDrawable) fondo.getBackground()).startTransition(400);
	}
	
	public void bien(){
		idioma1.setVisibility(View.VISIBLE);
		idioma2.setVisibility(View.VISIBLE);
		fin = true;
		try {
		// For idp 12 the image is read from img/12.jpg; if it can't be opened, the IOException is
		// printed and the panel still animates.
		InputStream ios = c.getAssets().open("img/"+idp+".jpg");
		imagen.setImageBitmap(BitmapFactory.decodeStream(ios));
		ios.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_palabra_bien_ani));
		((TransitionDrawable) fondo.getBackground()).startTransition(400);
	}

	private OnClickListener click_fondo = new OnClickListener (){

        @Override
        public void onClick(View v) {
       
        	if(!fin){
        		if(listener != null){
        			listener.OnClickPalabra(v);
        		}
        	}
        }
	};

}
