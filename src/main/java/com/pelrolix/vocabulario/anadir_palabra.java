/*
 * A horizontal row showing one word in two languages with a delete icon; pressing the icon removes
 * the word from study in the database and greys the row, which stays in the list.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class anadir_palabra extends LinearLayout {
	
	TextView idioma1,idioma2;
	ImageView borrar;
	public String _pais;
	int idp;
	public int _audio;
	
	public anadir_palabra(Context context) {
        super(context);
        initializeLayoutBasics(context);
        borrar = (ImageView)findViewById(R.id.borrar);
        borrar.setOnClickListener(click_borrar);
        idioma1 = (TextView)findViewById(R.id.idioma1);
        idioma2 = (TextView)findViewById(R.id.idioma2);
	}
	
	/**
	 * _pais and _audio must be set first, and _pais must not be null. sacar_idioma1 takes the text
	 * after "#CO$" (for country CO, which UN also maps to) up to the next "#", or the first
	 * "#"-segment when that tag is absent. sacar_idioma2 returns the only segment, segment
	 * _audio-1 when there are two ("a#b" with _audio 2 gives "b"), or an empty string otherwise.
	 */
	public void cargar(int id,String idi1, String idi2){
		
		idp  = id;
		idioma1.setText(Utiles.sacar_idioma1(idi1, _pais));
		idioma2.setText(Utiles.sacar_idioma2(idi2, _audio));
		
	}
	
	private void initializeLayoutBasics(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater myInflater = 
               (LayoutInflater)context.getSystemService
                          (Context.LAYOUT_INFLATER_SERVICE);
        myInflater.inflate(R.layout.anadir_palabra, this);
	}

	//Cuando pulsa sobre borrar
	private OnClickListener click_borrar = new OnClickListener (){
	        @Override
	        public void onClick(View v) {
	        	DataBaseHelper myDbHelper = new DataBaseHelper(v.getContext());
	    		myDbHelper.openDataBase();
	    		myDbHelper.quitar_palabra_estudio(idp);
	    		myDbHelper.close();
	    		borrar.setVisibility(View.INVISIBLE);
	    		idioma1.setTextColor(Color.argb(100, 0, 0, 0));
	    		idioma2.setTextColor(Color.argb(100, 0, 0, 0));
	        }
	 };
}
