package com.pelrolix.vocabulario;

public class Utiles {
	
	public static String sacar_idioma1(String t, String pais){
		
		//El Pais 'UN' es un caso especial que le corresponde.
		//Scualquier de los audios en Español.
		if(pais.equals("UN"))
			pais="CO";
		
		// No "#PAIS$" marker: keep the text before the first '#'; otherwise keep the text after
		// the marker up to the next '#'.
		if(t.split("#"+pais+"\\$").length==1){
			
			try {
				t = t.split("#")[0];
			} catch(java.lang.ArrayIndexOutOfBoundsException e){}
		} else {
			
			try {
				t = t.split("#"+pais+"\\$")[1].split("#")[0];
			} catch(java.lang.ArrayIndexOutOfBoundsException e){}
		}
		
		return t;
		
	}
	
	public static String sacar_idioma2(String t, int audio){
		
		String[] temp = t.split("#");
		
		if(temp.length==1){
			
			return temp[0];
			
		} else if(temp.length==2){

			// With two variants, audio must be 1 or 2; any other value throws.
			return temp[audio-1];

		} else {
			
			return "";
			
		}
		
	}
	
	
}
