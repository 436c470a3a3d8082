/*
 * Runs a translation exercise: the Idioma1 text of each word in the batch is shown in turn, and
 * the learner taps the matching button in a shuffled two-column grid. A correct tap is reported to
 * gestor with true, advances actual and shows the next prompt. When the queue is exhausted,
 * control goes back to estudiar_ref.siguiente after two seconds.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class choice_traduccion extends RelativeLayout{

	TableLayout tabla;
	ArrayList<Object_palabra> _palabras;
	/**
	 * Index of the current prompt in _palabras; a wrong tap leaves it unchanged.
	 */
	int actual = 0;
	TextView idioma1;
	LinearLayout ayuda;
	
	public Gestor_ejercicios gestor;
	public estudiar estudiar_ref;
	
	Context c;
	private boton_palabra.OnClickPalabraListener clickpalabraListener = new boton_palabra.OnClickPalabraListener(){
    	@Override
		public void OnClickPalabra(View v) {
    		boton_palabra bp = (boton_palabra) v;    		
    		// Compares the tapped button's Idioma1 text with the prompt's, so any button carrying
    		// identical text is accepted; a miss reports an error weight of 1.
    		if(bp.idioma1s.equals(_palabras.get(actual).get_Idioma1())){

    			gestor.notificar(_palabras.get(actual).get_Idp(),true);
    			bp.bien();
    			actual++;
    			siguiente();
    		
    		}else{
    			gestor.error(_palabras.get(actual).get_Idp(), 1);	
    			bp.mal();
    		}
    	}

	};
	private OnClickListener mostrar_ayuda = new OnClickListener(){
    	public void onClick(View v){
    		estudiar_ref.mostrar_ayuda();
    	}
    }; 
	
	public choice_traduccion(Context l){
		super(l);
		 initializeLayoutBasics(l);
		 c = l;
		 tabla = (TableLayout) findViewById(R.id.tabla);
		 idioma1 = (TextView) findViewById(R.id.idioma1);
		 ayuda = (LinearLayout) findViewById(R.id.ayuda_ct);
		 ayuda.setOnClickListener(mostrar_ayuda);
		 
	}
	
    private void initializeLayoutBasics(Context context){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.choice_traduccion, this);
    }
    
    public void cargar(ArrayList<Object_palabra> p){
    	
    	// Cloning before the sort keeps _palabras in the caller's order, so prompts follow that
    	// order while the buttons follow get_Rand order.
    	_palabras = (ArrayList<Object_palabra>) p.clone();
    	
    	Comparator<Object_palabra> comperator = new Comparator<Object_palabra>(){
    		public int compare(Object_palabra object1, Object_palabra object2){
    			return (int) (100.0*(object1.get_Rand()-object2.get_Rand()));
    		}
    	};
    	
    	Collections.sort(p, comperator);
    	TableRow tr = new TableRow(c);
    	for(int i=0;i<p.size();i++){
    		// A new row on every even index puts two buttons per row.
    		if(i%2==0){
    			tr = new TableRow(c);
    			tabla.addView(tr);
    		}

    		boton_palabra bp = new boton_palabra(c);

    		tr.addView(bp);
    		bp.cargar(p.get(i));
    		// Idioma1 is hidden on the buttons because it is the prompt text itself; showing it
    		// would make the match trivial.
    		bp.ocultar_idioma1();
    		bp.setOnClickPalabraListener(clickpalabraListener);
    	}
    	siguiente();
    }
    
    private void siguiente(){
    	if(actual>=_palabras.size()){
    		Handler handler = new Handler();
			   handler.postDelayed(new Runnable() {
			        public void run() {
			        	estudiar_ref.siguiente();
			        }
			   }, 2000);
    	}else idioma1.setText(_palabras.get(actual).get_Idioma1());
    }
    
    
}
