package com.garreza.toserbayogya.setting;

/**
 * A store's map position; Store only declares an array of it.
 */
public class Koordinat 
{
}
