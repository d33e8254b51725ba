/*
 * Holds the server base address as a public per-instance field.
 */
package com.garreza.toserbayogya.setting;

public class Koneksi 
{
	public String BaseURL = "http://www.shop-backend.example/";
}
