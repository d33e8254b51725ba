package com.garreza.toserbayogya.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
