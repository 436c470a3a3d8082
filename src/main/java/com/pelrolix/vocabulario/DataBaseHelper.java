/*
 * Manages a prebuilt SQLite database shipped as the asset "estudio". On first use it copies the
 * asset byte for byte into the app's database directory and then opens that file directly, so the
 * empty onCreate and onUpgrade never shape the schema. openDataBase must run before any query
 * method, and close releases the handle. Other methods read or overwrite columns of the config
 * table, which holds the user's settings and account fields. The rest maintain per-word review
 * scheduling in the progreso table (dia, periodo, time), which Gestor_ejercicios updates after
 * each answer.
 */
package com.pelrolix.vocabulario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class DataBaseHelper extends SQLiteOpenHelper 
{
	/**
	 * Static, and overwritten by every constructor with the real directory for this context, so it
	 * is shared by all instances.
	 */
	private static String DB_PATH = "/data/data/com.pelrolix.vocabulario/databases/";
	private static String DB_NAME = "estudio";
 
	private SQLiteDatabase myDataBase; 
 
	private final Context myContext;
	
	public DataBaseHelper(Context context) 
	{
	    super(context, DB_NAME, null, 1);
	    this.myContext = context;
	    // getParent drops the file name; the trailing slash lets DB_PATH + DB_NAME form the full
	    // file path.
	    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}	
	
	/**
	 * Copies only when no openable file exists, so user progress in an existing copy is never
	 * overwritten; an IOException during copying is swallowed.
	 */
	public void createDataBase() 
	{
	    boolean dbExist = checkDataBase();
	    if(!dbExist)
	    {
	    	// Lets the helper create the databases directory and a file first, so the
	    	// FileOutputStream below has a path to write over.
	    	this.getReadableDatabase();
	        try {copyDataBase();}
	        catch(IOException e) {}
	    }
	}
	
	/**
	 * Tests existence by trying a read-only open: any SQLiteException counts as absent, and a
	 * successful handle is closed at once.
	 */
	private boolean checkDataBase() 
	{
		SQLiteDatabase checkDB = null;
		try{ checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,SQLiteDatabase.OPEN_READONLY);}
		catch(SQLiteException e) {}
		if(checkDB != null) checkDB.close();
		return checkDB != null;
	}
	
	private void copyDataBase() throws IOException 
	{
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
	    byte[] buffer = new byte[1024];
	    int length;
	    try {
	    // read returns -1 at end of stream, which stops the loop; the finally block closes both
	    // streams even if a write throws.
	    while ((length = myInput.read(buffer))>0){myOutput.write(buffer, 0, length);}
	    myOutput.flush();
	    } finally {
	    myOutput.close();
	    myInput.close();
	    }
	}
 
	public void openDataBase()
	{
		createDataBase();
	    String myPath = DB_PATH + DB_NAME;
	    // The flags open the file read-write and skip the localized collator.
	    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
	
	@Override
	public synchronized void close() 
	{
	    // Closes the direct handle, then lets the superclass close any database opened through
	    // getReadableDatabase.
	    if(myDataBase != null) myDataBase.close();
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public int numero_palabras()
	{
		Cursor resultado=myDataBase.query("es_en",new String[]{"nivel"},null,null,null,null,null);
		if(resultado==null) return 0;
		int n=resultado.getCount();
		resultado.close();
		return n;
	}
	
	public Cursor get_palabras_estudio()
	{
		return myDataBase.query("palabras_estudio",null,null,null,null,null,null);
	}
	
	public void restar_un_dia()
	{
		// Brings every word's next review one day closer; restar_cindo_dias does the same by five.
		myDataBase.execSQL("update progreso set dia=dia-1");
	}
	
	public void restar_cindo_dias()
	{
		myDataBase.execSQL("update progreso set dia=dia-5");
	}
	
	public void quitar_palabra_estudio(int idp)
	{
		// Rather than deleting the row, pushes dia and periodo to very large values so the word
		// stays out of study.
		myDataBase.execSQL("update progreso set dia=100000,periodo=10000 where _id="+String.valueOf(idp));
	}
	
	public void borrar_huerfanas()
	{
	}
	
	/**
	 * Every row of anadir_estudio gets a new progreso row with dia 0, a random period, and the
	 * current time in whole seconds (long division, stored as a double). The method then returns
	 * the anadidas query.
	 */
	public Cursor anadir_a_estudio()
	{
		int nivel=sacar_nivel();
		Cursor resultado=myDataBase.query("anadir_estudio",null,null,null,null,null,null);
		double time=Math.floor(new Date().getTime()/1000);
		resultado.moveToFirst();
		while(resultado.isAfterLast()==false)
		{
			// Range is 0 to 10*nivel-1, so level 2 gives 0..19 and a level-3 word can start in a
			// later group.
			int periodo=(int) Math.floor((Math.random()*10*nivel));
			myDataBase.execSQL("insert into progreso (dia,periodo,_id,time) values (0,"+periodo+","+resultado.getInt(0)+","+time+")");
			resultado.moveToNext();
		}
		resultado.close();
		return myDataBase.query("anadidas",null,null,null,null,null,null);
	}
	
	/**
	 * Expects an existing progreso row for idp; with none, the read after moveToFirst fails.
	 */
	public void notificar_resultado(int idp, double errores)
	{
		int periodo=0;
		Cursor resultado=myDataBase.query("progreso",new String[]{"periodo"},"_id=?",new String[]{String.valueOf(idp)},null,null,null);
		resultado.moveToFirst();
		periodo=resultado.getInt(0);
		resultado.close();
		
		// A clean answer grows the period, e.g. periodo 20: 20 + e^(20/16 = 1) ≈ 22.7, plus
		// 0..4.99 random, truncated to 22..27. Integer division keeps the growth at +1 below 16.
		if(errores==0)
		{
			double periodos=periodo+Math.exp(periodo/16);
			periodo=(int) (periodos+(Math.random()*5));
		}
		else
		{
			// Any error shrinks the period, e.g. periodo 9 with 1 error: 10/3 = 3.33, truncated to
			// 3.
			periodo=( (int) ((periodo+1)/(1+(2*errores))) );
		}
		if(periodo<1) periodo=0;
		periodo=(int) Math.floor(periodo);
		double time=Math.floor(new Date().getTime()/1000);
		// dia is reset to the new period, so the word is due again after that many days.
		myDataBase.execSQL("update progreso set periodo="+String.valueOf(periodo)+",dia="+String.valueOf(periodo)+",time="+String.valueOf(time)+" where _id="+String.valueOf(idp));
	}
	
	/**
	 * The config readers take the first row only, so the table is expected to hold a single row.
	 */
	public String sacar_pais()
	{
		Cursor resultado=myDataBase.query("config",new String[]{"pais"},null,null,null,null,null);
		resultado.moveToFirst();
		String pais=resultado.getString(0);
		resultado.close();
		if(pais=="UN") pais="CO";
		return pais;
	}
	
	public int sacar_audio()
	{
		Cursor resultado=myDataBase.query("config",new String[]{"audio"},null,null,null,null,null);
		resultado.moveToFirst();
		int audio=resultado.getInt(0);
		resultado.close();
		return audio;
	}
	
	public int sacar_nivel()
	{
		Cursor resultado=myDataBase.query("config",new String[]{"nivel"},null,null,null,null,null);
		resultado.moveToFirst();
		int nivel=resultado.getInt(0);
		resultado.close();
		return nivel;
	}
	
	public int sacar_sin_audio()
	{
		Cursor resultado=myDataBase.query("config",new String[]{"sin_audio"},null,null,null,null,null);
		resultado.moveToFirst();
		int sin_audio=resultado.getInt(0);
		resultado.close();
		return sin_audio;
	}
	
	public String sacar_email()
	{
		String e;
		Cursor resultado=myDataBase.query("config",new String[]{"email"},null,null,null,null,null);
		resultado.moveToFirst();
		e=resultado.getString(0);
		resultado.close();
		return e;
	}
	
	public String sacar_hash()
	{
		String h;
		Cursor resultado=myDataBase.query("config",new String[]{"hash"},null,null,null,null,null);
		resultado.moveToFirst();
		h=resultado.getString(0);
		resultado.close();
		return h;
	}
	
	public int sacar_idu()
	{
		int idu;
		Cursor resultado=myDataBase.query("config",new String[]{"idu"},null,null,null,null,null);
		resultado.moveToFirst();
		idu=resultado.getInt(0);
		resultado.close();
		return idu;
	}
	
	public int sacar_ultima()
	{
		int ultima;
		Cursor resultado=myDataBase.query("config",new String[]{"ultima"},null,null,null,null,null);
		resultado.moveToFirst();
		ultima=resultado.getInt(0);
		resultado.close();
		return ultima;
	}
	
	public void salvar_pais(String p)
	{
		 // No where clause, so every config row is rewritten; the same holds for the other salvar_
		 // methods and vincular_cuenta.
		 myDataBase.execSQL("update config set pais='"+p+"'");
	}
	
	public void salvar_audio(int a)
	{
		 myDataBase.execSQL("update config set audio="+String.valueOf(a));
	}
	
	public void salvar_nivel(int n)
	{
		 myDataBase.execSQL("update config set nivel="+String.valueOf(n));
	}
	
	public void salvar_ultima(int n)
	{
		 myDataBase.execSQL("update config set ultima="+String.valueOf(n));
	}
	
	public void salvar_sin_audio(int n)
	{
		 myDataBase.execSQL("update config set sin_audio="+String.valueOf(n));
	}
	
	public int stat_palabras_rango(int max)
	{
		// Counts progreso rows whose period is strictly below max.
		Cursor resultado=myDataBase.query("progreso",new String[]{"_id"},"periodo<?",new String[]{String.valueOf(max)},null,null,null);
		resultado.moveToFirst();
		int can=resultado.getCount();
		resultado.close();
		return can;
	}
	
	public void vincular_cuenta(int idu, String email, String hash) 
	{
		myDataBase.execSQL("update config set idu=?,email=?,hash=?",new Object[]{idu,email,hash});
	}
	
	/**
	 * Each row becomes id x dia x periodo x time, each ended by y. Dia is written before periodo,
	 * although the query lists them the other way round. For example, id 7, periodo 3, dia 2, time
	 * 0 gives "7x2x3x0y", and an empty table gives "".
	 */
	public String generar_listado() 
	{
		Cursor resultado=myDataBase.query("progreso",new String[]{"_id","periodo","dia","time"},null,null,null,null,null);
		String listado="";
		resultado.moveToFirst();
		while(resultado.isAfterLast()==false)
		{
			listado+=resultado.getString(0)+"x"+resultado.getString(2)+"x"+resultado.getString(1)+"x"+resultado.getString(3)+"y";
			resultado.moveToNext();
		}
		resultado.close();
		return listado;
	}
	
	/**
	 * Only ids present in es_en are written; their progreso row is replaced with the given values
	 * and time 0.
	 */
	public void actualizar_sincro(int idp, int dia, int periodo) {
		Cursor resultado=myDataBase.query("es_en",new String[]{"_id"},"_id=?",new String[]{String.valueOf(idp)},null,null,null);
		if(resultado.getCount()!=0)
		{
			myDataBase.execSQL("delete from progreso where _id="+String.valueOf(idp));
			myDataBase.execSQL("insert into progreso (dia,periodo,_id,time) values ("+String.valueOf(dia)+","+String.valueOf(periodo)+","+String.valueOf(idp)+",0)");
		}
		resultado.close();
	}
}
