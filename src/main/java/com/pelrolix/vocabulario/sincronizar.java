/*
 * Screen that links the app to a remote course account, unlinks it, and merges study progress with
 * the server. onCreate reads the stored email, user id and last-sync time, then shows the link
 * panel or the unlink panel depending on whether the id is zero. Linking and syncing send
 * form-encoded POSTs on background threads and pass the reply to the UI thread through
 * runOnUiThread, where the database, panels and dialogs are updated. An id of 0 is the unlinked
 * marker throughout: unlinking writes it, and sync will not start while it holds. The shared
 * database helper field is reassigned and reopened for each operation, then closed afterwards.
 */
package com.pelrolix.vocabulario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class sincronizar extends Activity {
	RelativeLayout vincular;
	RelativeLayout desvincular;
	Button vincular_b;
	Button desvincular_b;
	EditText email;
	EditText pass;
	TextView ultima_fecha;
	ImageView sincronizar_i;
    DataBaseHelper myDbHelper;
    /**
     * Non-cancelable progress dialog shown by sincronizar_funcion and dismissed by
     * sincronizar_servidor on success, on server rejection and on connection failure.
     */
    AlertDialog alertDialog_sincro;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sincronizar);
        
        vincular=(RelativeLayout)findViewById(R.id.vincular);
        desvincular=(RelativeLayout)findViewById(R.id.desvincular);

        vincular_b=(Button)findViewById(R.id.vincular_b);
        vincular_b.setOnClickListener(click_vincular);
        
        desvincular_b=(Button)findViewById(R.id.desvincular_b);
        desvincular_b.setOnClickListener(click_desvincular);
        
        ultima_fecha=(TextView)findViewById(R.id.ultima_fecha);
        email=(EditText)findViewById(R.id.email);
        pass=(EditText)findViewById(R.id.pass);
        
        sincronizar_i=(ImageView)findViewById(R.id.sincronizar_i);
        sincronizar_i.setOnClickListener(click_sincronizar);        

        // The database is held open only for these initial reads; a stored idu of 0 means no
        // account is linked.
        myDbHelper=new DataBaseHelper(this);
        myDbHelper.openDataBase();
        email.setText(myDbHelper.sacar_email());
        if(myDbHelper.sacar_idu()==0){
        	estado_no_vinculado();
        } else {
        	estado_vinculado();
        }
        // The stored value is in Unix seconds, and 0 is shown as never synced.
        poner_ultima(myDbHelper.sacar_ultima());
        
        myDbHelper.close();
    }
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
	 * 32 characters; it returns an empty string only when MD5 is unavailable.
	 */
	public String md5(String in) {
	    MessageDigest digest;
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(in.getBytes());
	        byte[] bytes = digest.digest();
	        StringBuffer sb = new StringBuffer();
	        for (int i = 0; i < bytes.length; i++) {
	        	// Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" rather
	        	// than a sign-extended "ffffffff".
	        	String h=Integer.toHexString(bytes[i]  & 0xFF);
	        	// A byte below 16 gives a single hex digit, so it is left-padded: 0x05 gives "5"
	        	// and then "05", which keeps the digest at two characters per byte.
	        	while(h.length()<2){
	        		h="0"+h;
	        	}
	            sb.append(h);
	        }
	        return sb.toString();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	
	private View.OnClickListener click_vincular=new View.OnClickListener() {

		public void onClick(View v) {
			vincular_cuenta();
			
		}
	};
	
	/**
	 * Only the MD5 of the password is sent and later stored, never the typed text. An empty email
	 * is sent as the literal string "null", so the field is never empty.
	 */
	private void vincular_cuenta(){
		
		String v_email=email.getText().toString();
		String v_pass=pass.getText().toString();
		final String v_hash=md5(v_pass);
		if ("".equals(v_email)) {
			v_email="null";
		}
		// The inner Runnable can only capture final locals, so the possibly replaced email is
		// copied here.
		final String f_email=v_email;
		// the request runs off the UI thread; its answer is shown back on it
		new Thread(new Runnable() { public void run() {
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.verbalia.example/curso2/movil/login.php");
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("email", f_email));
            nameValuePairs.add(new BasicNameValuePair("hash", v_hash));
            nameValuePairs.add(new BasicNameValuePair("accion", "vincular"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            ResponseHandler<String> responseHandler=new BasicResponseHandler();
            final String response = httpclient.execute(httppost, responseHandler);
            
            runOnUiThread(new Runnable() { public void run() {
            // Any reply containing "error" is a failed login and leaves the link panel showing;
            // every other reply is treated as success.
            if (response.contains("error")){
            	// No dialog is built if the activity is already closing, since its window is going
            	// away.
            	if (isFinishing()) return;
            	AlertDialog alertDialog;
            	alertDialog = new AlertDialog.Builder(sincronizar.this).create();
        		alertDialog.setTitle("Error");
        		alertDialog.setMessage("Datos de acceso a Verbalia incorrectos");
        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) { 
        		} });
        		alertDialog.show();
        		estado_no_vinculado();
            } else {
            	myDbHelper=new DataBaseHelper(sincronizar.this);
            	myDbHelper.openDataBase();
            	// response has the form <idu>N</idu>
            	myDbHelper.vincular_cuenta(Integer.parseInt(response.substring(5, response.indexOf("</idu>"))), f_email, v_hash);
            	myDbHelper.close();
            	estado_vinculado();
            	// The password field is cleared and the keyboard is hidden from both fields once
            	// the account is linked.
            	pass.setText("");
            	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                 if (imm != null) { imm.hideSoftInputFromWindow(pass.getWindowToken(), 0); imm.hideSoftInputFromWindow(email.getWindowToken(), 0); }
            }
            }});
            
        } catch (ClientProtocolException e) {
        	// sin_con posts its own work to the UI thread, so it can be called from this
        	// background thread.
        	sin_con();
        } catch (IOException e) {
        	sin_con();
        }
		}}).start();
	}
	
	private View.OnClickListener click_desvincular=new View.OnClickListener() {

		public void onClick(View v) {
			desvincular_f();
		}
	};
	
	/**
	 * Writing id 0 with an empty email and hash restores the unlinked state that onCreate and
	 * sincronizar_funcion test for. It also runs after the server rejects the stored credentials
	 * during a sync.
	 */
	public void desvincular_f(){
		myDbHelper=new DataBaseHelper(this);
        myDbHelper.openDataBase();
    	myDbHelper.vincular_cuenta(0, "", "");
    	myDbHelper.close();
    	estado_no_vinculado();
	}
	
	/**
	 * Only one of the two panels is visible at a time; INVISIBLE keeps the hidden panel's layout
	 * space.
	 */
	private void estado_vinculado(){
		vincular.setVisibility(View.INVISIBLE);
    	desvincular.setVisibility(View.VISIBLE);
	}
	
	private void estado_no_vinculado(){
		vincular.setVisibility(View.VISIBLE);
    	desvincular.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shows the connection-failure dialog on the UI thread, whichever thread calls it.
	 */
	private void sin_con(){
		runOnUiThread(new Runnable() { public void run() {
		if (isFinishing()) return;
		AlertDialog alertDialog;
    	alertDialog = new AlertDialog.Builder(sincronizar.this).create();
		alertDialog.setTitle("Error");
		alertDialog.setMessage("No se ha podido establecer conexión con el servidor. Compruebe que se encuentra conectado a internet.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) { 
		} });
		alertDialog.show();
		}});
	}
	
	private View.OnClickListener click_sincronizar=new View.OnClickListener() {

		public void onClick(View v) {
			sincronizar_funcion();
		}
	};
	
	/**
	 * Syncing is only possible with a linked account. The progress dialog cannot be cancelled, so
	 * the user waits while sincronizar_servidor runs on a new thread.
	 */
	protected void sincronizar_funcion() {
		myDbHelper=new DataBaseHelper(this);
		myDbHelper.openDataBase();
		int idu=myDbHelper.sacar_idu();
		myDbHelper.close();
		
		if (idu!=0){
			alertDialog_sincro = new AlertDialog.Builder(sincronizar.this).create();
    		alertDialog_sincro.setTitle("Sincronizando");
    		alertDialog_sincro.setMessage("Estamos sincronizando su progreso con el curso de inglés Verbalia.example. Esta operación se puede demorar unos segundos.");
    		alertDialog_sincro.setCancelable(false);
    		alertDialog_sincro.show();
    		// the request runs off the UI thread, while the dialog stays on screen
            new Thread(new Runnable() {
				
				public void run() {
					sincronizar_servidor();
				}
			}).start();
		} else {

			AlertDialog alertDialog;
	    	alertDialog = new AlertDialog.Builder(this).create();
	    	alertDialog.setTitle("Cuenta no Vinculada");
	    	alertDialog.setMessage("ATENCIÓN: La sincronización solo es aplicable a los alumnos del curso de inglés online Verbalia.example . Antes de poder sincronizar con el curso de inglés Verbalia.example, es necesario que vincule su cuenta, para ello tiene que introducir el email de acceso al curso y la contraseña. Le aconsejamos que sincronice frecuentemente, así evitará estudiar las mismas palabras en el curso online y en esta aplicación.");
	    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) { 
    		} });
    		alertDialog.show();
		}
		
	}
	
	
	/**
	 * Runs on a background thread. The database opened here stays open through the request and is
	 * closed by whichever branch handles the outcome. Sends the user id, the stored hash, the
	 * local listing and the current time.
	 */
	private void sincronizar_servidor(){
		myDbHelper=new DataBaseHelper(this);
		myDbHelper.openDataBase();
		String hash=myDbHelper.sacar_hash();
		String listado=myDbHelper.generar_listado();
		int idu=myDbHelper.sacar_idu();
		// Milliseconds are divided by 1000 to give Unix seconds, e.g. 12,345,678 ms gives 12,345.
		int now=(int) Math.floor(new Date().getTime() / 1000);
		
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.verbalia.example/curso2/movil/sincro.php");
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
            nameValuePairs.add(new BasicNameValuePair("idu", String.valueOf(idu)));
            nameValuePairs.add(new BasicNameValuePair("hash", hash));
            nameValuePairs.add(new BasicNameValuePair("accion", "sincronizar"));
            nameValuePairs.add(new BasicNameValuePair("listado", listado));
            nameValuePairs.add(new BasicNameValuePair("now", String.valueOf(now)));
            
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			ResponseHandler<String> responseHandler=new BasicResponseHandler();
            final String respuesta = httpclient.execute(httppost, responseHandler);
            
            runOnUiThread(new Runnable() { public void run() {
            String response = respuesta;
            // "<ok>0</ok>" means the server rejected the stored id and hash, so the account is
            // unlinked and the user must link it again.
            if(response.contains("<ok>0</ok>")){
            	myDbHelper.close();
            	alertDialog_sincro.dismiss();
            	AlertDialog alertDialog;
        		alertDialog = new AlertDialog.Builder(sincronizar.this).create();
        		alertDialog.setTitle("Error");
        		alertDialog.setMessage("Error de validación de cuenta, al parecer ha cambiado su email o contraseña recientemente, vuelva a vincular su cuenta con Verbalia.example");
        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) { 
        		} });
        		alertDialog.show();
        		desvincular_f();
            } else {
            	
            	//La respuesta ok pero todavia llega con <ok>1</ok>
            	response=response.replace("<ok>1</ok>", "");
            	// After the markers are removed, only the record text remains.
            	response=response.replace("<n_listado>", "");
            	response=response.replace("</n_listado>", "");
            	//AHORA LLEGA [{palabras}x...x{palabras}y]
            	
            	String[] cada_palabra=response.split("y");
            	int i=0;
            	int cantidad= cada_palabra.length-1;
            	while (i<cantidad){
            		// Each record holds three integers, a word id, a day and a period, and each
            		// record overwrites that word's local progress.
            		String[] datos_p=cada_palabra[i].split("x");
            		int idp=Integer.valueOf(datos_p[0]);
            		int dia=Integer.valueOf(datos_p[1]);
            		int periodo=Integer.valueOf(datos_p[2]);
            		myDbHelper.actualizar_sincro(idp, dia, periodo);
            		i++;
            	}
            	
            	// The time is taken after the updates are applied, then shown and saved as the
            	// last sync.
            	int t=(int) Math.floor(new Date().getTime() / 1000);
            	poner_ultima(t);
            	myDbHelper.salvar_ultima(t);
            	myDbHelper.close();
            	alertDialog_sincro.dismiss();
            	AlertDialog alertDialog;
        		alertDialog = new AlertDialog.Builder(sincronizar.this).create();
        		alertDialog.setTitle("Sincronización terminada");
    	    	alertDialog.setMessage("La sincronización entre su dispositivo y Verbalia.example se ha completado. Puede continuar estudiando en el curso online o aprender más vocabulario en esta aplicación.");
        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) { 
        		} });
        		alertDialog.show();
            }
            }});
            
		} catch (ClientProtocolException e) {
			// Both failure paths close the database opened before the request, remove the progress
			// dialog and report the missing connection.
			myDbHelper.close();
			alertDialog_sincro.dismiss();
			sin_con();
		} catch (IOException e) {
			myDbHelper.close();
			alertDialog_sincro.dismiss();
			sin_con();
		}
	}
	
	/**
	 * Formats Unix seconds as d/m/yyyy h:mm in the device's time zone. The value is widened to
	 * long before multiplying, since seconds times 1000 exceeds the int range. getMonth is
	 * zero-based and getYear counts from 1900, hence the +1 and +1900.
	 */
	private void poner_ultima(int u){
		if (u==0){
			ultima_fecha.setText("Última sincronización: nunca");
		}else{
			long ms=(long)u*1000;
			Date d = new Date(ms);
			
			String fecha=String.valueOf(d.getDate())+"/"+String.valueOf(d.getMonth()+1)+"/"+String.valueOf(d.getYear()+1900)+" "+String.valueOf(d.getHours())+":";
			// Only minutes are zero-padded, so 9 hours and 5 minutes shows as 9:05.
			if(d.getMinutes()<10){
				fecha=fecha+"0"+String.valueOf(d.getMinutes());
			} else {
				fecha=fecha+String.valueOf(d.getMinutes());
			}
			
			ultima_fecha.setText("Última sincronización: "+fecha);
		}
	}
}
