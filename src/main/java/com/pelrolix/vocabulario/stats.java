/*
 * Shows how many words have been studied, split into low, medium and high bands, using counts read
 * once from the local database.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class stats extends Activity {
	TextView disponibles, estudiadas, alto, medio, bajo;
	DataBaseHelper myDbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.stats);
	   disponibles=(TextView)findViewById(R.id.disponibles);
	   estudiadas=(TextView)findViewById(R.id.estudiadas);
	   alto=(TextView)findViewById(R.id.alto);
	   medio=(TextView)findViewById(R.id.medio);
	   bajo=(TextView)findViewById(R.id.bajo);
	   
	   myDbHelper=new DataBaseHelper(this);
       myDbHelper.openDataBase();
       // counts are cumulative up to each limit
       int bajo_i= myDbHelper.stat_palabras_rango(10);
       int medio_i= myDbHelper.stat_palabras_rango(20);
       // alto is computed from the cumulative medio before medio is reduced, so this order
       // matters: cumulative counts of 30, 50 and 60 give bajo 30, medio 20 and alto 10.
       int alto_i= myDbHelper.stat_palabras_rango(9999999)-medio_i;
       medio_i=medio_i-bajo_i;
       
       disponibles.setText("2551");
	   // The sum of the three bands equals the cumulative count at the largest limit.
	   estudiadas.setText(String.valueOf(bajo_i+medio_i+alto_i));
	   
	   bajo.setText("bajo: "+String.valueOf(bajo_i));
	   medio.setText("medio: "+String.valueOf(medio_i));
	   alto.setText("alto: "+String.valueOf(alto_i));
	   
       myDbHelper.close();
	}
}
