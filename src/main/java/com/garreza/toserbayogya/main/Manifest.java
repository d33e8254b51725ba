/*
 * Holds two custom permission names as string constants in a nested permission class, for code
 * that needs them by name.
 */
package com.garreza.toserbayogya.main;

/**
 * Permission names declared by this app.
 */
public final class Manifest {
	
	public static final class permission {
		
		public static final String MAPS_RECEIVE = "com.garreza.toserbayogya.main.permission.MAPS_RECEIVE";
		public static final String C2D_MESSAGE = "com.garreza.toserbayogya.main.permission.C2D_MESSAGE";
	}
}
