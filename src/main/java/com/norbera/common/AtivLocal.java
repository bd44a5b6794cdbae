package com.norbera.common;

/**
 * Base of the localized string table (EPLocal). Holds the language columns every string row
 * uses: 0 English, 1 Portuguese, 2 German, 3 Dutch, 4 and 5 Spanish, 6 and 7 French.
 * EPUtility.GetLocalForAtivLocal maps the device language to one of these columns.
 */
public class AtivLocal
{
	public static final int LANG_ENGLISH = 0;
	public static final int LANG_PORTUGUESE = 1;
	public static final int LANG_GERMAN = 2;
	public static final int LANG_DUTCH = 3;
	public static final int LANG_SPANISH = 4;
	public static final int LANG_FRENCH = 6;
}
