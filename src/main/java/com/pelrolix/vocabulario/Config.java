/*
 * Settings screen where each tapped image stores one preference in the database's config table
 * through DataBaseHelper, then redraws the screen. The preferences are audio accent, difficulty
 * level, country and audio on/off. Every click listener calls dibujar after saving, and dibujar
 * reads each setting back from the database. It shows the chosen option at full opacity (255) and
 * dims the rest to 64, so the screen always shows what is stored rather than any local state. The
 * helper is opened in onCreate and closed in onDestroy, and every listener relies on it staying
 * open in between.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Config extends Activity 
{
	DataBaseHelper myDbHelper;
	/**
	 * Option images, each wired to one listener below; dibujar sets only their alpha to mark the
	 * stored choice.
	 */
	ImageView us,uk,easy,medium,hard,es,ar,co,cl,un,mx,sin_audio_c,con_audio_c;
	/**
	 * Captions under the two accent images, recoloured along with them.
	 */
	TextView ust,ukt;
	
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.config);
       
       myDbHelper = new DataBaseHelper(this);
       // Must run before dibujar and before any click, since all of them query or update the open
       // database.
       myDbHelper.openDataBase();
       
       us=(ImageView) findViewById(R.id.us);
       uk=(ImageView) findViewById(R.id.uk);
       us.setOnClickListener(us_click);
	   uk.setOnClickListener(uk_click);

	   ust=(TextView) findViewById(R.id.ust);
	   ukt=(TextView) findViewById(R.id.ukt);

	   easy=(ImageView) findViewById(R.id.easy);
       medium=(ImageView) findViewById(R.id.medium);
       hard=(ImageView) findViewById(R.id.hard);
       easy.setOnClickListener(easy_click);
       medium.setOnClickListener(medium_click);
       hard.setOnClickListener(hard_click);
       
       es=(ImageView) findViewById(R.id.es);
       ar=(ImageView) findViewById(R.id.ar);
       cl=(ImageView) findViewById(R.id.cl);
       co=(ImageView) findViewById(R.id.co);
       mx=(ImageView) findViewById(R.id.mx);
       un=(ImageView) findViewById(R.id.un);
       es.setOnClickListener(es_click);
       ar.setOnClickListener(ar_click);
       cl.setOnClickListener(cl_click);
       co.setOnClickListener(co_click);
       mx.setOnClickListener(mx_click);
       un.setOnClickListener(un_click);
       
       sin_audio_c=(ImageView) findViewById(R.id.sin_audio_c);
       con_audio_c=(ImageView) findViewById(R.id.con_audio_c);
       sin_audio_c.setOnClickListener(sin_audio_click);
       con_audio_c.setOnClickListener(con_audio_click);
       
       // Runs last because it touches every view field found above.
       dibujar();
   }
   
   @Override
   public void onDestroy() 
   {
       // Closing here pairs with the openDataBase in onCreate.
       myDbHelper.close();
       super.onDestroy();
   }
   
   private void dibujar()
   {
	   // Only a stored 2 (what us_click saves) highlights the us image; 1 from uk_click, or any
	   // other value, highlights uk.
	   if(myDbHelper.sacar_audio()==2) 
	   {
		   us.setAlpha(255);
		   uk.setAlpha(64);
		   ust.setTextColor(Color.rgb(0,0,0));
		   ukt.setTextColor(Color.rgb(64,64,64));
	   }
	   else
	   {
		   us.setAlpha(64);
		   uk.setAlpha(255);
		   ust.setTextColor(Color.rgb(64,64,64));
		   ukt.setTextColor(Color.rgb(0,0,0));
	   }

	   // Level 1, 2 or 3 selects one image; any other stored value leaves all three dimmed,
	   // because they are reset to 64 first.
	   int nivel=myDbHelper.sacar_nivel();
	   
       easy.setAlpha(64);
       medium.setAlpha(64);
       hard.setAlpha(64);

       if(nivel==1) easy.setAlpha(255);
       if(nivel==2) medium.setAlpha(255);
       if(nivel==3) hard.setAlpha(255);
	   
       es.setAlpha(64);
       ar.setAlpha(64);
       co.setAlpha(64);
       cl.setAlpha(64);
       mx.setAlpha(64);
       un.setAlpha(64);
       // The stored country must not be null, since equals is called on it; a code matching none
       // of the six leaves every flag dimmed.
       String pais=myDbHelper.sacar_pais();
       if(pais.equals("ES")) es.setAlpha(255);
       if(pais.equals("AR")) ar.setAlpha(255);
       if(pais.equals("CO")) co.setAlpha(255);
       if(pais.equals("MX")) mx.setAlpha(255);
       if(pais.equals("CL")) cl.setAlpha(255);
       if(pais.equals("UN")) un.setAlpha(255);
       
       // A stored 0 means audio is on; any nonzero value highlights the no-audio image.
       if(myDbHelper.sacar_sin_audio()==0)
       {
    	   con_audio_c.setAlpha(255);
    	   sin_audio_c.setAlpha(64);
       }
       else
       {
    	   con_audio_c.setAlpha(64);
    	   sin_audio_c.setAlpha(255);
       }
       
	   
   }
   
   /**
    * Saves 1 into sin_audio, which Gestor_ejercicios reads as "play no sound".
    */
   private View.OnClickListener sin_audio_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_sin_audio(1);
   		   dibujar();
   	   }
   };
   
   private View.OnClickListener con_audio_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_sin_audio(0);
   		   dibujar();
   	   }
   };

   
   /**
    * Saves accent code 2, the only value dibujar treats as us.
    */
   private View.OnClickListener us_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_audio(2);
   		   dibujar();
   	   }
   };
   
   private View.OnClickListener uk_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_audio(1);
   		   dibujar();
   	   }
   };
   
   /**
    * Level values 1 to 3 also scale the random starting period that anadir_a_estudio gives new
    * words.
    */
   private View.OnClickListener easy_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_nivel(1);
   		   dibujar();
   	   }
   };

   
   private View.OnClickListener medium_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_nivel(2);
		   dibujar();
	   }
   };
   
   private View.OnClickListener hard_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_nivel(3);
		   dibujar();
	   }
   };
   
   /**
    * Country codes are stored verbatim as two-letter strings and compared the same way in dibujar.
    */
   private View.OnClickListener es_click = new View.OnClickListener() 
   {
   	   public void onClick(View v)
   	   {
   		   myDbHelper.salvar_pais("ES");
   		   dibujar();
   	   }
   };

   
   private View.OnClickListener ar_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_pais("AR");
		   dibujar();
	   }
   };
   
   private View.OnClickListener mx_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_pais("MX");
		   dibujar();
	   }
   };
   
   private View.OnClickListener co_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_pais("CO");
		   dibujar();
	   }
   };
   
   private View.OnClickListener cl_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_pais("CL");
		   dibujar();
	   }
   };
   
   private View.OnClickListener un_click = new View.OnClickListener() 
   {
	   public void onClick(View v)
	   {
		   myDbHelper.salvar_pais("UN");
		   dibujar();
	   }
   };
   
}
