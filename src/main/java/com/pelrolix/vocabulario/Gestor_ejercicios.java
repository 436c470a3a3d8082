/*
 * Runs one study session over a cursor of words. cargar builds the word list, puts each word in a
 * group by its stored period and deals each group's words round-robin into numbered batches.
 * siguiente_tanda serves those batches in order, re-dealing the remaining words when the numbers
 * run out. error adds mistakes to a word; notificar writes finished words back through
 * DataBaseHelper, drops them and may play their audio clip. obtener_nota scores the session.
 * cargar must come first, since every other method works on the list it builds.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class Gestor_ejercicios 
{
	private ArrayList<Object_palabra> ejercicios;
	/**
	 * Each row is {lowest period included, period limit excluded, words per batch, batch count
	 * computed by dividir}.
	 */
	int [][] grupos =	{
							{0,3,6,0},
							{3,10,6,0},
							{10,18,1,0},
							{18,999999,1,0},
						};
	private DataBaseHelper myDbHelper;
	public String _pais;
	public int _audio;
	public boolean _sin_audio;
	private int tanda_servida=0;
	private static MediaPlayer player=null;
	private double n_ejercicios=0,n_errores=0;
	Context c;
	
	public Gestor_ejercicios(Context c1) 
	{
		c=c1;
		myDbHelper = new DataBaseHelper(c);
		myDbHelper.openDataBase();
		_pais=myDbHelper.sacar_pais();
		_audio=myDbHelper.sacar_audio();
		_sin_audio=(myDbHelper.sacar_sin_audio()==1);
	}
	
	public void set_pais(String p)
	{
		_pais=p;
	}
	
	public void set_audio(int a)
	{
		_audio=a;
	}
	
	/**
	 * Expects column 0 id, 1 and 2 the two texts, 3 the period. The cursor is closed here.
	 */
	public void cargar(Cursor palabras)
	{
		ejercicios = new ArrayList<Object_palabra>();
		palabras.moveToFirst();
		while(palabras.isAfterLast()==false)
		{
			Object_palabra pal = new Object_palabra();
			pal.set_Idp(palabras.getInt(0));
			pal.set_Idioma1(Utiles.sacar_idioma1(palabras.getString(1), _pais));
			pal.set_Idioma2(Utiles.sacar_idioma2(palabras.getString(2), _audio));
			pal.set_Periodo(palabras.getInt(3));
			pal.set_Errores(0);
			pal.set_Intentos(0);
			ejercicios.add(pal);
			palabras.moveToNext();
		}
		palabras.close();
		
		// The score's denominator is fixed at load time, even though words are later removed from
		// the list.
		n_ejercicios=ejercicios.size();
		n_errores=0;
		dividir();
		n_errores=0;
	}
	
	/**
	 * Example: 7 words in group 0 give ceil(7/6) = 2 batches, numbered 1,2,1,2,... Group 1 then
	 * starts at batch 3. Each dealing adds one attempt to every dealt word.
	 */
	private void dividir()
	{
		// Primero distribuir ejercicios
		for(int i=0;i<grupos.length;i++)
		{
			double tandas=contar_ejercicios_dentro_grupo(grupos[i][0],grupos[i][1],i);
			tandas=tandas/grupos[i][2];
			tandas=Math.ceil(tandas);
			grupos[i][3]=(int) tandas;  //Calcula el número de tandas del grupo
		}
		
		// Numero tanda global actual
		int n_tanda_g=0;
		
		for(int i=0;i<grupos.length;i++)
		{
			int n_tanda=1;
			for(int j=0;j<ejercicios.size();j++)
			{
				Object_palabra o=ejercicios.get(j);
				if(o.get_Grupo()==i)
				{
					o.set_Tanda(n_tanda+n_tanda_g);
					o.inc_Intentos();
					n_tanda++;
					if(n_tanda>grupos[i][3]) n_tanda=1;
				}
			}
			n_tanda_g=n_tanda_g+grupos[i][3];
		}
	}
	
	private double contar_ejercicios_dentro_grupo(int inf,int sup, int grupo)
	{
		int cantidad=0;
		for(int i=0;i<ejercicios.size();i++)
		{
			Object_palabra pal=ejercicios.get(i);
			if(pal.get_Periodo()>=inf && pal.get_Periodo()<sup)
			{
				cantidad++;
				pal.set_Grupo(grupo);
				ejercicios.set(i, pal);
			}
		}
		return cantidad;
	}
	
	/**
	 * Returns the first word with that id, or null when none matches or the list is empty.
	 */
	private Object_palabra buscar_ejercicio(int ide)
	{
		Object_palabra o=null;
		for(int i=0;i<ejercicios.size();i++)
		{
			o=ejercicios.get(i);
			if(o.get_Idp()==ide) break;
			if(i==(ejercicios.size()-1)) o=null;
		}
		return o;
	}

	
	public ArrayList<Object_palabra> siguiente_tanda()
	{
		// An empty result means every batch number was served. The remaining words are re-dealt,
		// which adds another attempt each, and numbering restarts at 1.
		ArrayList<Object_palabra> at=siguiente_tandaf();
		if(at.size()==0)
		{
			dividir();
			tanda_servida=0;
			at=siguiente_tandaf();
		}
		return at;
	}
	
	private ArrayList<Object_palabra> siguiente_tandaf()
	{
		tanda_servida++;
		ArrayList<Object_palabra> servir = new ArrayList<Object_palabra>();
		for(int i=0;i<ejercicios.size();i++)
		{
			Object_palabra o=ejercicios.get(i);
			if(o.get_Tanda()==tanda_servida) servir.add(o);
		}
		return servir;
	}
	
	public void error(int ide, double error)
	{
		Object_palabra o=buscar_ejercicio(ide);
		o.inc_Errores(error);
		n_errores=n_errores+error;
	}
	
	public void notificar(int ide, boolean play)
	{
		Object_palabra o=buscar_ejercicio(ide);
		// A word is finished once its errors are below its attempts, or after more than 2
		// attempts. For example, errors 0 with 1 attempt is saved at once. Errors 1 with 1 attempt
		// waits for the next dealing, then saves with attempts 2.
		if(o.get_Errores()<o.get_Intentos() || o.get_Intentos()>2) 
		{
			myDbHelper.openDataBase();
			myDbHelper.notificar_resultado(ide, o.get_Errores());
			myDbHelper.close();
			borrar(ide);
		}
		if(_sin_audio==false && play==true)
		{
			AssetFileDescriptor afd=null;
			// Clip path is mp3/1_<id>_<accent>.mp3; a missing asset leaves afd null and nothing
			// plays.
			try {afd = c.getAssets().openFd("mp3/1_"+ide+"_"+_audio+".mp3");} catch (IOException e1) {}
			if(afd!=null)
			{
				player = new MediaPlayer();
				player.setOnCompletionListener(new SoundtrackPlayerListener());
				try {player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());} catch (IllegalArgumentException e) {} catch (IllegalStateException e) {} catch (IOException e) {}
				try {afd.close();} catch (IOException e) {}
				try{player.prepare();} catch (IllegalStateException e) {} catch (IOException e){}
				player.seekTo(0);
				player.start();
			}
		}
	}
	
	private void borrar(int ide)
	{
		for(int i=0;i<ejercicios.size();i++)
		{
			Object_palabra o=ejercicios.get(i);
			if(o.get_Idp()==ide) ejercicios.remove(i);
		}		
	}
	
	public double obtener_nota()
	{
		// For example, 20 words and 3 errors: 17/20*100 = 85, then 8.5. Errors are doubles, so
		// partial mistakes count fractionally.
		double nota=((n_ejercicios-n_errores)/n_ejercicios)*100;
		nota=Math.floor(nota);
		nota=nota/10;
		return nota;
	}
	
	/**
	 * Releases each player when its clip ends.
	 */
	private class SoundtrackPlayerListener implements MediaPlayer.OnCompletionListener
	{
		public SoundtrackPlayerListener()
		{
		}

		public void onCompletion(MediaPlayer mp)
		{
			mp.reset();
			mp.release();
			Log.v("tag","release audio");
		}
	}
	
}
