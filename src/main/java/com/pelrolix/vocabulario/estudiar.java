package com.pelrolix.vocabulario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class estudiar extends Activity{

	RelativeLayout todo;
	/**
	 * Exercise type of the current batch, kept so mostrar_ayuda can pick the matching help text.
	 */
	int grupo;
	DataBaseHelper myDbHelper;
	Gestor_ejercicios gestor;
	
		/** Called when the activity is first created. */
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.estudiar);
			myDbHelper = new DataBaseHelper(this);
			todo = (RelativeLayout) findViewById(R.id.todo);
			Log.v("tag", "create estudiar");
			
	    }
		
		@Override
		public void onResume(){
			super.onResume();
			// Loading runs on each resume, so returning from anadir or fin_estudiar triggers a
			// fresh load.
			cargar();
			Log.v("tag", "resume estudiar");
		}
		
		@Override
		public void onPause(){
			// The helper is closed on both pause and stop; cargar and siguiente reopen it when
			// they need it.
			myDbHelper.close();
			super.onPause();
		}
		
		@Override
		public void onStop(){
			myDbHelper.close();
			super.onStop();
			Log.v("tag", "close estudiar");
			
		}
		
		private void cargar(){

			// The gestor is created once per activity instance and reused across resumes.
			if(gestor==null) gestor = new Gestor_ejercicios(this);

			myDbHelper.openDataBase();
			Cursor pal = myDbHelper.get_palabras_estudio();

			// Below 18 study words the session does not start: the cursor is closed and anadir
			// opens instead, and this activity reloads when it resumes.
			if(pal.getCount()<18){
				pal.close();
				Intent myIntent = new Intent(this, anadir.class);
		        startActivityForResult(myIntent, 0);
			}else{
				gestor.cargar(pal);
				// The cursor is closed only after gestor.cargar has read it.
				pal.close();
				siguiente();
			}
		}
		
		public void siguiente(){
			ArrayList<Object_palabra> tanda = gestor.siguiente_tanda();
			if(tanda.size()==0){
	
				myDbHelper.openDataBase();
				myDbHelper.restar_un_dia();
				myDbHelper.close();
				
				double nota = gestor.obtener_nota();
				Intent myIntent = new Intent(this, fin_estudiar.class);
	        	Bundle extras = new Bundle();
	        	extras.putDouble("nota", nota);
	        	myIntent.putExtras(extras);
		        startActivityForResult(myIntent, 0);
			}else{
		    		
				grupo = tanda.get(0).get_Grupo();
				todo.removeAllViews();
					
				if(grupo==0){
					choice_traduccion ct = new choice_traduccion(this);
					todo.addView(ct);
					
					ct.cargar(tanda);
					ct.gestor = gestor;
					ct.estudiar_ref = this;
				}
					
				if(grupo==1){
					choice_dictado cd = new choice_dictado(this);
					todo.addView(cd);
					// gestor is assigned before cargar because this view's siguiente reads
					// gestor._audio and gestor._sin_audio while loading.
					cd.gestor = gestor;
					cd.cargar(tanda);
					cd.estudiar_ref = this;
				}
					
				if(grupo==2){
					frase_primera_letra fp = new frase_primera_letra(this);
					todo.addView(fp);
						
					fp.gestor = gestor;
					fp.cargar(tanda);
					fp.estudiar_ref = this;
				}
					
				if(grupo==3){
					frase_completa fc = new frase_completa(this);
					todo.addView(fc);
					fc.gestor = gestor;
					fc.cargar(tanda);
					fc.estudiar_ref = this;
				}

			}
			
		}
		
		public void mostrar_ayuda(){
			// Groups outside 0 to 3 leave texto null.
			String texto = null;
			String titulo = "Ayuda";
			if(grupo == 0) texto = "Seleccione la palabra en inglés que se corresponde con la palabra que se muestra en español.  Si ha acertado se marcará en verde, en caso de fallo se marcará temporalmente en rojo. Complete todas las palabras para pasar a la siguiente actividad.";
			if(grupo == 1) texto = "Seleccione la palabra en español que se corresponde con la palabra en inglés que acaba de escuchar (haga click en el altavoz si necesita repetir la locución). Si su respuesta es correcta quedará marcada en verde, en caso de fallo se marcará temporalmente en rojo. Complete todas las palabras para pasar a la siguiente actividad. En caso de no escuchar la locución, pinche el icono de la izquierda para pasar al modo traducción, en este caso tendrá que seleccionar la palabra en español que se corresponde con la palabra que se muestra en inglés.";
			if(grupo == 2) texto = "Escriba la primera letra de cada palabra utilizando las opciones que se muestran. Los fallos quedarán marcados en rojo. Complete el ejercicio para pasar a la siguiente actividad.";
			if(grupo == 3) texto = "Escriba la palabra completa. Guíese por las pistas que se muestran en gris. Los fallos quedarán marcados en rojo. Completa el ejercicio para pasar a la siguiente actividad.";

			AlertDialog alertDialog;
	        alertDialog = new AlertDialog.Builder(this).create();

	        alertDialog.setTitle(titulo);
	        alertDialog.setMessage(texto);
	        
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	   
	            } });
	        alertDialog.show();
		}
	
}
