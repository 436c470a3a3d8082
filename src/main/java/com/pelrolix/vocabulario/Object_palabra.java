package com.pelrolix.vocabulario;

/**
 * Holds one word during a session: its id, the two texts, and the stored period. Fractional
 * errors, attempts and the group and batch numbers are set by Gestor_ejercicios. A random value is
 * drawn once at construction.
 */
public class Object_palabra {
	private int idp;
	private String idioma1;
	private String idioma2;
	private int periodo;
	private double errores;
	private int intentos;
	private int grupo;
	private int tanda;
	/**
	 * Drawn from [0, 1) when the object is created.
	 */
	private double rand;
	
	public Object_palabra()
	{
		set_Rand(Math.random());
	}
	
	public int get_Idp()
	{
		return idp;
	}
	
	public void set_Idp(int idp)
	{
		this.idp=idp;
	}
	
	public String get_Idioma1()
	{
		return idioma1;
	}
	
	public void set_Idioma1(String idioma1)
	{
		this.idioma1=idioma1;
	}
	
	public String get_Idioma2()
	{
		return idioma2;
	}
	
	public void set_Idioma2(String idioma2)
	{
		this.idioma2=idioma2;
	}
	
	public int get_Periodo()
	{
		return periodo;
	}
	
	public void set_Periodo(int periodo)
	{
		this.periodo=periodo;
	}
	
	public double get_Errores()
	{
		return errores;
	}
	
	public void set_Errores(double errores)
	{
		this.errores=errores;
	}
	
	public int get_Intentos()
	{
		return intentos;
	}
	
	public void set_Intentos(int intentos)
	{
		this.intentos=intentos;
	}
	
	public int get_Grupo()
	{
		return grupo;
	}
	
	public void set_Grupo(int grupo)
	{
		this.grupo=grupo;
	}
	
	public int get_Tanda()
	{
		return tanda;
	}
	
	public void set_Tanda(int tanda)
	{
		this.tanda=tanda;
	}
	
	public void inc_Intentos()
	{
		intentos++;
	}
	
	/**
	 * Adds rather than replaces, so partial error amounts accumulate across attempts.
	 */
	public void inc_Errores(double e)
	{
		errores+=e;
	}
	
	public double get_Rand()
	{
		return rand;
	}
	
	public void set_Rand(double rand)
	{
		this.rand=rand;
	}
}
