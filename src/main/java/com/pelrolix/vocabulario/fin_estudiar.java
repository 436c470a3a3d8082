/*
 * Shows the end-of-session result: the score from the "nota" extra is spread across five stars,
 * and a message is chosen by score band. Buttons lead to the main activity, back to the caller, or
 * to promo_curso.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class fin_estudiar extends Activity{

	ImageView volver, continuar;
	ImageView curso_completo;
	estrella_nota e1,e2,e3,e4,e5;
	TextView resultado_nota;
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_estudio);
        continuar = (ImageView) findViewById(R.id.continuar);
        volver = (ImageView) findViewById(R.id.volver);
        volver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                volver_f();
            }
        });
        
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish returns to the launching activity; when that is estudiar, its onResume
                // then loads a new session.
                finish();
            }
        });
        
        e1 = (estrella_nota) findViewById(R.id.estrella1);
        e2 = (estrella_nota) findViewById(R.id.estrella2);
        e3 = (estrella_nota) findViewById(R.id.estrella3);
        e4 = (estrella_nota) findViewById(R.id.estrella4);
        e5 = (estrella_nota) findViewById(R.id.estrella5);
        resultado_nota = (TextView) findViewById(R.id.resultado_nota);
        
        // Without extras the score stays 0, giving five faded stars and the lowest message.
        double nota = 0;
        Bundle extras = getIntent().getExtras();
    	if(extras !=null) nota = extras.getDouble("nota");
        
    	// Each star gets the score minus 2 per earlier star, so each star covers 2 points. A 7
    	// gives e1 7, e2 5 and e3 3 (full), e4 1 (estrella_m) and e5 -1 (faded).
    	e1.cargar(nota);
    	e2.cargar(nota-2);
    	e3.cargar(nota-4);
    	e4.cargar(nota-6);
    	e5.cargar(nota-8);
    	
    	String texto;
    	// Bands are checked from the top: 10 or more, at least 9, 7, 5, then below 5; a 9.5 gets
    	// the second message.
    	if(nota>=10) texto = "¡Perfecto!";
    	else if(nota>=9) texto = "¡Excelente!";
    	else if(nota>=7) texto = "¡Buen trabajo!";
    	else if(nota>=5) texto = "¡Bien!";
    	else texto = "¡Lo puedes hacer mejor!";
    	
    	resultado_nota.setText(texto);
    	
    	curso_completo = (ImageView) findViewById(R.id.curso_completo);
    	curso_completo.setOnClickListener(click_curso_completo);
    	
	}

	private void volver_f(){
        Intent myIntent = new Intent(this, VocabularioActivity.class);
        startActivityForResult(myIntent, 0);
	}
	
	private View.OnClickListener click_curso_completo = new View.OnClickListener(){
    	public void onClick(View v){
    		Intent myIntent = new Intent(v.getContext(), promo_curso.class);
    		startActivityForResult(myIntent, 0);
    	}
    };
}
