/*
 * Wraps one SQLite database file opened through an SQLiteOpenHelper, with helpers to run raw SQL,
 * to insert, update and delete rows built from string lists, and to read results into TableData
 * objects or string lists. Open must be called before any other method, since every query goes
 * through the db field it sets. The insert and update helpers build SQL text with single-quoted
 * values, while RemoveItem binds its key value. Errors are logged and turned into false or zero
 * results rather than thrown. Cursors are closed before each method returns, except the one handed
 * out by GetCursor.
 */
package com.norbera.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class BaseDatabase
{
    private static String DATABASE_NAME = "userprofile.db";
    private static final int DATABASE_VERSION = 3;

	/**
	 * Set by OpenHelper.onCreate when the database file is first created; static, so it is shared
	 * by all instances and is never reset in this class.
	 */
	public static boolean created = false;
	Cursor	courseCursor;

	/**
	 * Chooses in Open between a readable and a writable handle.
	 */
	boolean readOnly = true;

	public BaseDatabase(Context context,boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	public boolean Created()
	{
	   return created;
	}

	private SQLiteDatabase db;
	NorbeRaSQLHelper sqlData;

	public boolean Open(Context context)
	{
        ApplicationData.GetCurrentConfid(context);
        OpenHelper openHelper = new OpenHelper(context);
        // Getting either handle runs the helper's onCreate or onUpgrade when needed, which may set
        // created.
        if(readOnly)
            db = openHelper.getReadableDatabase();
        else
            db = openHelper.getWritableDatabase();
        String dbPath = db.getPath();
        if(ApplicationData.EP_DEBUG)
        	Log.i("BaseDatabase", "Retrieved writeable database at: "+dbPath);

		return true;
	}


    /**
     * This method drops the given table.
     *
     * All the old data in this table is lost.
     */
    public void DropTable(String table)
    {
        // The table name is concatenated into the SQL, so it must be a valid identifier.
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    public boolean ExecQuery(String query)
    {
        boolean rc = false;
        try
        {
            db.execSQL(query);
            rc = true;
        }
        catch (SQLiteException e)
        {
            Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
        }
        catch(Exception e)
        {
            Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
        }
       return rc;
	}
    /**
     * The key value is bound as a parameter, but table and column names are concatenated. The
     * result is true whenever execSQL does not throw, including when no row matched.
     */
    public boolean RemoveItem(String table, String keyName, String keyVal)
    {
        boolean rc = false;
        String query = "DELETE FROM ";
        query += table;
        query += " WHERE ";
        query += keyName;
        query += " = ?";
        try
        {
            db.execSQL(query, new Object[] { keyVal });
            rc = true;
        }
        catch (SQLiteException e)
        {
            Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
        }
        catch(Exception e)
        {
            Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
        }
        return rc;
    }

    /*
         INSERT INTO table1 (column1, column2 )
         VALUES( value1, value2 );
    */
    public boolean InsertItem(String table, TableData tableData)
    {
    	String query = "INSERT INTO ";
        query += table;
        query += " (";
        ArrayList<String> fieldList = tableData.GetFieldList();
        // Columns and values are matched by position, so both lists must have the same length and
        // order.
        for(int i = 0;i < fieldList.size();i++)
        {
            if(i != 0)
                query += ", ";
            query += fieldList.get(i);
        }
        query += ") ";
        query += "VALUES (";
        ArrayList<String> valList = tableData.GetValList();
        for(int i = 0;i < valList.size();i++)
        {
	     if(i != 0)
                query += ", ";
	     // Each value becomes a quoted literal: O'Neil becomes 'O''Neil', and a null entry becomes
	     // the text 'null' through String.valueOf.
	     query += "'";
	     // escape quotes so the value stays inside its literal
	     query += String.valueOf(valList.get(i)).replace("'", "''");
	     query += "'";
        }
        query += ")";
        if(ApplicationData.EP_DEBUG)
            Log.i("NorbeRaDatabase","InsertItem: "+query);
        boolean rc = false;
        try
        {
           db.execSQL(query);
           rc = true;
        }
        catch (SQLiteException e)
        {
           Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
        }
        catch(Exception e)
        {
            Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
        }
        return rc;
    }

    /**
     UPDATE table SET
     field1 = 'value1',
     field2 = 'value2'
     WHERE key1 = 'keyValue1' AND key2 = 'keyValue2';
     */
    public boolean UpdateItem(String table,  ArrayList<String> fieldList, ArrayList<String> valueList, ArrayList<String> keyList, ArrayList<String> valKeyList)
    {
        // fieldList pairs with valueList and keyList pairs with valKeyList by index, and key
        // conditions are joined with AND. Example: fields [name], values [Bo], keys [id], key
        // values [7] give UPDATE t SET name = 'Bo' WHERE id = '7'. An empty key list leaves a bare
        // WHERE, which fails to execute and returns false.
        String query = "UPDATE ";
        query += table+" SET ";
        for(int i = 0;i < fieldList.size();i++)
        {
            if( i != 0)
                query += ", ";
            query += fieldList.get(i)+" = ";
            query += "'";
            query += String.valueOf(valueList.get(i)).replace("'", "''");
            query += "'";
        }
        query += " ";
        query += "WHERE ";
        for(int i = 0;i < keyList.size();i++)
        {
            if(i != 0)
                query += " AND ";
            query += keyList.get(i)+" = ";
            query += "'";
            query += String.valueOf(valKeyList.get(i)).replace("'", "''");
            query += "'";
        }
        if(ApplicationData.EP_DEBUG)
            Log.i("NorbeRaDatabase","UpdateItem: "+query);
        boolean rc = false;
        try
        {
            db.execSQL(query);
            rc = true;
        }
        catch (SQLiteException e)
        {
            Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
        }
        catch(Exception e)
        {
            Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
        }
        return rc;
    }

    /**
     * Reads an int from the first column of the first row, suited to a SELECT COUNT query. Returns
     * 0 when the database is closed, no row comes back, or the query fails.
     */
    public int GetNumItems(String sqlStatement)
    {
        int numItems = 0;
        Cursor cursor = null;
        if(!db.isOpen())
        {
            Log.e("NorbeRaDatabase","Database not open");
        }
        else
        {
        try
            {
            	cursor = db.rawQuery(sqlStatement, null);
            	if(cursor.moveToNext())
            	{
                   numItems = cursor.getInt(0);
                   cursor.close();
            	}
                else
                {
                   cursor.close();
                }
            }
            catch (SQLiteException e)
            {
               Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
            }
            catch(Exception e)
            {
               Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
            }
        }
        return numItems;
    }

    public void courseFinish()
    {
       courseCursor.close();
    }

    boolean GetItem(String sqlStatement, String orderbyField, int pos,TableData tableData)
    {
        boolean rc = false;
        Cursor cursor = null;
        // ORDER BY, LIMIT and OFFSET are appended, so sqlStatement must not already end in those
        // clauses. pos is zero-based: pos 3 returns the fourth row in that order.
        sqlStatement += " ORDER BY ";
        sqlStatement += orderbyField;
        sqlStatement += " LIMIT 1 OFFSET ";
        sqlStatement += pos;
        if(ApplicationData.EP_DEBUG)
            Log.i("NorbeRaDatabase","GetItem: "+sqlStatement);
        if(!db.isOpen())
        {
            Log.e("NorbeRaDatabase","Database not open");
        }
        else
        {
      try
      {
               cursor = db.rawQuery(sqlStatement, null);
               if(cursor.moveToNext())
               {
               	  tableData.Init(cursor);
               	  cursor.close();
               	  rc = true;
               }
               else
               {
               	  cursor.close();
               }
            }
            catch (SQLiteException e)
            {
                Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
            }
            catch(Exception e)
            {
                Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
            }
    }
        return rc;
    }

    int GetItemList(String sqlStatement, String orderByField, int startPos, int count, ArrayList<TableData> tableDataList)
    {
        int items = 0;
        Cursor cursor = null;
        // startPos 20 with count 10 selects rows 21 through 30 of the ordered result.
        sqlStatement += " ORDER BY ";
        sqlStatement += orderByField;
        sqlStatement += " LIMIT ";
        sqlStatement += count;
        sqlStatement += " OFFSET ";
        sqlStatement += startPos;
        if(ApplicationData.EP_DEBUG)
            Log.i("NorbeRaDatabase","GetItemList: "+sqlStatement);
        if(!db.isOpen())
        {
            Log.e("NorbeRaDatabase","Database not open");
        }
        else
        {
      try
      {
               cursor = db.rawQuery(sqlStatement, null);
               while (cursor.moveToNext())
               {
                  // Init fills entries that already exist rather than adding new ones, so
                  // tableDataList must hold at least count objects beforehand.
                  tableDataList.get(items).Init(cursor);
                  items++;
                  }
               cursor.close();
            }
            catch (SQLiteException e)
            {
                Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
               // Any error reports 0 rows, even if some entries were already filled.
               items = 0;
            }
            catch(Exception e)
            {
                Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
               if(cursor != null)
                  cursor.close();
               items = 0;
            }
            }
        return items;
    }

    /**
     * The statement runs as given, and only its first row is used.
     */
    boolean GetItem(String sqlStatement, TableData tableData)
    {
        boolean rc = false;
        Cursor cursor = null;
        if(ApplicationData.EP_DEBUG)
            Log.i("NorbeRaDatabase","GetItem: "+sqlStatement);
        try
        {
            cursor = db.rawQuery(sqlStatement, null);
            if(cursor.moveToNext())
            {
                tableData.Init(cursor);
                cursor.close();
                rc = true;
            }
            else
            {
                cursor.close();
            }
        }
        catch (SQLiteException e)
        {
            Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
            if(cursor != null)
               cursor.close();
        }
        catch(Exception e)
        {
              Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
              if(cursor != null)
                 cursor.close();
        }
        return rc;
    }

    // get List of strings from DB
    int GetList(String sqlStatement,ArrayList<String> list)
    {
        int items = 0;
        Cursor cursor = null;
        if((sqlStatement != null) && (list != null))
        {
            // The list is cleared before the query, so after an error it may hold some rows while
            // 0 is returned.
            list.clear();
            if(ApplicationData.EP_DEBUG)
                Log.i("NorbeRaDatabase","GetList: "+sqlStatement);
            try
            {
                cursor = db.rawQuery(sqlStatement, null);
                while (cursor.moveToNext())
                {
                    String item = cursor.getString(0);
                    list.add(item);
                }
                cursor.close();
                items = list.size();
            }
            catch (SQLiteException e)
            {
                Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
                if(cursor != null)
                    cursor.close();
            }
            catch(Exception e)
            {
                Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
                if(cursor != null)
                    cursor.close();
            }
        }
        return items;
    }

    // get two Lists of strings from DB
    int GetTwoLists(String sqlStatement,ArrayList<String> list1, ArrayList<String> list2)
    {
        int items = 0;
        Cursor cursor = null;
        if((sqlStatement != null) && (list1 != null))
        {
            list1.clear();
            // When list2 is null, list1 has already been cleared but no query runs, and the result
            // is 0.
            if(list2 != null)
            {
                list2.clear();
                if(ApplicationData.EP_DEBUG)
                    Log.i("NorbeRaDatabase","GetList: "+sqlStatement);
                try
                {
                    cursor = db.rawQuery(sqlStatement, null);
                    while (cursor.moveToNext())
                    {
                        String item1 = cursor.getString(0);
                        list1.add(item1);
                        // The second column is read for the same row, which keeps the two lists
                        // aligned by index.
                        String item2 = cursor.getString(1);
                        list2.add(item2);
                    }
                    cursor.close();
                    items = list1.size();
                }
                catch (SQLiteException e)
                {
                    Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
                    if(cursor != null)
                        cursor.close();
                }
                catch(Exception e)
                {
                    Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
                    if(cursor != null)
                        cursor.close();
                }
            }
        }
        return items;
    }

// get Cursor
    public Cursor GetCursor(String query)
    {
        if(ApplicationData.EP_DEBUG)
            Log.i("BaseDatabase", "GetCursor: "+query);
        Cursor cursor = null;
        try
        {
            // Returns null on failure. A non-null cursor belongs to the caller, who must close it,
            // for example through CloseCursor.
            cursor = db.rawQuery(query, null);
        }
        catch (SQLiteException e)
        {
            Log.e("NorbeRaDatabase","SQLiteException: "+e.getLocalizedMessage());
        }
        catch(Exception e)
        {
            Log.e("NorbeRaDatabase","Exception: "+e.getLocalizedMessage());
        }
        return cursor;
    }
    public void CloseCursor(Cursor cursor)
    {
        cursor.close();
    }

    public void close()
    {
       // db is closed only if Open assigned it.
       if(db != null)
          db.close();
        sqlData.close();
    }
    
    private static class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(Context context)
        {
            // Raising DATABASE_VERSION makes the helper call onUpgrade on existing files the next
            // time they are opened.
            super(context,DATABASE_NAME , null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)
        {
        	BaseDatabase.created = true;
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w("Example",
                    "Upgrading database, this will drop tables and recreate.");
            // The upgrade only delegates to onCreate, which sets the created flag; no tables are
            // changed here.
            onCreate(db);
        }
    }

 	
}
//////////////////////////////////////////////////////////////////////////////////
