/*
 * Keeps a list of content files described by an XML manifest and, run as a background AsyncTask,
 * checks a remote manifest for a newer build and installs it from a zipped package. The
 * constructor can fill manifestList at once from the local manifest.xml, falling back to the
 * bundled asset data/manifest.xml; confid picks the directory used for every file. doInBackground
 * compares the remote build with the local or asset build, downloads package_<build>.zip, unzips
 * it, checks that each item in manifest_tmp.xml exists locally, and only then copies it over
 * manifest.xml. onPostExecute reports the outcome to the ManifestDownloadHandler and, while the
 * static timer flag is set, schedules ApplicationData.RestartManifestDownload ten seconds later.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Start it with execute() after SetURL: doInBackground reads this.url and ignores the URL
 * arguments passed to execute.
 */
public class ManifestDownload extends AsyncTask<URL, Context, String> implements UrlFileStoreHandler {

	/**
	 * Created during construction, so it binds to the constructing thread's Looper; the delayed
	 * restart runs on that thread, which must have a Looper, such as the main thread.
	 */
	private Handler mHandler = new Handler();
	private long mStartTime = 0;
	/**
	 * Static, so TimerStop on any instance suspends the periodic restart for all instances; it
	 * starts true, so the first onPostExecute schedules a restart.
	 */
	private static boolean mTimerStarted = true;
		
	/**
	 * Kept in step with manifestList by AddManifestItem and reset by ParseManifestForContent;
	 * GetNumFilesInManifest reads the list size instead.
	 */
	private int numFilesInManifest = 0;
	
	/**
	 * Size from a HEAD request for the package zip, returned by GetPackageDownloadSize; it stays 0
	 * until doInBackground decides to download.
	 */
	private long packageContentLength = 0L;
	/**
	 * Build number of the package being fetched; GetPackageFileSize uses it to name
	 * package_<build>.zip and it stays 0 until doInBackground picks an update.
	 */
	private int  remoteVersionDownloading = 0;
	
	/**
	 * Full address of the remote manifest; removing its first match of manifest.xml gives the base
	 * for package and item files, e.g. a/b/manifest.xml gives a/b/.
	 */
	private String url = "";
	/**
	 * Selects the per-configuration directory for every lookup; when empty, the paths come from
	 * ApplicationData.GetLocalPath without a confid.
	 */
	private String confid = "";
	
	private boolean bNotifications = true;
	
	public long GetPackageDownloadSize()
	{
		return packageContentLength;
	}
	
	/**
	 * Bytes written so far to the package file, which can be compared with GetPackageDownloadSize;
	 * File.length returns 0 while the file does not exist yet.
	 */
	public long GetPackageFileSize()
	{
		String sPath = ApplicationData.GetLocalPath("");
		if( !confid.equals("") ){
			sPath = ApplicationData.GetLocalPath( context, "", confid );
		}
		
		String sPackagePath = sPath+"/package_"+remoteVersionDownloading+".zip";
		File fFile = new File( sPackagePath );
		return fFile.length(); 
	}
	
    public void SetURL( String url )
    {
    	this.url = url;
    }
    
    public void SetConfid( String confid )
    {
    	this.confid = confid;
    }
    
    public void SetNotifications( boolean val )
    {
    	this.bNotifications = val;
    }
    
	private Context context = null;
	/**
	 * These three are filled from the Manifest tag's build, major and minor attributes by
	 * ParseManifestForContent or ParseManifestAllLocal; -1 means no header has been read, and
	 * buildVersion bounds the loop in CleanupManifestFiles.
	 */
	private int buildVersion = -1;
	private int minorVersion = -1;
	private int majorVersion = -1;    
	
	/**
	 * Set once doInBackground has replaced manifest.xml with the package's manifest.
	 */
	private boolean updateInProgress = false;
	
	/**
	 * Cleared when ParseManifestForContent gets no item for an Item tag; nothing here sets it back
	 * to true.
	 */
	private boolean bEnoughFilesAvailableToRun = true;
	/**
	 * Cleared by ParseManifestForDownload on a parser failure or on an item that is neither valid
	 * locally nor downloadable; if it is still true after the parse, bUpdateFinished is set.
	 */
	private boolean bEnoughNewFilesAvailableToRun = true;
    /**
     * Read by onPostExecute to choose between reporting true and false; set only after a new
     * manifest is copied into place or ParseManifestForDownload finishes with every item present.
     */
    private boolean bUpdateFinished = false;
    
	/**
	 * Items from the manifest last parsed by ParseManifestForContent, in document order; each file
	 * name has the form name_build.type.
	 */
	private List<ManifestItem> manifestList;

	private ManifestDownloadHandler handler;
	
 	public int GetNumFilesInManifest()
	{
		return manifestList.size();
	}
	
   public String GetManifestVersion()
    {
    	// E.g. major 2, minor 5 and build 31 give "2:5:31"; before any header is read it gives
    	// "-1:-1:-1".
    	return String.valueOf( majorVersion ) + ":" + String.valueOf( minorVersion ) + ":" + String.valueOf( buildVersion );
    }
    
	
	/**
	 * An empty confid selects ApplicationData's current one. With bStart true the list is filled
	 * on the calling thread, first from the local manifest and, on -1, from the bundled asset;
	 * with bStart false it stays empty.
	 */
	public ManifestDownload (Context context, ManifestDownloadHandler handler, boolean bStart, String confid)
	{
		this.handler = handler;		
		this.context = context;
		
		bUpdateFinished = false;
		
		if( confid.equals("") ){
			this.confid = ApplicationData.GetCurrentConfid( context );
		}
		else {
			this.confid = confid;
		}
		
		manifestList = new ArrayList<ManifestItem>();
		
		if( bStart )
		{
			// -1 comes back when the file can't be opened or the context is null, and also when a
			// file opens but no Manifest tag is read before a parse error, because
			// ParseManifestForContent then returns buildVersion still at -1; every one of these
			// cases falls back to the asset.
			int pmlRet = this.ParseManifestLocal();
			if( pmlRet == -1 )
			{
				Log.i( "ManifestDownload", "ParseManifestLocal failed" );
				if( this.ParseManifestResource() == -1 ){
					Log.i( "ManifestDownload", "ParseManifestResource failed" );
				}				
			}	
		}		
	}
	
	public boolean ManifestExists( Context context )
	{
		return ManifestItemFactory.FileExistsLocal( "manifest.xml",  context, this.confid );
	}	
	
	/**
	 * Seeds the local directory from assets under data/: one file per manifest item plus
	 * manifest.xml, alert.xml and ad.xml. A failed copy sets the result to false but the loop
	 * keeps going; with an empty list nothing is copied and true is returned.
	 */
	public boolean CopyAssetToLocal( Activity activity )
	{
		boolean bRet = true;
		
		// The directory is created for the activity's current confid, which can differ from
		// this.confid when the constructor received one.
		ApplicationData.CreateEventDirectory( this.context, ApplicationData.GetCurrentConfid( activity ) );
		int cnt = GetNumFilesInManifest();
		if( cnt > 0 ){
			for( int i = 0; i < cnt; ++i )
			{
				ManifestItem item = GetItem( i );
				String resource = "data/"+ item.GetFileName();
				// Database items are tried first as a zipped asset and, when unzipping fails,
				// copied as stored; the asset name matches the target, e.g. data/main_3.jet
				// becomes main_3.jet.
				if( item.GetType() == ManifestItem.ManifestType.ManifestTypeDb ){
					if( EPUtility.UnzipAssetToFile( activity, resource, item.GetFileName() ) == true ){
						Log.i( "ManifestDownload", "Successfully unzipped: " + item.GetFileName() );
					}
					else if( EPUtility.CopyAssetToFile( activity, resource, item.GetFileName() ) == true ){
						Log.i( "ManifestDownload", "Successfully copied: " + item.GetFileName() );
					}
					else {
						Log.e( "ManifestDownload", "CopyAssetToLocal failed: " + resource + " " +  item.GetFileName() );
						bRet = false;
					}
				}
				else if( EPUtility.CopyAssetToFile( activity, resource, item.GetFileName() ) == true ){
					Log.i( "ManifestDownload", "Successfully copied: " + item.GetFileName() );
				}
				else {
					Log.e( "ManifestDownload", "CopyAssetToLocal failed: " + resource + " " +  item.GetFileName() );
					bRet = false;
				}
			}

			if( !EPUtility.CopyAssetToFile( activity, "data/manifest.xml", "manifest.xml" ) ){
		 	
				Log.e( "ManifestDownload", "Manifest CopyResourceToLocal failed" );
				bRet = false;
			}
			
			if( !EPUtility.CopyAssetToFile( activity, "data/alert.xml", "alert.xml" ) ){
		 	
				Log.e( "ManifestDownload", "Alert CopyResourceToLocal failed" );
				bRet = false;
			}

			if( !EPUtility.CopyAssetToFile( activity, "data/ad.xml", "ad.xml" ) ){
			 	Log.e( "ManifestDownload", "Ad CopyResourceToLocal failed" );
				bRet = false;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Throws IndexOutOfBoundsException outside 0 to size-1; callers loop below
	 * GetNumFilesInManifest.
	 */
	private ManifestItem GetItem( int idx )
	{
		return manifestList.get( idx );
	}
	
	/**
	 * Linear search on each item's GetName: the first match wins, so later entries with the same
	 * name are never returned, and null means no match.
	 */
	public ManifestItem GetItem( String name )
	{
		ManifestItem item = null;
		
		Log.i( "ManifestDownload", "GetItem: " + name + " manifestList.size= " + manifestList.size() );
		
		int size = manifestList.size();
		for( int idx = 0; idx < size; ++idx )
		{
			if( manifestList.get( idx ).GetName().equals( name ) ){
				Log.i( "ManifestDownload", "GetItem: " + name );
				item = manifestList.get( idx );
				break;
			}
		}
		return item;
	}
	
	/**
	 * Deletes files of builds older than the current manifest: for each n from 0 to buildVersion-1
	 * it removes package_<n>.zip and, for each listed item, name_<n>.<ext>. Returns true when the
	 * loop ran and the list held an item, not when something was deleted; with buildVersion 0 or
	 * -1 nothing runs and it returns false.
	 */
	public boolean CleanupManifestFiles()
	{
		boolean bRet = false;
		boolean bFilesDeleted = false;
		Log.i( "ManifestDownload", "Checking files for deletion" );
		
		// E.g. buildVersion 3 with one xml item whose GetName is news tries package_0.zip to
		// package_2.zip and news_0.xml to news_2.xml.
		for( int vers = 0; vers < buildVersion; ++vers )
		{
			//	delete all package files
			String sPath = ApplicationData.GetLocalPath("");
			if( !confid.equals("") ){
				sPath = ApplicationData.GetLocalPath( context, "", confid );
			}
			
			String sDeletePath = sPath+"/package_"+vers+".zip";
			File fFile = new File( sDeletePath );
			if( fFile.delete() ){
				Log.i( "ManifestDownload", "Removed file: " + sDeletePath );
			}
				
			//	delete all manifest items
			int size = GetNumFilesInManifest();
			for( int item = 0; item < size; ++item )
			{
				ManifestItem manItem = GetItem( item );
				if( manItem != null ){
					bRet = true;
					//
					//	delete all common manifest items
					//
					String path = ApplicationData.GetLocalPath("");
					if( !confid.equals("") ){
						path = ApplicationData.GetLocalPath(context, "", this.confid);
					}
					
					// The extension comes from the item type rather than its stored file name; Db
					// maps to jet and any unlisted type keeps xml.
					String ext = "xml";
					switch( manItem.GetType() )
					{	
						case ManifestTypeXml:
							ext = "xml";
							break;
						case ManifestTypeIdx:
							ext = "idx";
							break;
						case ManifestTypePng:
							ext = "png";
							break;
						case ManifestTypeDb:
							ext = "jet";
							break;
						default:
							break;
					}
					String strDelete = path;
					strDelete += "/";
					strDelete += manItem.GetName();
					strDelete += "_" + vers + ".";
					strDelete += ext;
	
					File file = new File( strDelete );
					
					// File.delete returns false for a missing file, so versions that were never
					// present are skipped without error.
					if( file.delete() ){
						Log.i( "ManifestDownload", "Removed file: " + strDelete );
						bFilesDeleted = true;
					}
				}
			}
		}
		if( bFilesDeleted ){
			Log.i( "ManifestDownload", "Old Manifest Files Deleted" );
		}
		
		return bRet;
	}
	
	/**
	 * Returns -1 when the context is null or manifest.xml can't be opened, otherwise the build
	 * number left by ParseManifestForContent.
	 */
	private int ParseManifestLocal()
	{
		int ret = 0;		
		
		try
		{
			if( context != null )
			{
				FileInputStream fis = ApplicationData.OpenFileInput( context, "manifest.xml", this.confid );
				if( fis == null )
				{
					ret = -1;
				}
				else
				{
					ret = ParseManifestForContent( fis );
					fis.close();
				}
			}
			else
			{
				Log.e( "ManifestDownload", "ParseManifestLocal() Invalid context" );
				ret = -1;
			}
		}
		catch( FileNotFoundException e )
		{
			ret = -1;
		}
		catch( IOException e )
		{
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Reads only the header and Item count, leaving manifestList and the version fields untouched.
	 * ParseManifest does not catch a bad header attribute, so the finally closes the stream before
	 * that exception propagates to doInBackground.
	 */
	private int ParseManifestLocalForVersion( int[] major, int[] minor, int[] numFiles )
	{
		int ret = 0;
		
		try
		{
			if( context != null )
			{
				FileInputStream fis = 
					ApplicationData.OpenFileInput( context, "manifest.xml", this.confid );
				
				if( fis == null )
				{
					ret = -1;
				}
				else
				{
					try
					{
						ret = ParseManifest( fis, major, minor, numFiles );
					}
					finally
					{
						fis.close();
					}
				}
			}
			else
			{
				Log.e( "ManifestDownload", "ParseManifestLocal() Invalid context" );
				ret = -1;
			}
		}
		catch( FileNotFoundException e )
		{
			ret = -1;
		}
		catch( IOException e )
		{
			ret = -1;
		}
		return ret;
	}
	
	/**
	 * Starts at -1 so an IOException from AssetManager.open, as for a missing asset, leaves -1.
	 */
	private int ParseManifestResource()
	{		
		int ret = -1;	
		
		AssetManager assets = context.getAssets();
		
		try
		{			
			InputStream is = assets.open( "data/manifest.xml" );
			
        	if( is != null )
        	{
        		ret = ParseManifestForContent( is );
        		is.close();
        	}
        	else
        	{
        		Log.e( "ManifestDownload", "--------- Bad Configuration -----------");
        		Log.e( "ManifestDownload", "Unable to retrieve manifest asset, ");
        		Log.e( "ManifestDownload", "make sure application has manifest and ");
        		Log.e( "ManifestDownload", "associated files");
        		Log.e( "ManifestDownload", "---------------------------------------");
        	}
		}
		catch( IOException e )
		{
			Log.e( "ManifestDownload", "Unable to open asset");
		}
		
		return ret;
	}
	
	/**
	 * The same header-only read as ParseManifestLocalForVersion, against the bundled
	 * data/manifest.xml.
	 */
	private int ParseManifestResourceForVersion( int[] major, int[] minor, int[] numFiles )
	{		
		int ret = -1;
		
		AssetManager assets = context.getAssets();
		
		try
		{			
			InputStream is = assets.open( "data/manifest.xml" );
						
        	if( is == null )
        	{
        		Log.e( "ManifestDownload", "openRawResource failed" );
        	}
	    	else
	    	{
	        	try
	        	{
	        		ret = ParseManifest( is, major, minor, numFiles );
	        	}
	        	finally
	        	{
	        		is.close();
	        	}
	    	}
		}
		catch( IOException e )
		{
			Log.e( "ManifestDownload", "Unable to get manifest.xml from assets" );
		}
		
		return ret;
	}
	
	/**
	 * Appends only non-null items and returns whatever was created, so a null result tells the
	 * caller nothing was added.
	 */
	private ManifestItem CreateAndAddManifestItem( 
			String name, int buildVersion, String type, String url )
	{
		ManifestItem item = 
			CreateManifestItem( 
				name, 
				buildVersion, 
				type, 
				url );
		
		if( item != null ){
			AddManifestItem(item);
		}
		
		return item;
	}
	
	private ManifestItem CreateManifestItem( 
		String name, int buildVersion, String type, String url )
	{
 		
		// The factory receives the full file name, e.g. name news, build 12 and type xml give
		// news_12.xml; the build is also stored on the item.
		ManifestItem item = ManifestItemFactory.CreateManifestItem( name + "_" + buildVersion + "." + type, url );
		item.SetBuildVersion( buildVersion );
		
		return item;
	}
	
	private boolean AddManifestItem( ManifestItem item )
	{
		Log.i( "ManifestDownload", "item.LoadFile() complete, adding to manifestList" );
		manifestList.add( item );
		numFilesInManifest++;
		
		return true;
	}
	
	/**
	 * Verifies an unpacked manifest: returns true only if the document parses to the end and each
	 * Item's name_vers.type file exists locally, returning false at the first missing one. It also
	 * overwrites buildVersion, majorVersion and minorVersion from its header, even when it returns
	 * false.
	 */
	private boolean ParseManifestAllLocal( InputStream is )
	{
		boolean bRet = false;
		
		if( is != null )
		{
	    	//// pull parse the input stream 
	    	try
	    	{
	    		XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
	    		XmlPullParser parser = parserCreator.newPullParser();
	    		
	    		parser.setInput( is, null );
	    	
	    		int parserEvent = parser.getEventType();
	    		
	        	while ( parserEvent != XmlPullParser.END_DOCUMENT )
	        	{
	        		switch ( parserEvent )
	        		{
		        		case XmlPullParser.START_TAG:
		        		{
		        			String tagName = parser.getName();
		        			
	        				if( tagName.compareTo( "Manifest" ) == 0 )
	        				{
		        				try
		        				{
			        				String buildStr = parser.getAttributeValue( null, "build" );
		        					// Attributes are read in the order build, major, minor, so a
		        					// bad major leaves build updated but major and minor at their
		        					// previous values.
		        					buildVersion = Integer.parseInt( buildStr.trim() );
				        			String majorStr = parser.getAttributeValue( null, "major" );
		        					majorVersion = Integer.parseInt( majorStr.trim() );
				        			String minorStr = parser.getAttributeValue( null, "minor" );
		        					minorVersion = Integer.parseInt( minorStr.trim() );
		        					
		        					Log.i( "ManifestDownload", 
		        							"Manifest found: " + majorStr + "." + minorStr + "." + buildStr );
		        				}
		        				catch( Exception e )
		        				{
									Log.e( "ManifestDownload", "Integer.parse exception");
		        				}
	        				}
	        				else if( tagName.compareTo( "Item" ) == 0 )
	        				{
	        					String version = parser.getAttributeValue( null, "vers" );
	        					// This parse is outside the inner try, so a bad vers attribute
	        					// reaches the outer catch and the method returns false.
	        					int build = Integer.parseInt( version );
	
	        					String name = parser.getAttributeValue(null, "s");
	        					String type = parser.getAttributeValue(null, "type");
	        					String url = parser.getAttributeValue(null, "url");
	        					if( !ManifestItemFactory.FileExistsLocal(name + "_" + build + "." + type, context, this.confid) )
	        					{
	        								return bRet;
	        					}		        		    	
	        				}
	        				break;
		        		}	        			
	        		}
	        		
	    			parserEvent = parser.next();
	        	}
	        	
	        	bRet = true;
	    	}
	    	catch( XmlPullParserException e )
	    	{
				Log.e( "ManifestDownload", "XmlPullParserException" + e.getLocalizedMessage() );
	    	}
	    	catch( IOException e )
	    	{
				Log.e( "ManifestDownload", "IOException" + e.getLocalizedMessage() );
	    	}
	    	catch( Exception e )
	    	{
				Log.e( "ManifestDownload", "Exception" + e.getLocalizedMessage() );
	    	}
		}
		else
		{
			Log.e( "ManifestDownload", "Invalid is to parse manifest for local files" );
		}
		
		return bRet;
	}
	
	/**
	 * Rebuilds manifestList: each Item prefers a local file, then a bundled resource at the same
	 * build, else it is added at build 0. Returns buildVersion as left by the header; on a parse
	 * error the items read so far stay in the list.
	 */
	private int ParseManifestForContent( InputStream is )
	{				
		// Cleared first so a re-parse never keeps entries from an earlier manifest.
		manifestList.clear();
		numFilesInManifest = 0;
		
		ManifestItem item = null;

    	//// pull parse the input stream 
    	try
    	{
    		XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
    		XmlPullParser parser = parserCreator.newPullParser();
    		
    		parser.setInput( is, null );
    	
    		int parserEvent = parser.getEventType();
    		
        	while ( parserEvent != XmlPullParser.END_DOCUMENT )
        	{
        		switch ( parserEvent )
        		{
	        		case XmlPullParser.START_TAG:
	        		{
	        			String tagName = parser.getName();
	        			
        				if( tagName.compareTo( "Manifest" ) == 0 )
        				{
	        				try
	        				{
		        				String buildStr = parser.getAttributeValue( null, "build" );
	        					buildVersion = Integer.parseInt( buildStr.trim() );
			        			String majorStr = parser.getAttributeValue( null, "major" );
	        					majorVersion = Integer.parseInt( majorStr.trim() );
			        			String minorStr = parser.getAttributeValue( null, "minor" );
	        					minorVersion = Integer.parseInt( minorStr.trim() );
	        					
	        					Log.i( "ManifestDownload", 
	        							"Manifest found: " + majorStr + "." + minorStr + "." + buildStr );
	        				}
	        				catch( Exception e )
	        				{
								Log.e( "ManifestDownload", "Integer.parse exception");
	        				}
        				}
        				else if( tagName.compareTo( "Item" ) == 0 )
        				{
        					String version = parser.getAttributeValue( null, "vers" );
        					// A bad vers reaches the outer catch, which ends the parse at this
        					// item.
        					int build = Integer.parseInt( version );
        					
        					String name = parser.getAttributeValue(null, "s");
        					String type = parser.getAttributeValue(null, "type");
        					String url = parser.getAttributeValue(null, "url");

        					// E.g. name news, vers 12 and type xml look for news_12.xml in the
        					// confid directory, then among resources; if neither exists the entry
        					// is created as news_0.xml.
        					if( ManifestItemFactory.FileExistsLocal( name + "_" + build + "." + type , context, this.confid) )
        					{
        						Log.i( "ManifestDownload", "========== Local: " + name );
        						item = CreateAndAddManifestItem(name, build, type, url);
        						item.SetConfid(this.confid);
        					}
        					else if( ManifestItemFactory.FileExistsResources( name + "_" + build + "." + type , context ) )
        					{
        						Log.i( "ManifestDownload", "========== Resource: " + name );
        						item = CreateAndAddManifestItem(name, build, type, url);
        						item.SetConfid(this.confid);
        					}
        					else
        					{
        						Log.i( "ManifestDownload", "ERROR ERROR ERROR ERROR: Retrieving " + name + "from raw/ version=0");
        						Log.i( "ManifestDownload", "========== Resource(0): " + name );
        						item = CreateAndAddManifestItem(name, 0, type, url);
        						item.SetConfid(this.confid);
        					}
        					
        					if( item == null ){
        						bEnoughFilesAvailableToRun = false;
        					}
        				}
        				break;
	        		}	        			
        		}
        		
    			parserEvent = parser.next();
        	}
    	}
    	catch( XmlPullParserException e )
    	{
			Log.e( "ManifestDownload", "XmlPullParserException" + e.getLocalizedMessage() );
    	}
    	catch( IOException e )
    	{
			Log.e( "ManifestDownload", "IOException" + e.getLocalizedMessage() );
    	}
    	catch( Exception e )
    	{
			Log.e( "ManifestDownload", "Exception" + e.getLocalizedMessage() );
    	}

		return this.buildVersion;
	}
	
	/**
	 * Item-by-item update path: keeps each item whose local file passes its type's validator,
	 * downloads any other from the base URL into the confid directory, and reports progress 0 to
	 * 100 to the handler. It does not add items to manifestList; any failure clears
	 * bEnoughNewFilesAvailableToRun, and if it survives, 100 is reported and bUpdateFinished is
	 * set.
	 */
	private void ParseManifestForDownload( InputStream is, Integer buildVersionArg, int totalFiles )
	{
		
		ManifestItem item = null;
		
		//	provide update status of zero
		if( handler != null ){
			handler.ManifestDownloadUpdate( 0 );
		}
		
		XmlPullParserFactory parserCreator = null;
		XmlPullParser parser = null;
		int parserEvent = 0;
		int fileCnt = 0;
    	//// pull parse the input stream 
    	try
    	{
    		parserCreator = XmlPullParserFactory.newInstance();
    		parser = parserCreator.newPullParser();
    		
    		parser.setInput( is, null );
    		
    		parserEvent = parser.getEventType();
    	}
    	catch( XmlPullParserException e )
    	{
			Log.e( "ManifestDownload", "XmlPullParserException" + e.getLocalizedMessage() );
			bEnoughNewFilesAvailableToRun = false;
    	}
    	catch( Exception e )
    	{
    		Log.e( "ManifestDownload", "Exception: " + e.getLocalizedMessage() );
			bEnoughNewFilesAvailableToRun = false;
    	}

		while ( parserEvent != XmlPullParser.END_DOCUMENT )
    	{
    		switch ( parserEvent )
    		{
        		case XmlPullParser.START_TAG:
        		{
        			String tagName = parser.getName();
        			
    				// Header numbers are only logged here; no version field changes.
    				if( tagName.compareTo( "Manifest" ) == 0 )
    				{
        				String buildStr = parser.getAttributeValue( null, "build" );
        				String majorStr = parser.getAttributeValue( null, "major" );
        				String minorStr = parser.getAttributeValue( null, "minor" );
    					Integer buildInt = Integer.parseInt( buildStr );
    					
    					String verMsg = "Manifest found: " + majorStr + "." + minorStr + "." + buildStr;
    					Log.i( "ManifestDownload", verMsg );
    				}
    				else if( tagName.compareTo( "Item" ) == 0 )
    				{
    					String version = parser.getAttributeValue( null, "vers" );
    					int build = Integer.parseInt( version );
    					
    					String name = parser.getAttributeValue(null, "s");
    					String type = parser.getAttributeValue(null, "type");
    					String url = parser.getAttributeValue(null, "url");
    					
    	    	    	// replaceFirst takes a regular expression, in which each dot matches any
    	    	    	// character.
    	    	    	String baseUrl = this.url.replaceFirst( "manifest.xml", "" );
    					
    					item = null;
    					
    					String path = ApplicationData.GetLocalPath( this.context, "" );
    					if( !confid.equals("") ){
    						path = ApplicationData.GetLocalPath( this.context, "", this.confid );
    					}
    					
    					String strFile = name + "_" + build + "." + type;
    					
    					boolean bValid = false;
    					
    					// A local file is kept only if its type has a validator that accepts it:
    					// xml, idx and jet are checked, and any other type is downloaded again.
    					if( ManifestItemFactory.FileExistsLocal( strFile , this.context, this.confid) )
    					{
    						//	if file is local check validity
    						if( type.equals( "xml" ) && NorbeRaXml.XmlValidate( path +strFile ) ){
            					item = CreateManifestItem(name, build, type, url);
            					if( item != null ){
            						Log.i( "ManifestDownload", "========== Local(not indexed): " + name );
            						bValid = true;
            					}
            					else{
            						Log.e( "ManifestDownload", "Unable to create manifest item: " + name );
            					}
    						}						    						
    						else if( type.equals( "idx") && NorbeRaXmlIndexer.Validate( path + strFile ) ){
    	            			
	        					item = CreateManifestItem(name, build, type, url);
	        					if( item != null ){
	        						Log.i( "ManifestDownload", "========== Local(not indexed): " + name );
	        						bValid = true;
	        					}
	        					else{
	        						Log.e( "ManifestDownload", "Unable to create manifest item: " + name );
	        					}
    						}
    						else if( type.equals( "jet" ) == true && NorbeRaDatabase.Validate( this.context, path + strFile ) == true ){
								
	        					item = CreateManifestItem(name, build, type, url);
	        					if( item != null ){
	        						Log.i( "ManifestDownload", "========== Local(not indexed): " + name );
	        						bValid = true;
	        					}
	        					else{
		        					Log.e( "ManifestDownload", "****************************************" );
	        						Log.e( "ManifestDownload", "Unable to create manifest item: " + name );
		        					Log.e( "ManifestDownload", "****************************************" );
	        					}
    						}					
    						else{
    							Log.e( "ManifestDownload", type + " Validate failed: " + name );
    						}
        				}
    					else
    					{
    						Log.i( "ManifestDownload", "Manifest file does not exist: " + name + "_" + build + "." + type );
    					}
						
    					//	
    					//	If not found local or invalid, download the file
    					//
    					if( bValid == false )
    					{
							Log.i( "ManifestDownload", "========== Download: " + name );
		    				item = CreateManifestItem(name, build, type, url);
		    				
		    				String fullPath = path + strFile; 
			    			if( item.DownloadFile( fullPath, baseUrl, this.context ) == true )
				    		{
				    			Log.i( "ManifestDownload", "ParseManifestForDownload: DownloadFile success: " + path + "/" + name + "_" + build + "." + type );
				      			// Success from DownloadFile is confirmed by checking that the file
				      			// now exists; otherwise the item counts as missing.
				      			if( ManifestItemFactory.FileExistsLocal( strFile, this.context, this.confid ) ){
				      				
				      				if( handler != null )
				      				{
				      					// Integer percent of items processed before this one, e.g.
				      					// fileCnt 3 of totalFiles 8 gives 3000/8 = 375, then 37;
				      					// totalFiles is a divisor and must be positive. Progress
				      					// is sent only after downloads, not for valid local files.
				      					handler.ManifestDownloadUpdate( (fileCnt * 1000 / totalFiles) / 10 );
				      				}
				      				
				      				Log.i( "ManifestDownload", "ParseManifestForDownload: Download manifest item found: " + path + "/" + name + "_" + build + "." + type );
				      			}
				      			else {
				      				item = null;
				      				Log.e( "ManifestDownload", "ParseManifestForDownload: Downloaded manifest item not found: " + path + "/" + name + "_" + build + "." + type );
				      			}
				    		}
				    		else
				    		{
				    			item = null;
	        					Log.e( "ManifestDownload", "ParseManifestForDownload: Unable to download manifest item: " + path + "/" + name + "_" + build + "." + type);
				    		}
    					}
    					
    					if( item == null ){
    						this.bEnoughNewFilesAvailableToRun = false;
    						Log.e( "ManifestDownload", "ParseManifestForDownload: Manifest item missing" );
    					}
    					// Counts every Item tag, whether kept, downloaded or missing.
    					fileCnt++;
    				}
    				break;
        		}	        			
    		}
    		try {
    			parserEvent = parser.next();
    		}
    		catch( XmlPullParserException e )
    		{
    			Log.e( "ManifestDownload", "XmlPullParserException" + e.getLocalizedMessage() );
    			this.bEnoughNewFilesAvailableToRun = false;
    		}
    		catch( IOException e )
    		{
    			Log.e( "ManifestDownload", "IOException" + e.getLocalizedMessage() );
    			this.bEnoughNewFilesAvailableToRun = false;
    		}
    	}

    	if( this.bEnoughNewFilesAvailableToRun )
    	{
    		if( handler != null )
    		{
    			handler.ManifestDownloadUpdate( 100 );
    		}
    		bUpdateFinished = true; 
    		Log.i( "ManifestDownload", "ParseManifestForDownload: All Manifest items found and/or downloaded, success" );
    	}
	}
	
	/**
	 * Fills major[0] and minor[0], counts Item tags into numFiles[0], and returns the build
	 * number, 0 if no Manifest tag is seen, or -1 on a parser or I/O error. Each array needs
	 * length at least 1; a missing or non-numeric header attribute is not caught here.
	 */
	private int ParseManifest( InputStream is, int[] major, int[] minor, int[] numFiles )
	{		
		int ret = 0;
		// Only the count is reset; major and minor keep the caller's values, 0 for new arrays,
		// when no Manifest tag appears.
		numFiles[0] = 0;
		
    	//// pull parse the input stream 
    	try
    	{
    		XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
    		XmlPullParser parser = parserCreator.newPullParser();
    		
    		parser.setInput( is, null );
    	
    		int parserEvent = parser.getEventType();
    		
        	while ( parserEvent != XmlPullParser.END_DOCUMENT )
        	{
        		switch ( parserEvent )
        		{
	        		case XmlPullParser.START_TAG:
	        		{
	        			String tagName = parser.getName();
	        			
        				if( tagName.compareTo( "Manifest" ) == 0 )
        				{
	        				String buildStr = parser.getAttributeValue( null, "build" );
	        				String majorStr = parser.getAttributeValue( null, "major" );
	        				String minorStr = parser.getAttributeValue( null, "minor" );
        					major[0] = Integer.parseInt( majorStr.trim() );
        					minor[0] = Integer.parseInt( minorStr.trim() );
        					ret = Integer.parseInt( buildStr.trim() );
        				}
        				else if( tagName.compareTo( "Item" ) == 0 )
        				{
        					numFiles[0]++;
        				}
        				break;
	        		}	        			
        		}
        		
    			parserEvent = parser.next();
        	}
    	}
    	catch( XmlPullParserException e )
    	{
    		ret = -1;
    	}
    	catch( IOException e )
    	{
    		ret = -1;
    	}

		return ret;
	}
	
	/**
	 * Fetches the remote manifest with 10-second connect and read timeouts and reads its header;
	 * an unreachable host, an HTTP 404 (raised by HttpURLConnection as FileNotFoundException) or a
	 * bad header are logged and give -1.
	 */
	private int ParseManifestRemoteForVersion( String url, int[] major, int[] minor, int[] numFiles )
	{
 		int ret = -1;
		
	   	try
    	{
	   		URL text = new URL( url );
	   		URLConnection conn = text.openConnection();
	   		conn.setConnectTimeout( 10000 );
	   		conn.setReadTimeout( 10000 );
	   		InputStream is = conn.getInputStream();
			
	    	if( is != null )
	    	{
	    		try
	    		{
	    			ret = ParseManifest( is, major, minor, numFiles );
	    		}
	    		finally
	    		{
	    			is.close();
	    			// Disconnect releases the HTTP connection once the stream is closed; other
	    			// schemes only close the stream.
	    			if( conn instanceof HttpURLConnection ){
	    				((HttpURLConnection)conn).disconnect();
	    			}
	    		}
	    	}
	    	else
	    	{
	    		Log.e( "ManifestDownload", "ParseManifestRemote(" + url + ") InputStream == null" );
	    		ret = -1;
	    	}
    	}
    	catch( FileNotFoundException e )
    	{
    		Log.e( "ManifestDownload", "FileNotFoundException: " + url + " " + e.getLocalizedMessage() );
    	}
    	catch( UnknownHostException e )
    	{
    		Log.e( "ManifestDownload", "Unknown host: " + url + " " + e.getLocalizedMessage() );
    	}
    	catch( IOException e )
    	{
    		Log.e( "ManifestDownload", "IOException: " + url + " " + e.getLocalizedMessage() );
    	}
	   	catch( Exception e )
	   	{
	   		Log.e( "ManifestDownload", "Exception: " + url + " " + e.getLocalizedMessage() );
	   	}
	   	
	   	return ret;
	}
	
	@Override
	public void UrlFileUpdate( String name, String path, String message )
	{
		
	}
	
	@Override
	public void UrlFileUpdateFailed( String name, int error )
	{
		Log.d("ManifestDownload","UrlFileUpdateFailed - Manifest download");
		
	}

	/**
	 * Sends a HEAD request and returns the Content-Length header; getContentLength gives -1 when
	 * the header is absent and an IOException gives 0, and only 0 triggers doInBackground's
	 * retries. getInputStream sends the request.
	 */
	protected long GetRemoteFileSize(String url )
	{		
		HttpURLConnection url_connection = null;
		long contentLength = 0;
		
	   	try
    	{
	   		URL tempURL = new URL( url );
	   		
		    url_connection = (HttpURLConnection)tempURL.openConnection(); 
		    
		    url_connection.setRequestMethod("HEAD");
		    url_connection.getInputStream();
		    contentLength = url_connection.getContentLength();				
    	}
    	catch(IOException e)
    	{
    		Log.e( "ManifestDownload", "Unable to get content-length: " + e.getLocalizedMessage()); 
    	}
	   	finally
	   	{
	   		if( url_connection != null ){
	   			url_connection.disconnect(); 
	   		}
	   	}
	   	
	   	return contentLength;
	}
	
	/**
	 * Runs on a worker thread and installs the remote package only when its build is higher and
	 * its major.minor is not higher than the local one. The result string is always "Done..."; the
	 * outcome travels through bUpdateFinished.
	 */
	@Override 
	protected String  doInBackground( URL... urls ) 
	{
		try
		{
			//	Read remote manifest information 
			int[] remoteMajor = new int[1];
			int[] remoteMinor = new int[1];
			int[] remoteNumFiles = new int[1];
			int[] localMajor = new int[1];
			int[] localMinor = new int[1];
			int[] localNumFiles = new int[1];
	   		
	   		//	get remote versions
	   		int remoteVersion = ParseManifestRemoteForVersion( this.url, remoteMajor, remoteMinor, remoteNumFiles );
			int localVersion = ParseManifestLocalForVersion( localMajor, localMinor, localNumFiles );
			
			// Falls back to the asset only on -1; a local file without a Manifest tag returns 0
			// and is used as is.
			if( localVersion == -1 )
			{
				localVersion = ParseManifestResourceForVersion( localMajor, localMinor, localNumFiles );
			}

			
			// if the remote manifest is of a newer build then the 
			//	local manifest
			int remoteTotalVersion = (remoteMajor[0] * 1000) + remoteMinor[0];
			// Packs major and minor into one number, e.g. 2.5 becomes 2005; the order holds only
			// while minor stays below 1000.
			int localTotalVersion = (localMajor[0] * 1000) + localMinor[0];
			// E.g. local 2.5 build 30 and remote 2.5 build 31 download; remote 2.6 build 31 (2006
			// > 2005) does not, and neither does a failed remote read, whose -1 never exceeds a
			// local build.
			if( ( remoteVersion > localVersion ) && (remoteTotalVersion <= localTotalVersion) )
			{
	    		Log.i( "ManifestDownload", "**********************************************************" );
	    		Log.i( "ManifestDownload", "remoteVersion("+remoteVersion+") > localVersion(" + localVersion + ")" );
	    		Log.i( "ManifestDownload", "**********************************************************" );
	    		
	    		this.remoteVersionDownloading = remoteVersion;
	    		
	    		Log.i( "ManifestDownload", "ParseManifestForContent(" + url + ")" );
				// Opening the manifest once more sends an unreachable server to the outer catch
				// before any download starts; the stream is only logged.
				InputStream is = new URL( this.url ).openStream();
				Log.i( "ManifestDownload", "remote_manifest=" + is );
				is.close();
				
				String path = ApplicationData.GetLocalPath( this.context, "" );
				if( !this.confid.equals("") ){
					path = ApplicationData.GetLocalPath( this.context, "", this.confid );
				}
				// E.g. remoteVersion 31 stores path/package_31.zip, fetched from the base URL plus
				// /package_31.zip.
				String filePath = path + "/package_" + remoteVersion + ".zip";
				
		    	String baseUrl = this.url.replaceFirst( "manifest.xml", "" );
				
				//
				// create and download the package file 
				//
				String sFileName = "/package_" + remoteVersion + ".zip";
				String sUrlName = baseUrl + sFileName;
				
				packageContentLength = GetRemoteFileSize( sUrlName );
				
				//	check for invalid package content size
				int numTries = 0;
				// Up to four more HEAD requests while the size reads 0, five tries in all; a -1
				// ends the loop at once.
				while( packageContentLength == 0 && numTries < 4 ){
					packageContentLength = GetRemoteFileSize( sUrlName );
					numTries++;
				}
				
				if( packageContentLength == 0 )
				{
					// A fallback of 100000000 bytes keeps GetPackageDownloadSize nonzero.
					packageContentLength = 100000000;
					Log.e( "ManifestDownload", "Invalid package content length: setting to: " + packageContentLength);
				}
				
				NetworkFile networkFile = new NetworkFile();
				
				// A return of 0 from ReadFileFromNetwork is taken as success.
				if( networkFile.ReadFileFromNetwork( sUrlName,  filePath,  context ) == 0 ){
					
					//
					//	verify package is local
					//
					if( ManifestItemFactory.FileExistsLocal( "package_" + remoteVersion + ".zip", context, confid) ){
						
						// After unzipping, the code reads path/manifest_tmp.xml, which the package
						// must supply; manifest.xml is replaced only when every item it lists
						// exists locally, so an incomplete package leaves the old manifest in use.
						if( EPUtility.Unzip( path, "/package_" + remoteVersion + ".zip" ) ){
							try
							{
								
								File file = new File( path + "/manifest_tmp.xml" );
								InputStream tmpIs = new FileInputStream( file ); 
								
								// Also overwrites the version fields with the new manifest's
								// header.
								boolean bAllLocal = ParseManifestAllLocal( tmpIs );
								tmpIs.close();
								if( bAllLocal == true )
								{
									EPUtility.CopyFileToFile( this.context, 
											path + "/manifest_tmp.xml", path + "/manifest.xml"  );
							    		
									bUpdateFinished = true;

									updateInProgress = true;
									
								}
								else
								{
									Log.e( "ManifestDownload", "Manifest check of all files local failed: " + path + "/manifest.xml" );
								}
							}
							catch( FileNotFoundException e )
							{
								Log.e( "ManifestDownload", "OpenFileWithFullPathInputStream failed: " + path );
							} 
				    	   	catch( Exception e )
						   	{
						   		Log.e( "ManifestDownload", "Exception: " + e.getLocalizedMessage() );
						   	}
						}
						else{
							
							Log.e( "ManifestDownload", "Unable to unzip package: " + filePath );
						}
					}
					else
					{
						Log.e( "ManifestDownload", "File does not exist: " + filePath );
					}
				}
				else{
					Log.e( "ManifestDownload", "File failed to download: " + sUrlName );
				}
			}
			else
			{
		    	Log.i( "ManifestDownload", "**********************************************************" );
	    		Log.i( "ManifestDownload", "Manifest Checked, local=" + localVersion + " remote=" + remoteVersion );
		    	Log.i( "ManifestDownload", "**********************************************************" );
		    	
		    	// A major or minor mismatch is only logged and does not change the result.
		    	if( (remoteMajor[0] != localMajor[0]) || (remoteMinor[0] != localMinor[0]) )
		    	{
		    		
		    		Log.i( "ManifestDownload", "Invalid Remote Manifest: " + localMajor[0] + "." + localMinor[0] + " does not equal " + remoteMajor[0] + "." + remoteMinor[0] );
		    		
		    	}
			}
		}			
		catch( Exception e )
		{
			Log.e( "ManifestDownload", "Manifest File Download Failed:" + e.getLocalizedMessage() );
		}
		
		return "Done...";
	}       

	 @Override 
	 protected void onCancelled() {
	 } 
	 
	 /**
	  * Runs on the UI thread after doInBackground; reports true only when bUpdateFinished is set,
	  * false otherwise, then schedules the next check in 10000 ms unless the shared flag is
	  * cleared.
	  */
	 @Override 
	 protected void onPostExecute( String result ) 
	 {
		 if( handler != null && this.bUpdateFinished )
		 {
			 Log.i( "ManifestDownload", "Manifest download complete notify handler" );
			 handler.ManifestDownloadFinished( true );
		 }
		 else if( handler != null ){
			 handler.ManifestDownloadFinished( false );
		 }
		 
		if( mTimerStarted ){
			TimerStart( 10000 );
		}
	 }         
 
	 @Override 
	 protected void onPreExecute() {
	 }         
 
	 /**
	  * Expects values[0] to be an integer percent as text, e.g. " 42 " gives 42 after trimming;
	  * anything unparsable is logged and dropped.
	  */
	 protected void onProgressUpdate( String... values ) 
	 {
		 Log.e( "ManifestDownload", "Progress update" );
		 
		 if( handler != null )
		 {
		     try
			 {
		    	 int progressVal = Integer.parseInt( values[ 0 ].trim() );
		    	 handler.ManifestDownloadUpdate( progressVal );
			 }
		     catch( Exception e )
		     {
		    	 Log.e( "ManifestDownload", "Integer.parse exception");
		     }	 
		 }
	 }    
	 

	 
 	/**
 	 * Unlike TimerStart it sets the shared flag first, so it schedules even after TimerStop;
 	 * removing callbacks before posting keeps at most one restart queued on this instance's
 	 * handler.
 	 */
 	void TimerRestart( int ms ){
		mTimerStarted = true;
		mStartTime = System.currentTimeMillis();
		
		mHandler.removeCallbacks( mUpdateTimeTask );
		mHandler.postDelayed( mUpdateTimeTask, ms );
	} 		
	
 	void TimerStart( int ms ){
		// Logs and schedules nothing while the shared flag is cleared.
		if( mTimerStarted ){
			mStartTime = System.currentTimeMillis();	
			mHandler.removeCallbacks( mUpdateTimeTask );
			mHandler.postDelayed( mUpdateTimeTask, ms );
		}		
		else{
			Log.i("ManifestDownload","Unable to start manifest timer, suspended");		
		}
	}
	
 	boolean TimerStopped(){
		return !mTimerStarted;		
	}
	
 	/**
 	 * Clearing the static flag stops scheduling and restarts for every instance, but only this
 	 * instance's pending callback is removed.
 	 */
 	void TimerStop(){
		mTimerStarted = false;
		mHandler.removeCallbacks( mUpdateTimeTask );		
	}
    
	/**
	 * Checks the flag again when the delay ends, so a TimerStop on another instance, whose queued
	 * callback stays, still prevents the restart.
	 */
	void TimerUpdate(){
		if( mTimerStarted ){
			ApplicationData.RestartManifestDownload();			
		}	 
	}
	
	/**
	 * Held in a field so removeCallbacks finds the same Runnable that postDelayed queued.
	 */
	private Runnable mUpdateTimeTask = new Runnable(){
		@Override
		public void run(){
			TimerUpdate();
		}
    };
}
