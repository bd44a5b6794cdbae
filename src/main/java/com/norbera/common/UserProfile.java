package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

public class UserProfile extends AsyncTask<URL, Context, String> implements HttpPostFileHandler {
	long					ts = 0;
	int						serverQueryRate = 0;
	HttpPostFileUpload		userProfilePostUpload = null;
	LinkedList<UserProfileHandler>		handlerList = new LinkedList<UserProfileHandler>();
	
	ArrayList<TableData> itemList = new ArrayList<TableData>();
	BaseDatabase	db = null;
	Activity		activity = null;
	private long	mStartTime	= 0; 
	private Handler	mHandler	= new Handler();
	String packageName = "";
	// Runs a profile sync and reschedules itself
	private Runnable	mUpdateTimeTask	= new Runnable()
										{
											public void run()
											{
												long start = mStartTime;
												long millis = SystemClock.uptimeMillis() - start;
												int seconds = (int)(millis / 1000);
												int minutes = seconds / 60;
												seconds     = seconds % 60;
												TimerUpdate();	
												mHandler.postAtTime(this, start + (((minutes * 60) + seconds + 1) * 1000));
											}
										};
	
	public UserProfile(Context c)
	{
		activity = (Activity)c;
		GetTimeStamp( );
		
		for (int i = 0; i < 30; i++)
			itemList.add(new UserProfileItem());
		
		// If we are in test mode, set the server query rate to 4 seconds
		if (ApplicationData.Get(activity).EP_APP_TESTMODE)
			serverQueryRate = 4;// seconds
		else
			serverQueryRate = 60;// seconds
		
		packageName = c.getPackageName();
		db   = new BaseDatabase(c, false);
		if( db.Open(c) ) {
			if( db.Created() ) {
				Log.i("UserProfile", "UserProfile db created successfully");
				String create_str = "CREATE TABLE userprofile (" +
															"confid   varchar(20)  NOT NULL," +
															"user     varchar(40)  NOT NULL," +
															"eptable  varchar(20)  NOT NULL," +
															"type     varchar(20)  NOT NULL," +
															"tid      varchar(20)  NOT NULL," +
															"idx      varchar(20)  NOT NULL DEFAULT 0," +
															"ts       varchar(20)  NOT NULL," +
															"oper     varchar(20)  NOT NULL," +
															"val      text         NOT NULL," +
															"PRIMARY KEY (confid, user, eptable, type, tid, idx))";

				// Create a new Table
				if( db.ExecQuery(create_str) )
					Log.e("UserProfile", "UserProfile table created successfully");
				else
					Log.e("UserProfile", "UserProfile table create failed");
			}
		} else {
			Log.e("UserProfile", "UserProfile db failed to open successfully");
		}
	}

	public void SetActivity(Activity a)
	{
		activity = a;
	}

	public void GetTimeStamp( )
	{
		String ts_str = ApplicationData.GetSettingString("urn:norbera:all:userprofile:ts:val", activity);
		if( ts_str != null && !ts_str.equals("")) {
		   ts = Long.valueOf(ts_str).longValue();
		}
	}

	public void UpdateTimeStamp( ) {
		// Save off the current timestamp
		ts = EPUtility.GetTimeMs(activity ) / 1000;
		String ts_str = String.valueOf(ts);
		if( ApplicationData.EP_DEBUG )
			Log.i("UserProfile", "Updating TimeStamp: " + ts_str);
		ApplicationData.SetSettingString("urn:norbera:all:userprofile:ts:val", ts_str, activity);				
	}
	
	public int GetFieldArrayFromType(	String table,
										String type,
										ArrayList<String> id_list)
	{
		int ret = -1;
		String confid = ApplicationData.GetCurrentConfid(null);
		
		// Find the stored tids of the given table and type
		String nam_str = "SELECT tid FROM userprofile WHERE eptable ='";
		nam_str += table;
		nam_str += "' AND type='";
		nam_str += type;
		nam_str += "'";
		nam_str += " AND confid='";
		nam_str += confid;
		nam_str += "' AND oper='store'";
		
		ret = db.GetList(nam_str, id_list);
		
		return ret;
	}
	
	public int GetItemArrayFromTable(	String table,
										ArrayList<TableData> item_list)
	{
		int ret = -1;
		String confid = ApplicationData.GetCurrentConfid(null);
		
		// Find all stored items of the given table
		String nam_str = "SELECT * FROM userprofile WHERE eptable = '";
		nam_str += table;
		nam_str += "'";
		nam_str += " AND confid='";
		nam_str += confid;
		nam_str += "' AND oper='store'";
		
		ret = db.GetItemList(nam_str, "type", 0, item_list.size(), item_list);
		
		return ret;
	}
	
	
	/******************************************************************************************
	 * Get a specific item from the "userprofile" database. Returns null if it is not found.
	 ******************************************************************************************/
	public UserProfileItem GetItem(	String table,
								String type,
								String tid)
	{
		UserProfileItem up_item = null;
		
		String confid = ApplicationData.GetCurrentConfid(null);
		
		String query_str = "SELECT * FROM userprofile WHERE eptable ='";
		query_str += table;
		query_str += "'";
		query_str += " AND type='";
		query_str += type;
		query_str += "'";
		query_str += " AND tid='";
		query_str += tid;
		query_str += "'";
		query_str += " AND confid='";
		query_str += confid;
		query_str += "'";

		// Query Params
		up_item = new UserProfileItem();
		
		if( !db.GetItem(query_str, up_item) )
			up_item = null;
		
		return up_item;
	}
	
	/******************************************************************************************
	 * Get a specific item from the "userprofile" database. Returns null if it is not found.
	 ******************************************************************************************/
	public UserProfileItem GetItem(	String table,
								String type,
								String tid,
								String idx)
	{
		UserProfileItem up_item = null;
		
		String confid = ApplicationData.GetCurrentConfid(null);
		
		String query_str = "SELECT * FROM userprofile WHERE eptable ='";
		query_str += table;
		query_str += "'";
		query_str += " AND type='";
		query_str += type;
		query_str += "'";
		query_str += " AND tid='";
		query_str += tid;
		query_str += "'";
		query_str += " AND idx='";
		query_str += idx;
		query_str += "'";
		query_str += " AND confid='";
		query_str += confid;
		query_str += "'";

		// Query Params
		up_item = new UserProfileItem();
		
		if( !db.GetItem(query_str, up_item) )
			up_item = null;
		
		return up_item;
	}
	
	/******************************************************************************************
	 * Determine if a specific entry exists in the "userprofile" datatbase. Only the entry with
	 * idx "0" for the specified table/type/tid/confid combination is checked.
	 ******************************************************************************************/
	private boolean Exists(	String table,
							String type,
							String tid)
	{
		return Exists(table, type, tid, "0");
	}
	/******************************************************************************************
	 * Determine if a specific entry exists in the "userprofile" datatbase. Only the specific idx type will cause
	 * the function to return true.
	 ******************************************************************************************/
	private boolean Exists(	String table,
							String type,
							String tid,
							String idx)
	{
		boolean ret = false;
		String confid = ApplicationData.GetCurrentConfid(null);
		
		// Make sure entry doesn't already exist in the table
		String count_str = "SELECT count(*) FROM userprofile WHERE eptable ='";
		count_str += table.replace("'", "''");
		count_str += "'";
		count_str += " AND type='";
		count_str += type.replace("'", "''");
		count_str += "'";
		count_str += " AND tid='";
		count_str += tid.replace("'", "''");
		count_str += "'";
		count_str += " AND idx='";
		count_str += idx.replace("'", "''");
		count_str += "'";
		count_str += " AND confid='";
		count_str += confid;
		count_str += "'";

		// Query Params
		Cursor cursor = db.GetCursor(count_str);
		if( cursor != null ) {
			int count = 0;
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();	
			
			if( count > 0 ) {
				ret = true;
			} else
				ret = false;
		}
		
		return ret;
	}

	/******************************************************************************************
	 * Determine if a specific stored item exists in the "userprofile" datatbase for the
	 * specified table/type/tid/idx/confid combination.
	 ******************************************************************************************/
	public boolean ItemExists(	String table,
								String type,
								String tid,
								String idx)
	{
		boolean ret = false;
		String confid = ApplicationData.GetCurrentConfid(null);
		
		// Make sure entry doesn't already exist in the table
		String count_str = "SELECT count(*) FROM userprofile WHERE eptable ='";
		count_str += table;
		count_str += "'";
		count_str += " AND type='";
		count_str += type;
		count_str += "'";
		count_str += " AND tid='";
		count_str += tid;
		count_str += "'";
		count_str += " AND idx='";
		count_str += idx;
		count_str += "'";
		count_str += " AND confid='";
		count_str += confid;
		count_str += "' AND oper='store'";

		// Query Params
		Cursor cursor = db.GetCursor(count_str);
		if( cursor != null ) {
			int count = 0;
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();	
			
			if( count > 0 ) {
				ret = true;
			} else
				ret = false;
		}
		
		return ret;
	}
	
	/******************************************************************************************
	 * Determine if a specific stored item exists in the "userprofile" datatbase for the
	 * specified table/type/tid/confid combination with idx "0".
	 ******************************************************************************************/
	public boolean ItemExists(	String table,
								String type,
								String tid)
	{
		return ItemExists(table, type, tid, "0");
	}
	
	/******************************************************************************************
	 * Add row the "userprofile" datatbase. All entries for the
	 * specified table, type, tid, idx, oper, val, confid, user combination will 
	 * be added with default time and confid values.
	 ******************************************************************************************/
	public boolean Add(	String table,
						String type,
						String tid,
						String idx,
						String oper,
						String val)
	{
		UserProfileItem uItem = new UserProfileItem();
		uItem.Init("", "", table, type, tid, idx, "", oper, val.replace("'", "`"));
		return AddItem(uItem);
	}
	
	/******************************************************************************************
	 * Add row the "userprofile" datatbase. All entries for the
	 * specified table, type, tid, idx, ts, oper, val, confid, user combination will 
	 * be added with a default value for confid.
	 ******************************************************************************************/
	public boolean Add(	String table,
						String type,
						String tid,
						String idx,
						String ts,
						String oper,
						String val)
	{
		UserProfileItem uItem = new UserProfileItem();
		uItem.Init("", "", table, type, tid, idx, ts, oper, val.replace("'", "`"));
		return AddItem(uItem);
	}
	
	/******************************************************************************************
	 * Add row the "userprofile" datatbase. All entries for the specified table,
	 * type, tid, confid combination will updated with the supplied information. If the entry
	 * already exists, field will be updated. Otherwise, a new entry for the field will be made.
	 ******************************************************************************************/
	public boolean AddItem(	UserProfileItem uItem)
	{
		boolean ret = false;
		String confid = ApplicationData.GetCurrentConfid(null);
		uItem.SetConfid(confid);
		
		// get the current time
		if( uItem.GetTS().equals("") ) {
			uItem.SetTS(String.valueOf(EPUtility.GetTimeMs(activity ) / 1000));
		}
		
		if( Exists(uItem.GetTable(), uItem.GetType(), uItem.GetTid(), uItem.GetIdx()) ) {
			
			// Update current entry
			ArrayList<String> columns = new ArrayList<String>();
	   		columns.add("ts");
	   		columns.add("oper");
	   		columns.add("val");
	   		ArrayList<String> fields = new ArrayList<String>();
	   		fields.add(uItem.GetTS());
	   		fields.add(uItem.GetOper());
	   		fields.add(uItem.GetVal().replace("'", "`"));
	   		ArrayList<String> clause_fields = new ArrayList<String>();
	   		clause_fields.add("confid");
	   		clause_fields.add("eptable");
	   		clause_fields.add("type");
	   		clause_fields.add("tid");
	   		clause_fields.add("idx");
	   		ArrayList<String> values = new ArrayList<String>();
	   		values.add(uItem.GetConfid());
	   		values.add(uItem.GetTable());
	   		values.add(uItem.GetType());
	   		values.add(uItem.GetTid());
	   		values.add(uItem.GetIdx());
			ret = db.UpdateItem("userprofile", columns, fields, clause_fields, values);
		} else {
			// Add a new entry for the current field
			ret = db.InsertItem("userprofile", uItem);
		}
			
		return ret;
	}
	
	/******************************************************************************************
	 * Update a row of the "userprofile" datatbase with the ts and oper of the given item, if an
	 * entry with idx "0" exists for its table, type, tid, confid combination.
	 ******************************************************************************************/
	public boolean RemoveItem(	UserProfileItem uItem)
	{
		boolean ret = false;
		
		// Update the current entry with the item's ts and oper
		if( Exists(uItem.GetTable(), uItem.GetType(), uItem.GetTid())) {
			// Update the current entry
			ArrayList<String> columns = new ArrayList<String>();
	   		columns.add("ts");
	   		columns.add("oper");
	   		ArrayList<String> fields = new ArrayList<String>();
	   		fields.add(uItem.GetTS());
	   		fields.add(uItem.GetOper());
	   		ArrayList<String> clause_fields = new ArrayList<String>();
	   		clause_fields.add("confid");
	   		clause_fields.add("eptable");
	   		clause_fields.add("type");
	   		clause_fields.add("tid");
	   		clause_fields.add("idx");
	   		ArrayList<String> values = new ArrayList<String>();
	   		values.add(uItem.GetConfid());
	   		values.add(uItem.GetTable());
	   		values.add(uItem.GetType());
	   		values.add(uItem.GetTid());
	   		values.add(uItem.GetIdx());
			ret = db.UpdateItem("userprofile", columns, fields, clause_fields, values);

		}
		
		return ret;
	}
	
	/******************************************************************************************
	 * Remove row the "userprofile" datatbase. Only the specific idx type will
	 * have an oper of "remove" set against it.
	 ******************************************************************************************/
	public boolean Remove(	String table,
							String type,
							String tid,
							String idx)
	{
		boolean ret = false;
		
		// Update the current entry to store an operator of "remove"
		if( Exists(table, type, tid, idx) ) {
			// Get current confid
			String confid = ApplicationData.GetCurrentConfid(null);
			
			// Update the current entry
			ArrayList<String> columns = new ArrayList<String>();
	   		columns.add("ts");
	   		columns.add("oper");
	   		ArrayList<String> fields = new ArrayList<String>();
	   		fields.add(String.valueOf(EPUtility.GetTimeMs(activity ) / 1000));
	   		fields.add("remove");
	   		ArrayList<String> clause_fields = new ArrayList<String>();
	   		clause_fields.add("confid");
	   		clause_fields.add("eptable");
	   		clause_fields.add("type");
	   		clause_fields.add("tid");
	   		if( idx != null )
	   			clause_fields.add("idx");
	   		ArrayList<String> values = new ArrayList<String>();
	   		values.add(confid);
	   		values.add(table);
	   		values.add(type);
	   		values.add(tid);
	   		if( idx != null )
	   			values.add(idx);
			ret = db.UpdateItem("userprofile", columns, fields, clause_fields, values);

		}
		
		return ret;
	}
	
	/******************************************************************************************
	 * Remove row the "userprofile" datatbase. The entry with idx "0" for the specified
	 * table, type, tid, confid combination will have an oper of "remove" set against it.
	 ******************************************************************************************/
	public boolean Remove(	String table,
							String type,
							String tid)
	{
		return Remove(table, type, tid, "0");
	}
	
	/******************************************************************************************
	 * Query the "userprofile" datatbase for the entries of the current conference that have
	 * changed since the last sync and load them into itemList.
	 ******************************************************************************************/
	public int GetUserProfileItems(	)
	{
		int ret = 0;
		String confid = ApplicationData.GetCurrentConfid(null);
		
		// Query all the data that has been added since the last time we sync'd
		String count_str = "SELECT * FROM userprofile WHERE ts >= '";
		count_str += String.valueOf(ts);
		count_str += "' AND confid='";
		count_str += confid;
		count_str += "'";
		
		ret = db.GetItemList(count_str, "ts", 0, itemList.size(), itemList);
		while (ret > 0 && ret >= itemList.size()) {
			for (int i = 0; i < 30; i++)
				itemList.add(new UserProfileItem());
			ret = db.GetItemList(count_str, "ts", 0, itemList.size(), itemList);
		}
		
		return ret;
	}
	
	public int FindItemsByType(String type, ArrayList<String> item_ids) {
		int ret = 0;
		
		// Query all the table ids that are of the type specified
		String count_str = "SELECT tid FROM userprofile WHERE type='";
		count_str += type;
		count_str += "' AND confid='";
		count_str += ApplicationData.GetCurrentConfid(null);
		count_str += "' AND oper='store'";
		
		ret = db.GetList(count_str, item_ids);
		
		return ret;
	}
	
	public int FindItemsByTypesWithDistinctId(String table, ArrayList<String> types, ArrayList<String> item_ids, ArrayList<String> indexes) {
		int ret = 0;

		// Query all the table ids that are of the types specified
		String count_str = "SELECT tid, idx FROM userprofile WHERE (";
		for (int i = 0; i < types.size(); i++) {
			if (i != 0) {
				count_str += " OR ";
			}
			count_str += "type='";
			count_str += types.get(i);
			count_str += "' ";
		}
		count_str += ") ";
		count_str += " AND eptable='";
		count_str += table;
		count_str += "' AND confid='";
		count_str += ApplicationData.GetCurrentConfid(null);
		count_str += "' AND oper='store' ";
		count_str += " GROUP BY tid, idx";
		count_str += " ORDER BY tid, idx";
		
		Log.i("UserProfile", "Query: " + count_str);
		
		if (indexes != null) {
			ret = db.GetTwoLists(count_str, item_ids, indexes);
		}
		else {
			ret = db.GetList(count_str, item_ids);
		}
		
		return ret;
	}
	
	public int FindItemsByTableAndId(String table, String tid, ArrayList<String> types)
	{
		int ret = 0;

		// Query all the stored table ids matching the table and id specified
		String count_str = "SELECT tid FROM userprofile WHERE eptable='";
		count_str += table;
		count_str += "' AND tid='";
		count_str += tid;
		count_str += "' AND confid='";
		count_str += ApplicationData.GetCurrentConfid(null);
		count_str += "' AND oper='store'";
		
		ret = db.GetList(count_str, types);
		
		return ret;
	}

	/******************************************************************************************
	 * Builds the user profile XML document from the first num_items queried items.
	 ******************************************************************************************/
	public String BuildOutputXml(int num_items) {
		
		// Build the User Profile XML Document from the items
		UserProfileXml userProfileXml = new UserProfileXml("/data/data/" + packageName + "/files/userprofile.xml");
		String xml_data = "";
		
		// Build the user profile document
		if( userProfileXml.Create() ) {
			// Get the current time
			String cur_ts = String.valueOf(EPUtility.GetTimeMs(activity ) / 1000);
			String last_ts = String.valueOf(ts);
			userProfileXml.SetHeader(cur_ts, last_ts, String.valueOf(this.serverQueryRate));
			
			for (int i = 0; i < num_items; i++) {
				UserProfileItem up_item = (UserProfileItem)itemList.get(i);
				userProfileXml.AddItem(up_item.GetTable(), up_item.GetType(), up_item.GetTid(), up_item.GetIdx(), up_item.GetTS(), up_item.GetOper(), up_item.GetVal());
			}
			
			// Get a local string representation to send via the HTTPPOST
			xml_data = userProfileXml.GetXmlAsString();
			
			Log.i("UserProfile", "UserProfile Data: " + xml_data);
		} else
			Log.e("UserProfile", "Unable to create UserProfileXml");

		return xml_data;
	}
	
	/******************************************************************************************
	 * Generic entry point to an asynchronous HTTPPost to sync userprofile data and receive updates
	 ******************************************************************************************/
	public boolean PostXmlData(String xml_data) {

		String url = ApplicationData.GetDefine(activity, "ROOT_DOMAIN");
		
		if( url.equals("http://localhost:8888/") )
			url = "http://10.0.2.2:8888/";
		url += "web/page.php?project=";
		url += ApplicationData.GetCurrentConfid(null);
		url += "&page=UserProfile";
		url += "&action=UserProfile&id=";
		
		if( url != null && !url.equals("")) {
			   
			// If we are in test mode, login with the test username and password
			if (ApplicationData.Get(activity).EP_APP_TESTMODE)
			{
				String test_username = ApplicationData.GetDefine(activity, "EP_TEST_USER");
				String test_password = ApplicationData.GetDefine(activity, "EP_TEST_PASS");
				
				ApplicationData.SetUsername(activity, "urn:norbera:udent:userprofile", test_username);
				ApplicationData.SetPassword(activity, "urn:norbera:udent:userprofile", test_password);
			}
			
			// Send the User Profile XML Document to the server and wait for a response
			userProfilePostUpload = new HttpPostFileUpload(url, "urn:norbera:udent:userprofile", xml_data, "userprofile", this);
			if( userProfilePostUpload.Request(url, activity, "urn:norbera:udent:userprofile") ) {
				return true;
			} else
				Log.i("UserProfile", "Unable to update UserProfile");
		} else
			Log.e("UserProfile", "Invalid UserProfile URL");
		return false;
	}
	
	/******************************************************************************************
	 * Generic entry point to sync the userprofile data to the server and get and updates or changes
	 * that have occurred on the server and need to be synced to the mobile.
	 ******************************************************************************************/
	public boolean Sync(Activity a) {
		
		// Holds number of items queried from the database
		int num_items;
	
		// Get all items since the last request
		num_items = GetUserProfileItems();
		
		String xml_data = BuildOutputXml(num_items);
		
		return PostXmlData(xml_data);
	}

	public String GetTestURN( )
	{
		String urn = "";
		// retrieve the URN to execute based on NorbeRa user profile entry
		UserProfileItem up_item = GetItem("", "test", "execute");
		if (up_item != null)
			urn = up_item.GetTid();
		return urn;
	}

	public void SetTestStateVisible()
	{
		Add("", "test", "state", "0", "", "store", "VISIBLE");
	}

	public void SetTestStateSuccess()
	{
		Add("", "test", "state", "0", "", "store", "SUCCESS");
	}

	public void SetTestStateFailure()
	{
		Add("", "test", "state", "0", "", "store", "FAILURE");
	}

	@Override
	public void HttpPostFileDisplayLogin(String login_identifier) {
	}

	public void HttpPostFileDisplayLogin(
			String login_identifier,
			String msg, 
			String icon) {}
	
	@Override
	public void HttpPostFileUsernameCancel() {}

	@Override
	public void HttpPostFileReceivedError() {
		Log.e("UserProfile", "HttpPostFileReceivedError");

		if (ApplicationData.Get(activity).EP_APP_TESTMODE)
			TimerStart(500);// Every 1/2 second a test check is made
		else
			TimerStart(30000);// Half a minute between profile synchronizations
	}

	@Override
	public void HttpPostFileReceived(String val) {
		InputStream is = null;
		
		try {
			is = new ByteArrayInputStream(val.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("UserProfile", "UnsupportedEncodingException: " + e.getLocalizedMessage());
		}
		
		// Build the User Profile XML Document from the items
		UserProfileXml userProfileXml = new UserProfileXml("/data/data/" + packageName + "/files/userprofile.xml");
		if( userProfileXml.parseXmlFile(is, true) ) {
			// If the first node is a comment, log it
			Node n = userProfileXml.doc.getFirstChild();
			if(n.getNodeType() == 8 ) {
				Comment c = (Comment)n;
				Log.i("UserProfile", "Log: " + c.getData());
			}
			
			// User profile entries to be stored in the mobile's userprofile table
			UserProfileItem setItem;
		
			// Get the total number of user profile entries in the User Profile XML
			int num_settings = userProfileXml.GetNumSubItems(0);
			Log.i("UserProfile", "Number items: " + num_settings);
			
			for (int i = 0; i < num_settings; i++) {
				// Get each user profile entry
				setItem = userProfileXml.GetItem(i);
			
				// if the entry isn't already in the users profile, add it to the database
		        // Make sure it was sync's on the server since we last sync'd with them
				long tdiff = ts - Long.parseLong(setItem.GetTS());
				if( tdiff <= 1 ) {
					
					// Set To/From information so we can decide what to do with it
					String confid = ApplicationData.GetCurrentConfid(null);
					String user = ApplicationData.GetUsername(activity, "urn:norbera:udent:userprofile");
					setItem.SetConfid(confid);
					setItem.SetUser(user);
					
					// Replace or add the item based on what the incoming oper is
					if( setItem.GetOper().equals("remove")) {
						Log.i("UserProfile", "****************************************");
						Log.i("UserProfile", "RemoveItem: " + setItem.GetTable() + " " + setItem.GetType() + " " + setItem.GetTid() + " " + setItem.GetIdx());
						Log.i("UserProfile", "****************************************");
						if( RemoveItem(setItem) ) {
							NotifyUserProfileUpdate(setItem);
						}
					} else if( setItem.GetOper().equals("store")) {
						Log.i("UserProfile", "****************************************");
						Log.i("UserProfile", "AddItem: " + setItem.GetTable() + " " + setItem.GetType() + " " + setItem.GetTid() + " " + setItem.GetIdx());
						Log.i("UserProfile", "****************************************");
						if( AddItem(setItem) ) {
							NotifyUserProfileUpdate(setItem);
						}
					} else if( setItem.GetOper().equals("nostore")) {
						Log.i("UserProfile", "****************************************");
						Log.i("UserProfile", "NoStore: " + setItem.GetTable() + " " + setItem.GetType() + " " + setItem.GetTid() + " " + setItem.GetIdx());
						Log.i("UserProfile", "****************************************");
					} else if( setItem.GetOper().equals("noremove")) {
						Log.i("UserProfile", "****************************************");
						Log.i("UserProfile", "NoRemove: " + setItem.GetTable() + " " + setItem.GetType() + " " + setItem.GetTid() + " " + setItem.GetIdx());
						Log.i("UserProfile", "****************************************");
					}
				} else {
					Log.i("UserProfile", "Rejected TS: " + setItem.GetTable() + " " + setItem.GetType() + " " + setItem.GetTid() + " " + setItem.GetIdx());
					Log.i("UserProfile", "--- Time Difference: " + tdiff);
				}
			}
		} else
			Log.i("UserProfile", "UserProfileXml Empty");
			
		// Update the timestamp
		UpdateTimeStamp();
			
		// perform actions based on test state
		if (ApplicationData.Get(activity).EP_APP_TESTMODE)
		{
			// Get the current test state 
			UserProfileItem stateItem = GetItem("", "test", "state");
			String currentTestState = (stateItem != null) ? stateItem.GetVal().trim() : "";
			
			// For debugging purposes
			if (!currentTestState.equals(""))
				Log.i("UserProfile", "Current test state: " + currentTestState);
			else
				Log.i("UserProfile", "Invalid test state");
			
			if (currentTestState.equals("START"))
			{
				UserProfileItem executeItem = GetItem("", "test", "execute");
				String launchUrn = (executeItem != null) ? executeItem.GetVal().trim() : "";
				if (NorbeRaLaunchFactory.LaunchURN(activity, launchUrn))
				{
					// Set the test state to "RUNNING"
					Add("", "test", "state", "0", "store", "RUNNING");
					Log.i("UserProfile", "Test state changed to: " + GetItem("", "test", "state").GetVal().trim());
				}
				else {
					// Set the test state to "FAILURE"
					Add("", "test", "state", "0", "store", "FAILURE");
					Log.i("UserProfile", "Test state changed to: " + GetItem("", "test", "state").GetVal().trim());
					Add("", "test", "msg", "", "store", "Unable to launch: "+launchUrn);
				}
			}
		}
		
		if (ApplicationData.Get(activity).EP_APP_TESTMODE)
			TimerStart(4000);
		else
			TimerStart(30000);
	}

    @Override
    protected String doInBackground(URL... params) {
    	Log.e("UserProfile", "UserProfile running ...");
        return "Done ...";
    }

    @Override
    protected void onCancelled() {
        Log.e("ManifestDownload", "Async task Cancelled");
    }

    @Override
    protected void onPostExecute(String result) {
    	Log.e("UserProfile", "UserProfile resetting timer");
    	TimerUpdate();
    }

    @Override
    protected void onPreExecute() {
    	Log.e("UserProfile", "UserProfile about to run");
    }
    
    protected void onProgressUpdate(String... values) {
    	Log.e("ManifestDownload", "Progress update");
    }

	void TimerStart(int milli) 
	{
		
        mStartTime = System.currentTimeMillis();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, milli);
        
	}

	void TimerStop() 
	{
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	void TimerUpdate()
	{
		Sync(activity);
	}

	protected void NotifyUserProfileUpdate(UserProfileItem item)
	{
		UserProfileHandler currentHandler;
		int originalSize = handlerList.size();
		Iterator<UserProfileHandler> handlerIterator = handlerList.iterator();
		ArrayList<UserProfileHandler> notifiedHandlers = new ArrayList<UserProfileHandler>();
		
		while(handlerIterator.hasNext()) {
			currentHandler = handlerIterator.next();
			if (notifiedHandlers.contains(currentHandler))
				continue;
			notifiedHandlers.add(currentHandler);
			
			// If no type or id is specified for the current handler, notify it
			if (currentHandler.UserProfileType().equals("") &&
				currentHandler.UserProfileTid().equals("") )
			{
				currentHandler.UserProfileUpdate(item);
			}
			// Check for type specified matches the item type we have updated
			else if (!currentHandler.UserProfileType().equals("") &&
					 currentHandler.UserProfileType().equals(item.GetType()) )
			{
				currentHandler.UserProfileUpdate(item);
			}
			// Check for tid specified matches the item tid we have updated
			else if (!currentHandler.UserProfileTid().equals("") &&
					 currentHandler.UserProfileTid().equals(item.GetTid()) )
			{
				currentHandler.UserProfileUpdate(item);
			}
			
			// This fixes concurrentmodificationexception in the case of a handler trying to remove itself from the handler list immediately upon receiving the update and also for the case where a handler is deleted from within another handler's update.
			if (handlerList.size() != originalSize)
			{
				handlerIterator = handlerList.iterator();// reset the iterator
				originalSize = handlerList.size();
			}	
		}
	}

	public boolean Register(UserProfileHandler handler)
	{
		// We are registering a new handler. Verify the handler has not already been registered
		boolean exists = false;
		for (int i = 0; i < handlerList.size(); i++)
		{
			if (handlerList.get(i) == handler)
			{
				exists = true;
				break;
			}
		}
		if  (exists)
			return false;
		else {
			handlerList.add(handler);
			return true;
		}
	}

	public boolean UnRegister(UserProfileHandler handler)
	{
		for (int i = 0; i < handlerList.size(); i++)
		{
			if (handlerList.get(i) == handler)
			{
				handlerList.remove(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public void HttpPostFileSent() {
		Log.i("UserProfile", "HttpPostFileSent");
	}

	@Override
	public void HttpPostFileSentError() {
		Log.e("UserProfile", "HttpPostFileSentError");
	}
}
