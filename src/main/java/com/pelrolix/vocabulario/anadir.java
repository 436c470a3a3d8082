/*
 * Lists the words the database offers to add to study, one anadir_palabra row each, and closes
 * when Continuar is pressed.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class anadir extends Activity {
	
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.anadir);
	    
	    Button continuar = (Button)findViewById(R.id.continuar);
		continuar.setOnClickListener(click_continuar);
		
		LinearLayout listado = (LinearLayout)findViewById(R.id.listado);
		
		anadir_palabra add;
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		myDbHelper.openDataBase();
		int _audio = myDbHelper.sacar_audio();
		String _pais = myDbHelper.sacar_pais();
		Cursor resultado = myDbHelper.anadir_a_estudio();

		// With no rows, restar_cindo_dias is called and the activity finishes; finish() does not
		// return, so onCreate goes on, the loop is skipped and the cursor and helper are still
		// closed.
		resultado.moveToFirst();
		if (resultado.getCount()==0){
			myDbHelper.restar_cindo_dias();
			finish();
		}
		while (!resultado.isAfterLast()){
			add = new anadir_palabra(this);
			listado.addView(add);
			// The audio index and country must be set before cargar reads them; columns 0, 1 and 2
			// hold the word id and the two language strings.
			add._audio = _audio;
			add._pais = _pais;
			add.cargar(resultado.getInt(0),resultado.getString(1), resultado.getString(2));
			resultado.moveToNext();
		}
		resultado.close();
		myDbHelper.close();

	 }
	 
		//Cuando pulse sobre continuar
		 private View.OnClickListener click_continuar = new View.OnClickListener (){
		        @Override
		        public void onClick(View v) {
		        	finish();
		        }
		 };

}
