/*
 * Wraps one SQLite file, bundled as an asset and tracked as a manifest item, so the rest of the
 * app can query it with raw SQL strings. OpenFile must run first: it records the context, fills
 * the static DB_PATH, copies the asset when needed and opens the db connection that every query
 * method reads. The query helpers append ORDER BY and LIMIT clauses to the caller's SQL and read
 * rows through TableData.Init or column 0. They report failure by returning 0, false or null
 * instead of throwing. close releases both db and the NorbeRaSQLHelper.
 */
package com.norbera.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class NorbeRaDatabase extends ManifestItem {
	/**
	 * Static, so every instance shares the directory set by the most recent OpenFile call; until
	 * then it is "", and paths built from it are just filePath.
	 */
	private static String DB_PATH = "";
	/**
	 * The asset that copyDataBase copies whatever filePath is, so every instance starts from the
	 * same content.
	 */
	private static String DB_NAME = "data/course_0.jet";
	
	/**
	 * Set only by openDataBase; the query methods return their empty result while it is null.
	 */
	private SQLiteDatabase db;
	
	NorbeRaSQLHelper sqlData;

	private Context myContext;
	
	public NorbeRaDatabase(String tmpPath, String tmpDownloadUrlPrefix) {
		super(tmpPath, tmpDownloadUrlPrefix);
		
		manifestType = ManifestType.ManifestTypeDb;
		
		// Drops the first two characters of tmpPath, e.g. "./course.db" becomes "course.db"; a
		// path shorter than two characters throws.
		filePath = tmpPath.substring(2);
	}
	
	/**
	 * Returns true only when the file was already present locally, whether or not it then opened;
	 * myContext and DB_PATH are set first because copyDataBase reads both.
	 */
	public boolean OpenFile(Context context) {
		myContext = context;
		
		DB_PATH = ApplicationData.GetLocalPath(context, "");
		
		boolean bAlreadyExisted = false;
		if (filePath != null && ManifestItemFactory.FileExistsLocal(filePath, context)) {
			bAlreadyExisted = true;
			sqlData = new NorbeRaSQLHelper(context, filePath);
			if (checkDataBase(filePath)) {
				Log.i("NorbeRaDatabase", "Database valid");
				openDataBase();
			}
			else {
				// The local file that failed to open is overwritten with the asset, but db is not
				// opened on this path.
				try {
					copyDataBase();
				} 
				catch (IOException e) {
					Log.e("NorbeRaDatabase", "Unable to copy database");
				}
				Log.i("NorbeRaDatabase", "Database invalid");
			}
		}
		else {
			// With no local file the asset is copied before the open check, so a failed copy
			// leaves checkDataBase false and db unopened.
			try {
				copyDataBase();
			} 
			catch (IOException e) {
				Log.e("NorbeRaDatabase", "Unable to copy database");
			}
			
			sqlData = new NorbeRaSQLHelper(context, filePath);
			if (checkDataBase(filePath)) {
				Log.i("NorbeRaDatabase", "Database valid");
				openDataBase();
			}
		}
		
		return bAlreadyExisted;
	}
	
	/**
	 * Uses DB_PATH, so it targets the intended file only after OpenFile has set the directory;
	 * returns whether the delete succeeded.
	 */
	protected boolean DeleteFile() {
		boolean status = false;
		
		File file = new File(DB_PATH + filePath);
		if (file.delete() == true) {
			status = true;
			
			try {
				Log.i("NorbeRaDatabase", "Succesful deletion of invalid database file " + filePath);
			}
			catch (Exception e) {
			}
		}
		else {
			try {
				Log.e("NorbeRaDatabase", "Unable to delete invalid database file " + filePath);
			}
			catch (Exception e) {
			}
			
		}
		
		return status;
	}

	public void PrintInfo() {
	}

	/**
	 * Checks the file at DB_PATH + filePath. The file is opened read-write and closed again at once.
	 */
	public boolean ValidateFile() {
		boolean bValid = false;
		
		bValid = checkDatabaseWithFullPath(DB_PATH + filePath);
		
		return bValid;
	}
	
	/**
	 * Checks DB_PATH plus only the last path segment, e.g. "sub/x.db" is opened as DB_PATH +
	 * "x.db", while the existence test uses the full filePath; DB_PATH must already be set by an
	 * OpenFile call.
	 */
	public static boolean Validate(Context context, String filePath) {
		boolean bValid = false;
		
		String[] arr = filePath.split("/");
		String fileTitle = arr[arr.length - 1];
		
		if (filePath != null && ManifestItemFactory.FileExistsLocal(filePath, context)) {
			NorbeRaSQLHelper sqlData = new NorbeRaSQLHelper(context, filePath);

			if (checkDataBase(fileTitle) == true) {
				bValid = true;
			}
		}
														
		return bValid;
	}

	Cursor courseCursor;
	/**
	 * Returns the integer in column 0 of the first row, so the query should yield a single number
	 * such as a count; 0 covers no row, a missing or closed connection and any exception.
	 */
	public int GetNumItems(String stringQuery) {
		int ret = 0;
		
		if (db == null) return ret;
		
		Cursor cursor = null;
		
		if (db.isOpen() == false) {
			Log.e("NorbeRaDatabase", "Database not open");
			return ret;
		}
		
		try {
			cursor = db.rawQuery(stringQuery, null);
			if (cursor.moveToNext()) {
				ret = cursor.getInt(0);
				cursor.close();
			}
			else {
				cursor.close();
				ret = 0;
			}
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			ret = 0;
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			ret = 0;
			if (cursor != null) cursor.close();
		}
		
		
		return ret;
	}
	
	/**
	 * Returns true whenever the row exists, even if Init reports failure, unlike the two-argument
	 * GetItem.
	 */
	boolean GetItem(String sqlStatement, String orderByField, int idx, TableData tableData) {
		boolean ret = false;
		
		if (db == null) return ret;
		
		Cursor cursor = null;
		String tmpSqlStatement = sqlStatement; 
		
		// ORDER BY is always added, so orderByField must be non-empty; e.g. "SELECT * FROM t",
		// "id", 2 becomes "SELECT * FROM t ORDER BY id LIMIT 1 OFFSET 2", the third row.
		tmpSqlStatement += " ORDER BY ";
		tmpSqlStatement += orderByField;
		
		tmpSqlStatement += " LIMIT 1 OFFSET ";
		tmpSqlStatement += idx;
		
		if (ApplicationData.EP_DEBUG) Log.i("NorbeRaDatabase", "GetItem: " + tmpSqlStatement);
		
		if (db.isOpen() == false) {
			Log.e("NorbeRaDatabase", "Database not open");
			return ret;
		}
		
		try {
			cursor = db.rawQuery(tmpSqlStatement, null);
			if  (cursor.moveToNext()) {
				tableData.Init(cursor);
				cursor.close();
				
				ret = true;
			}
			else {
				cursor.close();
			}
			
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		
		return ret;
	}

	/**
	 * Fills existing entries of tableDataList by position rather than adding to it, so the list
	 * must hold at least maxItems objects; returns the number of rows read, or 0 on any error even
	 * when some entries were already filled.
	 */
	int GetItemList(String sqlStatement, String orderByField, int offset, int maxItems, ArrayList<TableData> tableDataList) {
		int ret = 0;
		
		if (db == null) return ret;
		
		Cursor cursor = null;
		String tmpSqlStatement = sqlStatement; 
		
		if (orderByField.length() > 0) {
			tmpSqlStatement += " ORDER BY ";
			tmpSqlStatement += orderByField;
		}
		
		// E.g. offset 10 and maxItems 5 reads rows 11 to 15 of the result into entries 0 to 4.
		tmpSqlStatement += " LIMIT ";
		tmpSqlStatement += maxItems;
		tmpSqlStatement += " OFFSET ";
		tmpSqlStatement += offset;
		
		if (db.isOpen() == false) {
			Log.e("NorbeRaDatabase", "Database not open");
			return ret;
		}
		
		try {
			cursor = db.rawQuery(tmpSqlStatement, null);
			while  (cursor.moveToNext()) {
				// An index past the list's end throws IndexOutOfBoundsException, which the generic
				// catch turns into a 0 result.
				tableDataList.get(ret).Init(cursor);
				++ret;
			}

			cursor.close();
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			ret = 0;
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			ret = 0;
			if (cursor != null) cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * Runs sqlStatement unchanged and returns Init's own result; there is no isOpen check here, so
	 * a closed connection ends in the catch blocks with false.
	 */
	boolean GetItem(String sqlStatement, TableData tableData) {
		boolean ret = false;
		
		if (db == null) return ret;
		
		Cursor cursor = null;
		
		if (ApplicationData.EP_DEBUG) Log.i("NorbeRaDatabase", "GetItem: " + sqlStatement);
		
		try {
			cursor = db.rawQuery(sqlStatement, null);
			if  (cursor.moveToNext()) {
				ret = tableData.Init(cursor);
				cursor.close();
			}
			else {
				cursor.close();
			}
			
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		
		return ret;
	}

	/**
	 * Always clears resultList before filling it.
	 */
	boolean GetList(String sqlStatement, String orderByField, ArrayList<String> resultList) {
		return GetList(sqlStatement, orderByField, resultList, true);
	}

	/**
	 * Each order field is prefixed with "a.", so the query must name a table or alias a; e.g.
	 * fields x, y, z give " ORDER BY a.x, a.y, a.z".
	 */
	boolean GetList(String sqlStatement, String orderByField1, String orderByField2, String orderByField3, ArrayList<String> resultList, boolean bClearList) {
		boolean ret = false;

		if (db == null) return ret;
		
		Cursor cursor = null;

		if (sqlStatement == null) return ret;

		if (resultList == null) return ret;

		if (bClearList == true) resultList.clear();

		String tmpSqlStatement = sqlStatement;
		
		tmpSqlStatement += " ORDER BY a.";
		tmpSqlStatement += orderByField1;
		tmpSqlStatement += ", a.";
		tmpSqlStatement += orderByField2;
		tmpSqlStatement += ", a.";
		tmpSqlStatement += orderByField3;
		
		if (ApplicationData.EP_DEBUG) Log.i("NorbeRaDatabase", "GetList: " + tmpSqlStatement);
		
		try {
			cursor = db.rawQuery(tmpSqlStatement, null);
			while (cursor.moveToNext()) {
				// Only column 0 is collected, read as a string.
				resultList.add(cursor.getString(0));
			}
			cursor.close();
			// True means the query ran, even when it returned no rows; on an exception the list
			// may already hold some rows.
			ret = true;
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}

		return ret;
	}
	
	/**
	 * With bClearList false the rows are appended to what the list already holds; an empty
	 * orderByField leaves the statement unordered.
	 */
	boolean GetList(String sqlStatement, String orderByField, ArrayList<String> resultList, boolean bClearList) {
		boolean ret = false;
		
		if (db == null) return ret;
		
		Cursor cursor = null;

		if (sqlStatement == null) return ret;

		if (resultList == null) return ret;

		if (bClearList == true) resultList.clear();

		String tmpSqlStatement = sqlStatement;
		
		if (orderByField.length() > 0) {
			tmpSqlStatement += " ORDER BY ";
			tmpSqlStatement += orderByField;
		}
		
		if (ApplicationData.EP_DEBUG) Log.i("NorbeRaDatabase", "GetList: " + tmpSqlStatement);
		
		try {
			cursor = db.rawQuery(tmpSqlStatement, null);
			while (cursor.moveToNext()) {
				resultList.add(cursor.getString(0));
			}
			cursor.close();
			ret = true;
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}

		return ret;
	}

	/**
	 * Always clears resultList and runs the statement exactly as given.
	 */
	boolean GetList(String sqlStatement, ArrayList<String> resultList) {
		boolean ret = false;
		
		if (db == null) return ret;
		
		Cursor cursor = null;

		if (sqlStatement == null) return ret;

		if (resultList == null) return ret;

		resultList.clear();

		if (ApplicationData.EP_DEBUG) Log.i("NorbeRaDatabase", "GetList: " + sqlStatement);
		
		try {
			cursor = db.rawQuery(sqlStatement, null);
			while (cursor.moveToNext()) {
				resultList.add(cursor.getString(0));
			}
			cursor.close();
			ret = true;
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
			if (cursor != null) cursor.close();
		}

		return ret;
	}

	/**
	 * The caller owns the returned cursor and must close it, e.g. through CloseCursor; null is
	 * returned on a query error, and a null db raises a NullPointerException that the generic
	 * catch also turns into null.
	 */
	public Cursor GetCursor(String stringQuery) {
		Cursor ret = null;
		
		try {
			ret = db.rawQuery(stringQuery, null);
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
		}
		catch (Exception e) {
			Log.e("NorbeRaDatabase", "Exception: " + e.getLocalizedMessage());
		}
		
		return ret;
	}
	
	public void CloseCursor(Cursor cursor) {
		cursor.close();
	}
	
	public void courseFinish() {
		courseCursor.close();
	}
	
	/**
	 * Needs sqlData and myContext, both set in OpenFile; when the file does not open, the helper
	 * is asked for a readable database before the asset is copied to the target path, and a copy
	 * failure is only printed.
	 */
	public void createDataBase() {

		boolean dbExist = checkDataBase(filePath);
		
		if (!dbExist) {
			sqlData.getReadableDatabase();
			
			try {
				copyDataBase();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A file counts as valid when it opens read-write; the connection is closed at once, and
	 * exceptions other than SQLiteException reach the caller.
	 */
	private static boolean checkDatabaseWithFullPath(String fullDbPath) {
		boolean bPathValid = false;
		
		SQLiteDatabase checkDB = null;
		
		try {
			checkDB = SQLiteDatabase.openDatabase(fullDbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
		}
		
		if(checkDB != null){
			checkDB.close();
		}

		bPathValid = checkDB != null ? true : false;
		

		return bPathValid;
	}
	
	/**
	 * Same test as checkDatabaseWithFullPath, with dbName taken relative to the static DB_PATH.
	 */
	private static boolean checkDataBase(String dbName) {
		boolean bPathValid = false;
		
		SQLiteDatabase checkDB = null;
		
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + dbName, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (android.database.sqlite.SQLiteException e) {
			Log.e("NorbeRaDatabase", "SQLiteException: " + e.getLocalizedMessage());
		}
		
		if(checkDB != null){
			checkDB.close();
		}

		bPathValid = checkDB != null ? true : false;
		

		return bPathValid;
	}

	/**
	 * Overwrites DB_PATH + filePath with the bytes of asset DB_NAME; an IOException from either
	 * stream reaches the caller after the streams are closed.
	 */
	private void copyDataBase() throws IOException {

		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = null;
		try {
		// Set the output file stream up:
		String outFileName = DB_PATH + filePath;
		
		myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		}
		finally {
			// Close the streams
			try {
				if (myOutput != null) myOutput.close();
			}
			finally {
				// Runs even when closing the output throws, so the input stream is still released.
				myInput.close();
			}
		}
	}

	/**
	 * openDatabase throws SQLiteException when the file cannot be opened, so callers run
	 * checkDataBase first.
	 */
	public void openDataBase() {
		db = SQLiteDatabase.openDatabase(DB_PATH + filePath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * sqlData is assigned in OpenFile, so close needs OpenFile to have run; db is checked for null
	 * because it may never have been opened.
	 */
	public void close() {

		if (db != null)
			db.close();
		sqlData.close();

	}


}
