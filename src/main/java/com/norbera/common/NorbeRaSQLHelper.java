/*
 * Provides the SQLiteOpenHelper that NorbeRaDatabase creates for each file name, at schema version
 * 3. Its onCreate only logs and onUpgrade is empty, so it never creates or alters tables itself.
 */
package com.norbera.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NorbeRaSQLHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 3;
	public static final String TABLE = "test";
	public static final String TITLE = "title";
	public static final String TIME = "time";

	public NorbeRaSQLHelper(Context context, String tmpFileName) {
		super(context, tmpFileName, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("NorbeRaSQLHelper", "onCreate: ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
