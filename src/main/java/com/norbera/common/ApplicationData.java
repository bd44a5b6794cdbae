/*
 * Holds the app-wide state of an event app as a lazily built singleton plus many static caches:
 * configuration defines, the manifest download, parsed XML content, database tables, feeds and
 * download libraries. Most getters follow one pattern: on the first call they build or fetch an
 * object, cache it in a static field and return the cached object afterwards, so the first
 * caller's context and arguments decide what later callers get. Content objects come from the
 * shared ManifestDownload, which GetManifestDownload creates on demand and which GetDefine reaches
 * through GetDefinesXml. Event downloads run through DownloadManifestContent, which queues images
 * into per-event libraries and then polls allLocalFilesHandler until they are local. Settings,
 * credentials and the current confid live in the "NorbeRa" shared preferences.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Built only through Get, which keeps a single instance. The instance fields hold configuration
 * read from defines, while state shared between screens lives in static fields.
 */
public class ApplicationData {

	/**
	 * The WARNING_MESSAGES_ENABLED define turns this on in the constructor; it then gates the path
	 * log in GetEventImagePath.
	 */
	public static boolean	  EP_DEBUG = false;

	
	public static final String TWITTER_USERNAME_PASSWORD_IDENTIFIER   = "urn:norbera:udent:twitter";
	
	public static final String USERPROFILE_USERNAME_PASSWORD_IDENTIFIER = "urn:norbera:udent:userprofile";
	
	public static final String APP_USERNAME_PASSWORD_IDENTIFIER = "urn:norbera:udent:app";
	public static final String APP_EVENT_CODE_IDENTIFIER        = "urn:norbera:udent:eventcode";
	public static final String APP_AUTHENTICATED_IDENTIFIER     = "urn:norbera:udent:app_auth";

	public static final String ICS_USERNAME_PASSWORD_IDENTIFIER      = "urn:norbera:udent:ics";
	public static final String SLIDE_USERNAME_PASSWORD_IDENTIFIER = "urn:norbera:udent:xpub";
	
	/**
	 * Action broadcast through the application context when the user confirms the ExitApp dialog.
	 */
	public static final String EP_MANIFEST_UPDATE_INTENT = "ativ.software.custom.intent.action.MANIFEST_UPDATE";
	public static final String EP_CLOSE_UPDATE_INTENT    = "ativ.software.custom.intent.action.CLOSE_UPDATE";
	/**
	 * What codes for allLocalFilesHandler. Both poll the image libraries, but once everything is
	 * local only 11 shows the manifest update alert; a poll that times out alerts with either
	 * code.
	 */
	private static final int CHECK_ALL_FILE_LOCAL_NO_ALERT_EXIT_MSG = 10;
	private static final int CHECK_ALL_FILE_LOCAL_ALERT_EXIT_MSG = 11;

	public static String EVENT_PILOT_VERSION = "6.5.0";
	
	/**
	 * Set by SetApplicationContext and read by code that runs without a caller context, such as
	 * the polling handler, manifest restarts, library downloads and the ExitApp button.
	 */
	private static   Context		 appContext = null;
	private static   Context		 curContext = null;
	private static   ApplicationData appData    = null;
	/**
	 * Three separate downloads. restartManifest is rebuilt on every RestartManifestDownload.
	 * manifest is the shared source of all content items and only Exit clears it.
	 * manifestForEventDownload is cancelled and replaced for each event picked in
	 * GetManifestForEventDownload.
	 */
	private static 	 ManifestDownload restartManifest = null;
	private static 	 ManifestDownload manifest = null;
	private static 	 ManifestDownload manifestForEventDownload = null;
	
	private static boolean 			warningMessagesEnabled = false;
	public static boolean exitApplication = false;
	
	/**
	 * GetNumNowFeeds and GetNumSearchFeeds each build one of these once; GetNowFeed and
	 * GetSearchFeed index into them, so the order of the adds fixes each feed's position.
	 */
	private static List<NowFeedInterface> nowFeedList    = null;
	private static List<NowFeedInterface> searchFeedList = null;
	
	private static MoreFeed				  moreFeed   = null;
	private static AlertFeed  			  alertFeed  = null;
	private static ScheduleFeed			  scheduleFeed  = null;
	private static SessionFeed			  sessionTimeFeed = null;
	private static SessionFeed 			  sessionSearchFeed = null;
	private static SpeakerSearchFeed 	  speakerSearchFeed = null;
	private static ExhibitorSearchFeed 	  exhibitorSearchFeed = null;
	private static MediaSearchFeed 		  mediaSearchFeed = null;
	private static TwitterFeed			  twitterFeed = null;
	
	/**
	 * Parsed content caches, filled on first use from the shared manifest; nothing in this class
	 * clears them once set.
	 */
	private static AgendaXml    agendaXml = null;
	private static CategoriesXml categoriesXml = null;
	private static MediaXml     mediaXml = null;
	private static SpeakersXml  speakersXml = null;
	private static MembersXml   membersXml = null;
	private static DefinesXml   definesXml = null;
	private static LayoutXml    layoutXml = null;
	private static ActivityXml    activityXml = null;
	private static ExhibitorsXml exhibitorsXml = null;
	private static ExhCategoriesXml exhCategoriesXml = null;
	private static MapsXml		mapsXml = null;
	private static TimeBlockXml timeBlockXml = null;
	private static ImagesXml	imagesXml = null;
	private static NorbeRaDatabase epDatabase = null;
	private static UserProfile userProfile = null;
	private static AgendaTable agendaTable = null;
	private static SpeakerTable speakerTable = null;
	private static MembersTable membersTable = null;
	private static ExhibitorsTable exhibitorsTable = null;
	private static MapsTable mapsTable = null;
	private static MapFilesTable mapFilesTable = null;
	private static MediaTable mediaTable = null;
	private static OrgTable orgTable = null;
	private static CourseTable courseTable = null;
	private static SectionTable sectionTable = null;
	private static DegreeTable degreeTable = null;
	private static K12Table   k12Table = null;
	private static AdData  	  adData = null;	
	private static NotesXml   notesXml = null;	
	private static ContactsXml   contactsXml = null;	
		
	/**
	 * Given to the shared and restart manifest downloads; GetManifestDownload creates it.
	 */
	private static ApplicationDataHelper    helper = null;
	/**
	 * Package used to resolve resources by name and to build external paths. GetManifestDownload
	 * and the context overload of GetExternalPath set it.
	 */
	private static String 	packageName  = "";
	/**
	 * Placeholder PngFile objects that GetPng creates for names the manifest does not know, kept
	 * so the same name returns the same object.
	 */
	private static ArrayList<PngFile> pngList = null;
	/**
	 * Libraries for the current event. The one-argument getters share them with the confid
	 * overloads when those are called with "".
	 */
	private static DownloadLibrary	  imageLibrary = null;	
	private static DownloadLibrary	  downloadLibrary = null;	
	private static DownloadLibrary    eventStaticImageLibrary = null;
	private static DownloadLibrary    eventImageLibrary = null;

	/**
	 * Libraries for an explicitly named event, used while that event is downloaded;
	 * CloseEventLibraries closes and drops them.
	 */
	private static DownloadLibrary	  confidImageLibrary = null;	
	private static DownloadLibrary	  confidDownloadLibrary = null;	
	private static DownloadLibrary    confidEventStaticImageLibrary = null;
	private static DownloadLibrary    confidEventImageLibrary = null;

	private static int maxTabs = 0;
	
	/**
	 * Static copy of BANNER_COLOR, taken at the end of the constructor; GetBannerColor returns
	 * this copy.
	 */
	private static int banner_color = 0;

	
	/**
	 * Absolute event folder path ending in "/", set by the constructor; GetLocalPath(path1)
	 * appends to it.
	 */
	private static String localPath = "";
	/**
	 * GetManifestDownload computes this manifest URL and RestartManifestDownload reuses it, so the
	 * restart needs GetManifestDownload to have run first.
	 */
	private static String manifestUrl = "";
	/**
	 * Last known current confid. GetCurrentConfid refreshes it from preferences whenever it is
	 * given a context, and code that passes null reads this copy.
	 */
	private static String confid = "";
	
	// defines caching
	private static Map<String, String> defineMap = new HashMap<String, String>();
	/**
	 * Maps image names to URLs. GetImagesXml and GetCategoriesXml fill it, and the image path
	 * lookups resolve names through it.
	 */
	private static Map<String, String> imageMap = new HashMap<String, String>();
	
	/**
	 * DownloadManifestContent stores the event and its progress handler here for the polling
	 * handler. attempts counts unsuccessful polls and goes back to 0 when polling ends.
	 */
	private static String eventConfid = "";
	private static ManifestDownloadHandler auxManifestDownloadHandler = null;
	private static int attempts = 0;

	/**
	 * Chooses ROOT_DOMAIN or BACKUP_DOMAIN on the first GetDomain call; curDomain caches the
	 * result.
	 */
	private boolean			bUsePrimaryDomain = true;
	private String 			curDomain         = "";
	private boolean         timeServerOn      = false;
	private String          timeServerUrl     = "";
	/**
	 * The constructor sets each boolean flag from its define, as true only when the define reads
	 * exactly "true".
	 */
	public boolean EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE = false;
	public boolean EP_HIDE_ALL_LIKE_HANDOUTS = false;
	public boolean EP_SHOW_SCHEDULE_EMPTY_ON_NOW = true;
	public boolean EP_HIDE_MORE_FEED_ON_NOW = false;
	public boolean EP_HIDE_TWEET_FEED_ON_NOW = false;
	public boolean EP_HIDE_ALL_TWITTER = false;
	public boolean EP_HIDE_NEAR_ME = true;
	public boolean EP_HIDE_SLIDE_HTACCESS = true;
	public boolean EP_HIDE_SCHEDULE_BUTTON = false;
	public boolean EP_HIDE_NOW_BANNERS = false;
	/**
	 * Stays gray unless the BANNER_COLOR define parses as a color.
	 */
	public int     BANNER_COLOR  = Color.GRAY;
	/**
	 * Kept unless the matching define starts with "#".
	 */
	public String  EP_FOREGROUND_COLOR = "#000000"; //black
	public String  EP_BACKGROUND_COLOR = "#FFFFFF"; //white
	public boolean EP_ENABLE_SESSION_FILTERING  = false;
	public boolean EP_ENABLE_SPEAKERS_FILTERING = false;
	public boolean EP_ENABLE_EXHIBITORS_FILTERING = false;
	public boolean EP_ENABLE_MEMBERS_FILTERING = false;
	public boolean EP_ENABLE_MEDIA_FILTERING = false;
	/**
	 * Per-section filter URNs, replaced from defines in the constructor.
	 */
	public String  EP_SESSION_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
	public String  EP_SPEAKERS_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
	public String  EP_EXHIBITORS_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
	public String  EP_MEMBERS_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
	public String  EP_MEDIA_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
	public boolean EP_ENABLE_APP_PASSWORD       = true;
	/**
	 * Replaced by the define when the define is non-empty, otherwise by a fixed token address.
	 */
	public String  EP_APP_PASSWORD_TOKEN_URL    = "";
	public String  EP_SUBSESSION_TITLE          = "SubSession";
	public boolean EP_APP_TESTMODE              = false;
	public boolean EP_HIDE_DID_YOU_KNOW         = false;
	public boolean EP_ENABLE_DOWNLOADABLE_APP   = false;
	public boolean EP_ENABLE_PERSONALIZED_SCHEDULE  = false;
	
	/**
	 * GetPrimaryConfid and GetPrimaryOrg cache their results here. An empty value means not found
	 * yet, and the next call reads again.
	 */
	public String primaryConfid = "";
	public String primaryOrg    = "";

	
	/**
	 * Default formats; the constructor replaces each one with its define text after mapping
	 * tokens.
	 */
	private String dateFormat     = "MM/dd/yyyy";
	private String longDateFormat = "day, month num";
	private String timeFormat     = "HH:mmtt";
	
	// Polls until all static and event images of the downloaded event are local
	public Handler allLocalFilesHandler = new Handler() {
        // Each message reports progress to the stored handler, then finishes, alerts after too
        // many tries, or posts itself again in 2000 ms with the same code. Example: starting from
        // attempts 0, the polls at attempts 0 through 15 repost, so the 17th unsuccessful poll,
        // about 32 seconds after the first, raises the update alert and resets attempts.
        @Override
        public void handleMessage(Message msg) {
        	// Uses the stored application context, since the message carries none.
        	Context context = GetApplicationContext();
            if ((msg.what == CHECK_ALL_FILE_LOCAL_NO_ALERT_EXIT_MSG) || (msg.what == CHECK_ALL_FILE_LOCAL_ALERT_EXIT_MSG)) {
            	if (auxManifestDownloadHandler != null) {
            		// Progress counts both libraries together. Example: 10 static and 30 event
            		// items with 25 local in total gives 100*25/40 = 62.5, truncated to 62.
            		int 
            		total = ApplicationData.Get(context).GetStaticImageLibrary(context, eventConfid).GetNumItems() +
            				ApplicationData.Get(context).GetEventImageLibrary(context, eventConfid).GetNumItems(); 
            		
            	    int perc = (int)(100.0F * ((float)(ApplicationData.Get(context).GetStaticImageLibrary(context, eventConfid).GetNumItemLocal() + ApplicationData.Get(context).GetEventImageLibrary(context, eventConfid).GetNumItemLocal()) / total));
            		// The handler receives the percentage on every poll, the final one included.
            		auxManifestDownloadHandler.ManifestAuxillaryPerc(perc);
            	}
            	// The application context must be an NorbeRaActivity, because both alert paths
            	// cast it.
            	if (ApplicationData.Get(context).GetStaticImageLibrary(context, eventConfid).AllLocal() &&         	    
            	    ApplicationData.Get(context).GetEventImageLibrary(context, eventConfid).AllLocal())         	    
            	{
	            	// Code 10 ends silently once every image is local.
	            	if (msg.what == CHECK_ALL_FILE_LOCAL_ALERT_EXIT_MSG) {
	            		Log.i("ApplicationData", "ManifestUpdateAlert()");
	            	    ((NorbeRaActivity)context).ManifestUpdateAlert();
	            	}
	            	// Reset so the next download run starts its retry count from zero.
	            	attempts = 0;
	            	
            	}
            	else  {
            		 // The timeout alerts for both codes, so even a silent run ends with the
            		 // update alert when images stay missing.
            		 if (attempts > 15) {
                 		Log.i("ApplicationData", "ManifestUpdateAlert()");
                	    ((NorbeRaActivity)context).ManifestUpdateAlert();
                	    attempts = 0;
            		 }
            		else {
		            	// Reposting through the singleton's handler keeps the code in msg.what, so
		            	// the choice of alert carries over from poll to poll.
		            	ApplicationData.Get(context).allLocalFilesHandler.sendEmptyMessageDelayed(msg.what, 2000);
		            	attempts++;
            		}
            	}
            }
        }	
	};	
	
	/**
	 * Reads the defines once, at creation. After the first GetDefine call loads the define cache,
	 * every later lookup here is served from that cache.
	 */
	public ApplicationData(Context context)
	{
		nowFeedList    = new ArrayList<NowFeedInterface>();
		searchFeedList = new ArrayList<NowFeedInterface>();
		
		// localPath is fixed here from the confid cached at this moment; later confid changes do
		// not move it.
		localPath = GetLocalPath(context, "");
		

		// The time test server is used only when TIME_TEST_ON reads exactly "true".
		if (GetDefine(context, "TIME_TEST_ON").equals("true")) {
			timeServerUrl  = GetDefine(context, "TIME_TEST_URL");
			timeServerOn = true;
		}
		
		maxTabs = 5;
		
		
		// Each format define replaces its default. The long format turns words into pattern
		// letters, so "day, month num" becomes "dd, MM yyyy".
		String tmp = GetDefine(context, "DATE_FORMAT");
		if (tmp != null) {
			dateFormat = tmp;
		}
		tmp = GetDefine(context, "LONG_DATE_FORMAT");
		if (tmp != null) {
			longDateFormat = tmp;
			longDateFormat = longDateFormat.replace("month",   "MM");
			longDateFormat = longDateFormat.replace("day",     "dd");
			longDateFormat = longDateFormat.replace("num",     "yyyy");
		}
		tmp = GetDefine(context, "TIME_FORMAT");
		if (tmp != null) {
			// The tt marker becomes aa, the AM/PM pattern letters of Java date formats, so
			// "HH:mmtt" turns into "HH:mmaa".
			timeFormat = tmp;
			timeFormat = timeFormat.replace("tt", "aa");
		}
		
		// Turns on both the debug logging and the warning toasts shown by the bitmap and drawable
		// getters.
		tmp = GetDefine(context, "WARNING_MESSAGES_ENABLED");
		if (tmp != null) {
			if (tmp.equals("true")) {
	        	EP_DEBUG = true;
	        	warningMessagesEnabled = true;
			}
		}
		// A missing define turns each of these flags off. EP_SHOW_SCHEDULE_EMPTY_ON_NOW,
		// EP_HIDE_NEAR_ME, EP_HIDE_SLIDE_HTACCESS and EP_ENABLE_APP_PASSWORD lose their true
		// initializers this way.
		EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE = GetDefine(context, "EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE").equals("true");
		
		EP_HIDE_ALL_LIKE_HANDOUTS = GetDefine(context, "EP_HIDE_ALL_LIKE_HANDOUTS").equals("true");
		
		EP_SHOW_SCHEDULE_EMPTY_ON_NOW = GetDefine(context, "EP_SHOW_SCHEDULE_EMPTY_ON_NOW").equals("true");
		
		EP_HIDE_MORE_FEED_ON_NOW = GetDefine(context, "EP_HIDE_MORE_FEED_ON_NOW").equals("true");
		
		EP_HIDE_TWEET_FEED_ON_NOW = GetDefine(context, "EP_HIDE_TWEET_FEED_ON_NOW").equals("true");
		
		EP_HIDE_ALL_TWITTER = GetDefine(context, "EP_HIDE_ALL_TWITTER").equals("true");
		
		EP_HIDE_NEAR_ME = GetDefine(context, "EP_HIDE_NEAR_ME").equals("true");
		
		EP_HIDE_SLIDE_HTACCESS = GetDefine(context, "EP_HIDE_SLIDE_HTACCESS").equals("true");
		
		EP_HIDE_SCHEDULE_BUTTON = GetDefine(context, "EP_HIDE_SCHEDULE_BUTTON").equals("true");

		EP_HIDE_NOW_BANNERS = GetDefine(context, "EP_HIDE_NOW_BANNERS").equals("true");
		
		EP_ENABLE_SESSION_FILTERING  = GetDefine(context, "EP_ENABLE_SESSION_FILTERING").equals("true");
		EP_ENABLE_SPEAKERS_FILTERING = GetDefine(context, "EP_ENABLE_SPEAKERS_FILTERING").equals("true");
		EP_ENABLE_EXHIBITORS_FILTERING = GetDefine(context, "EP_ENABLE_EXHIBITORS_FILTERING").equals("true");
		EP_ENABLE_MEMBERS_FILTERING = GetDefine(context, "EP_ENABLE_MEMBERS_FILTERING").equals("true");
		EP_ENABLE_MEDIA_FILTERING = GetDefine(context, "EP_ENABLE_MEDIA_FILTERING").equals("true");

		EP_ENABLE_APP_PASSWORD = GetDefine(context, "EP_ENABLE_APP_PASSWORD").equals("true");
		
		EP_APP_TESTMODE = GetDefine(context, "EP_APP_TESTMODE").equals("true");
		
		EP_HIDE_DID_YOU_KNOW = GetDefine(context, "EP_HIDE_DID_YOU_KNOW").equals("true");
		
		EP_ENABLE_DOWNLOADABLE_APP = GetDefine(context, "EP_ENABLE_DOWNLOADABLE_APP").equals("true");

		EP_ENABLE_PERSONALIZED_SCHEDULE = GetDefine(context, "EP_ENABLE_PERSONALIZED_SCHEDULE").equals("true");
		
		// Unlike the boolean flags, these string settings fall back to built-in values when their
		// define is empty.
		String val = GetDefine(context, "EP_APP_PASSWORD_TOKEN_URL");
		
		if ((val != null) && !val.equals("")) {
			EP_APP_PASSWORD_TOKEN_URL = val;
		}
		else
		{
			EP_APP_PASSWORD_TOKEN_URL = "https://stage.vendor-admin.example/secure/token.txt";
		}

		val = GetDefine(context, "EP_SUBSESSION_TITLE");
		
		if ((val != null) && !val.equals("")) {
			EP_SUBSESSION_TITLE = val;
		}
		else
		{
			EP_SUBSESSION_TITLE = "SubSession";
		}

		
		// An empty define logs an error. Session then falls back to the agenda URN, and speakers,
		// exhibitors, members and media each fall back to a URN that names their own section.
		val = GetDefine(context, "EP_SESSION_FILTER_URN");
		
		if ((val != null) && !val.equals("")) {
			EP_SESSION_FILTER_URN = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_SESSION_FILTER_URN");
			EP_SESSION_FILTER_URN = "urn:norbera:all:selections:agenda:Subject|metaid1|icon_url";
		}
		
		val = GetDefine(context, "EP_SPEAKERS_FILTER_URN");
		
		if ((val != null) && !val.equals("")) {
			EP_SPEAKERS_FILTER_URN = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_SPEAKERS_FILTER_URN");
			EP_SPEAKERS_FILTER_URN = "urn:norbera:all:selections:speakers:Subject|metaid1|icon_url";
		}

		val = GetDefine(context, "EP_EXHIBITORS_FILTER_URN");
		
		if ((val != null) && !val.equals("")) {
			EP_EXHIBITORS_FILTER_URN = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_EXHIBITORS_FILTER_URN");
			EP_EXHIBITORS_FILTER_URN = "urn:norbera:all:selections:exhibitors:Subject|metaid1|icon_url";
		}

		val = GetDefine(context, "EP_MEMBERS_FILTER_URN");
		
		if ((val != null) && !val.equals("")) {
			EP_MEMBERS_FILTER_URN = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_MEMBERS_FILTER_URN");
			EP_MEMBERS_FILTER_URN = "urn:norbera:all:selections:members:Subject|metaid1|icon_url";
		}

		val = GetDefine(context, "EP_MEDIA_FILTER_URN");
		
		if ((val != null) && !val.equals("")) {
			EP_MEDIA_FILTER_URN = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_MEDIA_FILTER_URN");
			EP_MEDIA_FILTER_URN = "urn:norbera:all:selections:media:Subject|metaid1|icon_url";
		}
		
		
		// Colors are accepted only in "#" form; any other value is logged and the initializer
		// stays.
		val = GetDefine(context, "EP_FOREGROUND_COLOR");
		
		if ((val != null) && !val.equals("") && val.startsWith("#")) {
			EP_FOREGROUND_COLOR = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_FOREGROUND_COLOR");
		}
		
		val = GetDefine(context, "EP_BACKGROUND_COLOR");
		
		if ((val != null) && !val.equals("") && val.startsWith("#")) {
			EP_BACKGROUND_COLOR = val;
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: EP_BACKGROUND_COLOR");
		}
		
		
		// Accepts six hex digits with or without "#", so "FF8800" becomes "#FF8800" before
		// parsing. Values shorter than six characters are logged and leave gray. Other values go
		// to parseColor unchanged, and one it rejects resets to gray.
		val = GetDefine(context, "BANNER_COLOR");
		
		if ((val != null)
				&& !val.equals("")
				&& (val.length() >= 6))
		{
			if (! val.startsWith("#") ) {
				if (val.length() == 6) {
					val = "#" + val;
				}
			}
			try {
				BANNER_COLOR = Color.parseColor(val);
			}
			catch (IllegalArgumentException e) {
				Log.i("ApplicationData", "IllegalArgumentException: " + e.getLocalizedMessage());
				BANNER_COLOR = Color.GRAY;
			}
		}
		else
		{
			Log.e("ApplicationData", "Unable to retrieve: BANNER_COLOR");
		}
		// Copied to the static field so GetBannerColor reflects the instance Get built.
		banner_color = BANNER_COLOR;
		
		new BitmapFactory.Options().inSampleSize = 8;
	}
	
	/**
	 * Creates the singleton lazily with the first caller's context and ignores later contexts, so
	 * the first call fixes every defines-derived setting.
	 */
	public static ApplicationData Get(Context context) {
		if(appData == null) {
			appData = new ApplicationData(context);
		}
		return appData;
	}

	public boolean TimeServerOn() {
		return this.timeServerOn;
	}
	
	public String TimeServerUrl() {
		return this.timeServerUrl;
	}
	
	public int GetBannerColor() {
		return ApplicationData.banner_color;
	}
	
	public boolean GetWarningMessagesEnabled() {
		return warningMessagesEnabled;
	}
	
	public String GetDateFormat() {
		return dateFormat;
	}
	public String GetLongDateFormat() {
		return longDateFormat;
	}
	public String GetTimeFormat() {
		return timeFormat;
	}

	/**
	 * Builds the feed list only while it is empty, so later flag changes do not reorder it. The
	 * order is More (unless hidden), Schedule, Alert, SessionTime, then Twitter (unless either
	 * twitter flag hides it). With More hidden, index 0 of GetNowFeed is the schedule feed. The
	 * handler only reaches feeds not yet created.
	 */
	public int GetNumNowFeeds(Context context, NowFeedHandler handler) {
		int feeds = 0;
		if (nowFeedList.size() == 0) {
			
			if (!Get(context).EP_HIDE_MORE_FEED_ON_NOW)
				nowFeedList.add(GetMoreFeed(context,handler));
			
			nowFeedList.add(GetScheduleFeed(context,handler));
			
			nowFeedList.add(GetAlertFeed(context,  null, handler));
			
			nowFeedList.add(GetSessionTimeFeed(context, handler));
			
			if (!Get(context).EP_HIDE_TWEET_FEED_ON_NOW
					&& !Get(context).EP_HIDE_ALL_TWITTER)
				nowFeedList.add(GetTwitterFeed(context,handler));
		}
		
		feeds = nowFeedList.size();
		return feeds;
	}
	/**
	 * Four search feeds, in the order session, speaker, exhibitor, media. When this call is the
	 * one that creates them, they get null handlers.
	 */
	public int GetNumSearchFeeds(Context context) {
		int feeds = 0;
		if (searchFeedList.size() == 0) {
			searchFeedList.add(GetSessionSearchFeed(context, null));
			searchFeedList.add(GetSpeakerSearchFeed(context, null));
			searchFeedList.add(GetExhibitorSearchFeed(context, null));
			searchFeedList.add(GetMediaSearchFeed(context, null));
		}
		feeds = searchFeedList.size();
		return feeds;
	}
	
	/**
	 * Has an effect only until GetDomain has cached a non-empty domain.
	 */
	public void SetUsePrimaryDomain(boolean val) {
		bUsePrimaryDomain = val;
	}
	
	
	/**
	 * Caches the first domain found. An empty define result is not cached, so it is read again on
	 * the next call.
	 */
	public String GetDomain(Context context) {
		if (curDomain.equals("")) {
			if (bUsePrimaryDomain) {
				curDomain = GetDefine(context, "ROOT_DOMAIN");
			}
			else {
				curDomain = GetDefine(context, "BACKUP_DOMAIN");
			}
		}
		return curDomain;
	}
	
	/**
	 * Closes and nulls only the libraries of an explicitly named event. The current event's
	 * libraries stay open, and the next confid getter creates fresh ones.
	 */
	public void CloseEventLibraries() {
		if (confidImageLibrary != null) {
			confidImageLibrary.Close();
			confidImageLibrary = null;
		}
		if (confidDownloadLibrary != null) {
			confidDownloadLibrary.Close();
			confidDownloadLibrary = null;
		}
		if (confidEventStaticImageLibrary != null) {
			confidEventStaticImageLibrary.Close();
			confidEventStaticImageLibrary = null;
		}
		if (confidEventImageLibrary != null) {
			confidEventImageLibrary.Close();
			confidEventImageLibrary = null;
		}
	}
	
	/**
	 * Decodes an asset image and sets a target density: devices that are both flagged high density
	 * and above DENSITY_HIGH use high, everything else uses medium. The target density controls
	 * how large the drawable reports itself.
	 */
	public static void AddImageToImageView(Context context, ImageView iv, String img) {
		
		Resources res = context.getResources();
		BitmapDrawable drawable = new BitmapDrawable(res, EPUtility.CreateBitampFromAssets(context, img));
		if (NorbeRaActivity.bHighDensity && NorbeRaActivity.iDensity > DisplayMetrics.DENSITY_HIGH) {
			drawable.setTargetDensity(DisplayMetrics.DENSITY_HIGH);
		}
		else {	
			drawable.setTargetDensity(DisplayMetrics.DENSITY_MEDIUM);
		}
		iv.setImageDrawable(drawable);
	}
	/**
	 * Same density rule as AddImageToImageView, but the bitmap comes from a file path and is null
	 * when decoding fails.
	 */
	public static void AddLocalImageToImageView(Context context, ImageView iv, String img) {
		
		Resources res = context.getResources();
		BitmapDrawable drawable = new BitmapDrawable(res, GetBitmapFromPath(img, context));
		if (NorbeRaActivity.bHighDensity && NorbeRaActivity.iDensity > DisplayMetrics.DENSITY_HIGH) {
			drawable.setTargetDensity(DisplayMetrics.DENSITY_HIGH);
		}
		else {	
			drawable.setTargetDensity(DisplayMetrics.DENSITY_MEDIUM);
		}
		iv.setImageDrawable(drawable);
	}
	
	/**
	 * This library is shared with the "" branch of the overload below; whichever creates it first
	 * fixes its folder.
	 */
	public DownloadLibrary GetImageLibrary(Context context) {
		if (imageLibrary == null) {
			imageLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "IMAGE_LIBRARY_DIR"), "");
			imageLibrary.init(context);
		}
		return imageLibrary;
	}
	/**
	 * An empty confid means the current event. Any other confid selects one shared per-event
	 * library, which keeps the confid it was first created with even if a different one is passed
	 * later.
	 */
	public DownloadLibrary GetImageLibrary(Context context, String confid) {
		if (confid.equals("")) {
			if (imageLibrary == null) {
				imageLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "IMAGE_LIBRARY_DIR"), "");
				imageLibrary.init(context);
			}
			return imageLibrary;
		}
		else {
			if (confidImageLibrary == null) {
				confidImageLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "IMAGE_LIBRARY_DIR"), confid);
				confidImageLibrary.init(context);
			}
			return confidImageLibrary;
		}
	}

	/**
	 * This form creates the library with an empty confid, while the overload's "" branch uses the
	 * confid current at that moment; whichever runs first decides the folder of the shared
	 * instance.
	 */
	public DownloadLibrary GetDownloadLibrary(Context context) {
		if (downloadLibrary == null) {
			downloadLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "DOWNLOAD_LIBRARY_DIR"), "");
			downloadLibrary.init(context);
		}
		return downloadLibrary;
	}
	public DownloadLibrary GetDownloadLibrary(Context context, String confid) {
		if (confid.equals("")) {
			if (downloadLibrary == null) {
				String s = GetCurrentConfid(context);
				downloadLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "DOWNLOAD_LIBRARY_DIR"), s);
				downloadLibrary.init(context);
			}
			return downloadLibrary;
		}
		else {
			if (confidDownloadLibrary == null) {
				confidDownloadLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "DOWNLOAD_LIBRARY_DIR"), confid);
				confidDownloadLibrary.init(context);
			}
			return confidDownloadLibrary;
		}
	}
	
	/**
	 * Same sharing rule as GetDownloadLibrary: the one-argument form uses an empty confid and the
	 * "" branch the current confid.
	 */
	public DownloadLibrary GetStaticImageLibrary(Context context) {
		if (eventStaticImageLibrary == null) {
			eventStaticImageLibrary = new DefaultDownloadLibrary(context, "event_static_image", "");
			eventStaticImageLibrary.init(context);
		}
		return eventStaticImageLibrary;
	}
	public DownloadLibrary GetStaticImageLibrary(Context context, String confid) {
		if (confid.equals("")) {
			if (eventStaticImageLibrary == null) {
				String s = GetCurrentConfid(context);
				eventStaticImageLibrary = new DefaultDownloadLibrary(context, "event_static_image", s);
				eventStaticImageLibrary.init(context);
			}
			return eventStaticImageLibrary;
		}
		else {
			if (confidEventStaticImageLibrary == null) {
				confidEventStaticImageLibrary = new DefaultDownloadLibrary(context, "event_static_image", confid);
				confidEventStaticImageLibrary.init(context);
			}
			return confidEventStaticImageLibrary;
		}
	}
	
	/**
	 * Same sharing rule as GetStaticImageLibrary, for the event_image folder.
	 */
	public DownloadLibrary GetEventImageLibrary(Context context) {
		if (eventImageLibrary == null) {
			eventImageLibrary = new DefaultDownloadLibrary(context, "event_image", "");
			eventImageLibrary.init(context);
		}
		return eventImageLibrary;
	}
	public DownloadLibrary GetEventImageLibrary(Context context, String confid) {
		if (confid.equals("")) {
			if (eventImageLibrary == null) {
				String s = GetCurrentConfid(context);
				eventImageLibrary = new DefaultDownloadLibrary(context, "event_image", s);
				eventImageLibrary.init(context);
			}
			return eventImageLibrary;
		}
		else {
			if (confidEventImageLibrary == null) {
				confidEventImageLibrary = new DefaultDownloadLibrary(context, "event_image", confid);
				confidEventImageLibrary.init(context);
			}
			return confidEventImageLibrary;
		}
	}
	
	/**
	 * Resolves a static image name to its local file path. It returns "" when the name is unknown,
	 * not an http URL, not yet downloaded, or has no file name. GetImagesXml runs first because it
	 * fills imageMap.
	 */
	public String GetEventStaticImagePath(Context context, String imageName) {

		GetImagesXml(context);
		String static_image_path = "";
		String imageURL = imageMap.get(imageName);
		
		if ((imageURL != null) && !imageURL.equals("") && EPUtility.IsHTTP(imageURL)) {
			DownloadLibrary tmpLibrary = GetStaticImageLibrary(context, "");
			DownloadLibraryItem tmpItem = tmpLibrary.GetItem(imageURL);
			if ((tmpItem != null) && tmpItem.GetLocal()) {
				if (!tmpItem.GetFileNameNoPath().equals("")) {
					static_image_path = tmpItem.GetFilePath();
				}
				else
				{
					Log.i("ApplicationData", "Item has no file path: " + tmpItem.GetURL());
				}
			}
		}
		Log.i("GetEventStaticImagePath", static_image_path);
		return static_image_path;
	}
	
	/**
	 * Looks the name up by its last path item and returns the local path once the image is on
	 * disk. Otherwise it returns "" and nudges the library: a known but missing item restarts the
	 * download queue and an unknown URL is added, so a later call can succeed.
	 */
	public String GetEventImagePath(Context context, String imageName) {

		GetImagesXml(context);
			
		String static_image_path = "";
		
		String imageURL = imageMap.get(EPUtility.GetLastPathItemFromString(imageName));
		
		if ((imageURL != null) && !imageURL.equals("") && EPUtility.IsHTTP(imageURL)) {
			DownloadLibrary tmpLibrary = GetEventImageLibrary(context, "");
			DownloadLibraryItem tmpItem = tmpLibrary.GetItem(imageURL);
			if (tmpItem != null) {
				if (tmpItem.GetLocal()) {
					if (!tmpItem.GetFileNameNoPath().equals("")) {
						static_image_path = tmpItem.GetFilePath();
					}
					else
					{
						Log.i("ApplicationData", "Item has no file path: " + tmpItem.GetURL());
					}
				}
				else {
					Log.e("ApplicationData", "Image not local " + imageURL);
					tmpLibrary.AddNextToDownload();
				}
			}
			else {
				Log.e("ApplicationData", "No image in library to get, adding: " + imageURL);
				tmpLibrary.AddItem(imageURL);
			}
		}
		if (EP_DEBUG) Log.i("GetEventImagePath", static_image_path);
		return static_image_path;
	}

	
	/**
	 * Reads EP_PROJECT_NAME from the defines file bundled in assets, not from any downloaded
	 * defines. The result is cached; if the name is absent the field stays "" and the next call
	 * parses the asset again.
	 */
	String GetPrimaryConfid(Context context)
	{
		if (primaryConfid.equals("")) {
			
			AssetManager assets = context.getAssets();

			 
			try {

					InputStream is = assets.open("data/defines_0.xml");
					// The loop body runs once, since the stream reference is cleared at its end.
					while (is != null) {
						DefinesXml xml = new DefinesXml("./" + "defines" + "_" + "0" + ".xml", "defines");
						xml.parseXmlFile(is, true);
						
						if(xml != null) {
				                            
				            DefinesValues values = xml.GetValues();
				            if (values != null) {
				            	
				            	int numValuesItemes = values.GetNumValuesItems();
				            	for (int subItemIdx = 0; subItemIdx < numValuesItemes; subItemIdx++) {
				            		if (values.GetValuesName(subItemIdx).equals("EP_PROJECT_NAME")) {
				            			primaryConfid = values.GetValuesValue(subItemIdx);
				            			break;
				            		}
				            	}
				                
				            }
				            else
				            {
				            	Log.e("ApplicationData", "Unable to retrieve definesValues");
				            }
						}
						else
						{
							Log.e("ApplicationData", "Unable to retrieve GetDefinesXml");
						}
						is = null;
					}
			}
			catch (IOException e) {
				Log.e("ManifestDownload", "Unable to open asset");
			}
		}
		return primaryConfid;
	}
	
	
	/**
	 * Same as GetPrimaryConfid but for EP_ORG_NAME, except that the scan does not stop at a match,
	 * so the last matching entry wins.
	 */
	String GetPrimaryOrg(Context context)
	{
		if (primaryOrg.equals("")) {
			
			AssetManager assets = context.getAssets();
			 
			try {

					InputStream is = assets.open("data/defines_0.xml");
					while (is != null) {
						DefinesXml xml = new DefinesXml("./" + "defines" + "_" + "0" + ".xml", "defines");
						xml.parseXmlFile(is, true);
						
						if(xml != null) {
				                            
				            DefinesValues values = xml.GetValues();
				            if (values != null) {
				            	
				            	int numValuesItemes = values.GetNumValuesItems();
				            	for (int subItemIdx = 0; subItemIdx < numValuesItemes; subItemIdx++) {
				            		if (values.GetValuesName(subItemIdx).equals("EP_ORG_NAME")) {
				            			primaryOrg = values.GetValuesValue(subItemIdx);
				            		}
				            	}
				                
				            }
				            else
				            {
				            	Log.e("ApplicationData", "Unable to retrieve definesValues");
				            }
						}
						else
						{
							Log.e("ApplicationData", "Unable to retrieve GetDefinesXml");
						}
						is = null;
					}
			}
			catch (IOException e) {
				Log.e("ManifestDownload", "Unable to open asset");
			}
		}
		return primaryOrg;
	}
	

	
	/**
	 * With a context, re-reads the "confid" preference and refreshes the cached copy. With null,
	 * it returns the cached copy, which is "" until a call with a context or SetCurrentConfid has
	 * filled it.
	 */
	public static String GetCurrentConfid(Context context) {
		if (context != null) {
			confid = GetSettingString("confid", context);
		}
		return confid;

	}

	/**
	 * A null context changes only the in-memory value and leaves the stored preference as it was.
	 */
	public static void SetCurrentConfid(String confid_val, Context context) {
		confid = confid_val;
		if (context != null) {
			SetSettingString("confid", confid, context);
		}
	}
	
	/**
	 * Relies on the constructor's localPath, whose confid is the one current when the singleton
	 * was built.
	 */
	public static String GetLocalPath(String path1) {
		return localPath + "/" + path1;
	}

	/**
	 * Also records the package name, which the other overloads need. Builds
	 * "<storage>/Android/data/<package>/files/<confid>", and an empty eventConfid falls back to
	 * the cached current confid. When storage is read-only or missing, the fixed "/sdcard" form is
	 * kept, so callers still get a path.
	 */
	public static String GetExternalPath(Context context, String eventConfid) {
		String confid = "";
		SetPackageName(context.getPackageName());
		
		if (!eventConfid.equals("")) {
			confid = eventConfid;
		}
		else {
			confid = GetCurrentConfid(null);
		}
		String externalPath = "/sdcard/Android/data/" + context.getPackageName() + "/files/" + confid;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File extDir = Environment.getExternalStorageDirectory();
			externalPath = extDir.getAbsolutePath() + "/Android/data/" + GetPackageName() + "/files/" + confid;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Log.e("DownloadLibrary","External drive mounted read-only");
		} else {
			Log.e("DownloadLibrary","External drive inaccessible");
		}
		return externalPath;
	}
	
	/**
	 * Needs the package name already set; before that the package segment is empty.
	 */
	public static String GetExternalPath(String eventConfid) {
		String confid = "";

		if (!eventConfid.equals("")) {
			confid = eventConfid;
		}
		else {
			confid = GetCurrentConfid(null);
		}
		String externalPath = "/sdcard/Android/data/" + GetPackageName() + "/files/" + confid;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File extDir = Environment.getExternalStorageDirectory();
			externalPath = extDir.getAbsolutePath() + "/Android/data/" + GetPackageName() + "/files/" + confid;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Log.e("DownloadLibrary","External drive mounted read-only");
		} else {
			Log.e("DownloadLibrary","External drive inaccessible");
		}
		return externalPath;
	}
	
	/**
	 * Root of all event folders, ending in "/".
	 */
	public static String GetExternalPath() {
		String externalPath = "/sdcard/Android/data/" + GetPackageName() + "/files/";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File extDir = Environment.getExternalStorageDirectory();
			externalPath = extDir.getAbsolutePath() + "/Android/data/" + GetPackageName() + "/files/";
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			Log.e("DownloadLibrary","External drive mounted read-only");
		} else {
			Log.e("DownloadLibrary","External drive inaccessible");
		}
		return externalPath;
	}
	
	
	/**
	 * An empty confid resolves against the constructor's localPath; any other confid builds a
	 * fresh path under that confid's external folder.
	 */
	public static String GetLocalPath(String path1, String confid) {
		if (confid.equals("")) {
			return GetLocalPath(path1);
		}
		else {
			return GetExternalPath(confid) + "/" + path1;
		}
	}
	
	/**
	 * The context is not used, and an empty eventConfid means the cached current confid.
	 */
	public static String GetLocalPath(Context context, String path1, String eventConfid) {
		String path = GetExternalPath(eventConfid) + "/";
		return path + path1;
	}
	
	/**
	 * Uses the cached confid, not the preference, so call GetCurrentConfid with a context first if
	 * the stored value may have changed. Example: confid "abc" and path1 "notes.xml" give
	 * "<storage>/Android/data/<package>/files/abc/notes.xml". localPath is set here only while it
	 * is still empty and the confid is known.
	 */
	public static String GetLocalPath(Context context, String path1) {
		String path = GetExternalPath(context, confid) + "/";
		if (!confid.equals("")) {
			if (localPath.equals("")) {
				localPath = path;
			}
		}
		else {
			Log.e("ApplicationData", "GetLocalPath: Confid not set");
		}

		return path + path1;
	}

	/**
	 * Returns null instead of throwing when the file is missing. The caller owns the stream and
	 * must close it.
	 */
	public static FileInputStream OpenFileInput(Context context, String path, String confid) {
		String absPath = GetLocalPath(context, path, confid);
		File file = new File(absPath);
		FileInputStream instr;
		try {
			instr = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			instr = null;
			Log.e("ApplicationData", "OpenFileInput(" + confid + ") failed: " + absPath);
		}
		return instr;
	}
	public static FileInputStream OpenFileInput(Context context, String path) {
		String absPath = GetLocalPath(context, path);
		File file = new File(absPath);
		FileInputStream instr;
		try {
			instr = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			instr = null;
			Log.e("ApplicationData", "OpenFileInput failed: " + absPath);
		}
		return instr;
	}

	/**
	 * Read-only media counts as unavailable.
	 */
	public static boolean ExternalDriveAvailable() {
		boolean bAvailable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			bAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			bAvailable = false;
			Log.e("DownloadLibrary","External drive mounted read-only");
		} else {
			bAvailable = false;
			Log.e("DownloadLibrary","External drive inaccessible");
		}
		return bAvailable;
	}
	
	
	/**
	 * A network that is still connecting also counts as online, so a request can still fail right
	 * after a true result.
	 */
	public static boolean isOnline(Activity a_activity)
	{
		ConnectivityManager cm = (ConnectivityManager) a_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				Log.i("ApplicationData","isOnline = true");
				return true;
			}
		}
		Log.i("ApplicationData","isOnline = false");
		return false;
	}

	public static void SetCurrentContext(Context context) {
		curContext = context;
	}

	public static Context GetCurrentContext() {
		return curContext;
	}

	public static void SetApplicationContext(Context context) {
		appContext = context;
	}

	public static Context GetApplicationContext() {
		return appContext;
	}

	/**
	 * Credentials are kept in the "NorbeRa" preferences under identifier + ":user" and
	 * identifier + ":pass". Absent values read as "".
	 */
	public static String GetUsername(Activity a_activity, String a_identifier)
	{
		SharedPreferences appTokenPrefs = a_activity.getSharedPreferences("NorbeRa", 0);
		return appTokenPrefs.getString(a_identifier + ":user","");
	}

	public static String GetPassword(Activity a_activity, String a_identifier)
	{
		SharedPreferences appTokenPrefs = a_activity.getSharedPreferences("NorbeRa", 0);
		return appTokenPrefs.getString(a_identifier + ":pass","");
	}

	/**
	 * Returns whether the commit wrote the value to storage.
	 */
	public static boolean SetUsername(Activity a_activity, String a_identifier, String a_username)
	{
		SharedPreferences appTokenPrefs = a_activity.getSharedPreferences("NorbeRa", 0);
		SharedPreferences.Editor edit = appTokenPrefs.edit();
		edit.putString(a_identifier + ":user",a_username);
		return edit.commit();
	}

	public static boolean SetPassword(Activity a_activity, String a_identifier, String a_password)
	{
		SharedPreferences appTokenPrefs = a_activity.getSharedPreferences("NorbeRa", 0);
		SharedPreferences.Editor edit = appTokenPrefs.edit();
		edit.putString(a_identifier + ":pass",a_password);
		return edit.commit();
	}

	
	/**
	 * Builds a new task on every call, because an AsyncTask instance can execute only once. It
	 * reuses manifestUrl, so GetManifestDownload must have run first. If the executor refuses the
	 * task, the refusal is only logged.
	 */
	static public void RestartManifestDownload() {
		restartManifest = null;
		restartManifest = new ManifestDownload(GetApplicationContext(),helper,false,GetCurrentConfid(null));
		restartManifest.SetURL(manifestUrl);
		try {
			restartManifest.execute(new URL[0]);
		}
		catch (RejectedExecutionException e) {
			Log.e("ApplicationData", "RestartManifestDownload: RejectedExecutionException" + e.getLocalizedMessage());
		}
	}

	/**
	 * Kicks the download queue of each current-event library, creating any library not yet built
	 * through the one-argument getters.
	 */
	static public void StartDownloadLibraryDownloads() {
		Context context = GetApplicationContext();
		Get(context).GetEventImageLibrary(context).AddNextToDownload();
		Get(context).GetStaticImageLibrary(context).AddNextToDownload();
		Get(context).GetDownloadLibrary(context).AddNextToDownload();
		Get(context).GetImageLibrary(context).AddNextToDownload();
	}

	/**
	 * Executes the shared task directly. A second execute on the same AsyncTask throws, which is
	 * why Run checks for PENDING first.
	 */
	static public void RunUserProfile() {
		if(userProfile == null) {
			userProfile = new UserProfile(GetApplicationContext());
		}
		userProfile.execute(new URL[0]);
	}

	/**
	 * Also binds the task to the application context as its activity, so that context must be an
	 * Activity.
	 */
	static public UserProfile GetUserProfile() {
		if(userProfile == null) {
			userProfile = new UserProfile(GetApplicationContext());
		}
		
		userProfile.SetActivity((Activity)GetApplicationContext());
		
		return userProfile;
	}
	
	
	/**
	 * Created once, and the package name argument is stored only on this first call. The manifest
	 * is assigned before GetDefinesXml runs, so that call finds it and does not come back here.
	 * The URL is the domain plus the MANIFEST_URL_LOCATION define, and it is kept in manifestUrl
	 * for restarts.
	 */
	static public ManifestDownload GetManifestDownload(Context context, String a_packageName) {
		if (manifest == null) {
			if (helper == null) {
				helper = new ApplicationDataHelper();
			}
			packageName = a_packageName;
			manifest = new ManifestDownload(context,helper,true,GetCurrentConfid(context));

			DefinesXml xml = GetDefinesXml(context);
			if (xml != null) {
				String url  = Get(context).GetDomain(context);
				if (url.equals("http://localhost:8888/")) {
					// emulator alias for the host machine
					url = "http://10.0.2.2:8888/";
				}
				url = url + GetDefine(context, "MANIFEST_URL_LOCATION");
				manifestUrl = url;
				Log.i("ApplicationData","ManifestDownload URL = " + url);
				manifest.SetURL(url);
			}
			else {
				Log.i("ApplicationData","Unable to retrieve Manifest URL from defines");
			}
		}
		return manifest;
	}
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false when creation
	 * fails.
	 */
	static public boolean CreateEventDirectory(Context context, String confid) {
		String path = GetExternalPath(confid);
		File pathFile = new File(path, "");
		if (pathFile.isDirectory()) {
			Log.i("ApplicationData", "Directory already exists: " + path);
			return true;
		}
		else {
			if (!pathFile.mkdirs()) {
				Log.e("ApplicationData", "Unable to create directory: " + path);
				return false;
			}
			else {
				return true;
			}
		}
	}

	/**
	 * Cancels and replaces any earlier event download, so only one runs at a time. The URL is
	 * domain + "doc/clients/" + project path + "/data/" (or "/data/data_proof/" in proof mode) +
	 * "manifest.xml". For path "evt" that gives "<domain>doc/clients/evt/data/manifest.xml".
	 * Notifications are off for these downloads.
	 */
	static public ManifestDownload GetManifestForEventDownload(Context context, ManifestDownloadHandler handler, ProjectsXml projectsXml, int idx) {
		if (manifestForEventDownload != null) {
			manifestForEventDownload.cancel(true);
			manifestForEventDownload = null;
		}
		manifestForEventDownload = new ManifestDownload(context, handler, false, projectsXml.GetProjectConfid(idx));

		String url = "";
        String path = projectsXml.GetProjectPath(idx);
        String confid = projectsXml.GetProjectConfid(idx);
		String root = Get(context).GetDomain(context);
		url = root + "doc/clients/" + path;
		if (IsProof(context)) {
			url += "/data/data_proof/";
		}
		else {
			url += "/data/";
		}
		url += "manifest.xml";
		Log.i("ApplicationData","ManifestDownload URL = " + url);
		manifestForEventDownload.SetURL(url);
		manifestForEventDownload.SetConfid(confid);
		manifestForEventDownload.SetNotifications(false);
		return manifestForEventDownload;
	}
	
	
	static public ManifestDownload GetManifestDownload(Context context) {

		return GetManifestDownload(context,context.getPackageName());
	}
	
	
	/**
	 * Applies only to the Express and Enterprise editions when a confid is stored. A confid that
	 * differs from EP_PROJECT_NAME is cleared and the activity finishes with the exit result. The
	 * method returns false in every case, so callers learn of a reset only through the finished
	 * activity.
	 */
	static public boolean CheckForInvalidConfid(Activity a_activity)
	{
			//Check if confid is different than the one set in defines, if so, then reset and go to main page
			String confid = ApplicationData.GetCurrentConfid(a_activity);
			String edition = ApplicationData.GetDefine(a_activity, "EP_EDITION");
			if (((edition.equals("Express")) || (edition.equals("Enterprise")))
					&& (!confid.equals("")))
			{
				if (!confid.equals(ApplicationData.GetDefine(a_activity, "EP_PROJECT_NAME")))
				{
					ApplicationData.SetCurrentConfid("", a_activity);
					ApplicationData.SetSettingString("confid", "", a_activity);
					Log.e("ApplicationData", "Resetting confid (current confid=" + confid + " does not match " + ApplicationData.GetDefine(a_activity, "EP_PROJECT_NAME") + ")");
					a_activity.setResult(NorbeRaActivity.EP_RESULT_EXIT);
					a_activity.finish();
				}
			}
			return false;
	}
	
	/**
	 * The confid check runs last, so if it finishes the activity, the manifest and library
	 * downloads and the profile sync have already started.
	 */
	static public void Run(Activity a_activity) {
		// The restart reuses manifestUrl, so GetManifestDownload must have built the shared
		// manifest before Run.
		RestartManifestDownload();
		StartDownloadLibraryDownloads();
		// The profile sync task starts once per process; a rebuilt tab bar must not execute it again.
		if (ApplicationData.GetUserProfile(a_activity).getStatus() == android.os.AsyncTask.Status.PENDING) {
			// test mode: from its start the app shows the server its test state, VISIBLE
			if (Get(a_activity).EP_APP_TESTMODE)
				GetUserProfile(a_activity).SetTestStateVisible();
			RunUserProfile();
		}
		CheckForInvalidConfid(a_activity);
	}

	/**
	 * CLEAR_TOP together with SINGLE_TOP brings an existing NorbeRaMain to the front and
	 * delivers the intent to it, instead of stacking a new instance. Result code 10 is the same
	 * one CheckForInvalidConfid sets.
	 */
	static public void RestartApp(Activity a_activity) {

		Intent startIntent = new Intent();
		// The target class is the package name plus ".NorbeRaMain", so the main activity must sit
		// in the app's root package.
		startIntent.setClassName(a_activity.getPackageName(), a_activity.getPackageName() + ".NorbeRaMain");
		Log.i("ApplicationData", "RestartApp: " +  a_activity.getPackageName() + ".NorbeRaMain");
		startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		a_activity.setResult(NorbeRaActivity.EP_RESULT_EXIT);
		a_activity.finish();
		a_activity.startActivityForResult(startIntent,0);
	}
	
	/**
	 * Builds the same CLEAR_TOP and SINGLE_TOP intent as RestartApp, for the package given to
	 * setPkg, which must be called before run.
	 */
	public class MyRunnable implements Runnable {
		private String pkg;

		public void setPkg(String _data) { 
		     pkg=_data; 
		} 
		
		
		@Override
		public void run() {
			Intent startIntent = new Intent();
			startIntent.setClassName(pkg, pkg + ".NorbeRaMain");
			Log.i("ApplicationData", "RestartApp: " +  pkg + ".NorbeRaMain");
			startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}
	
	/**
	 * Shows a dialog that cannot be cancelled by back. OK broadcasts the manifest update action
	 * through the application context, and Cancel only dismisses. The context passed in must be
	 * able to host a dialog, such as an Activity.
	 */
	public static void ExitApp(final Context context, String a_msg)
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(a_msg)
               .setCancelable(false)
               .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Context context = GetApplicationContext();
						
					    Intent intent = new Intent();
					    intent.setAction(EP_MANIFEST_UPDATE_INTENT);
					    context.sendBroadcast(intent);
					}
				})
				.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				;
        AlertDialog alert = builder.create();
        alert.show();

	}
	
	/**
	 * Cancels the shared manifest task and drops it so the next GetManifestDownload builds a fresh
	 * one; cached content objects are kept.
	 */
	static public void Exit() {
		if (manifest != null) {
			manifest.cancel(true);
			manifest = null;
			Log.i("ApplicationData", "<<<<<<<<<<<<<<<<<< Exit() >>>>>>>>>>>>>>>>>>>>");
		}
	}

	public static List<PngFile> GetPngList() {
		if (pngList == null) {
			pngList = new ArrayList<PngFile>();
		}
		return pngList;
	}
	/**
	 * Linear search by name; returns null when the name is absent.
	 */
	public static PngFile GetFromPngList(String pngName) {
		List<PngFile> list = GetPngList();
		int numPng = list.size();
		for(int i=0;i<numPng;i++) {
			if(pngName.equals(list.get(i).GetName())) {
				return list.get(i);
			}
		}
		return null;
	}

	static public String GetPackageName() {
		return packageName;
	}
	static public void SetPackageName(String a_packageName){
		packageName = a_packageName;
	}
	/**
	 * Null for an index past the end or before the list is built; GetNumNowFeeds fixes the list
	 * order.
	 */
	static public NowFeedInterface GetNowFeed(int a_id) {
		
		if (nowFeedList.size() == 0) {
			return null;
		}
		if (a_id >= nowFeedList.size()) {
			return null;
		}
		
		return nowFeedList.get(a_id);
	}
	
	/**
	 * Same bounds rule as GetNowFeed, over the list that GetNumSearchFeeds builds.
	 */
	static public NowFeedInterface GetSearchFeed(int a_id) {
		if (searchFeedList.size() == 0) {
			return null;
		}
		if (a_id >= searchFeedList.size()) {
			return null;
		}
		return searchFeedList.get(a_id);
	}
	
	/**
	 * On a call that finds the map empty, loads every define into it; lookups are then served from
	 * the map. A missing name gives "", never null. If loading fails the map stays empty and the
	 * next call tries again. The map is never refreshed, so later changes to definesXml are not
	 * seen here.
	 */
	static public String GetDefine(Context context, String defineName) {
		if (defineMap.size() == 0) {
			DefinesXml xml = GetDefinesXml(context);
			if (xml != null) {
				DefinesValues values = xml.GetValues();
				if (values != null) {
					int numValues = values.GetNumValuesItems();
					for (int sub = 0; sub < numValues; sub++) {
						defineMap.put(values.GetValuesName(sub), values.GetValuesValue(sub));
					}
				} else {
					Log.e("ApplicationData","Unable to retrieve definesValues");
				}
			} else {
				Log.e("ApplicationData","Unable to retrieve GetDefinesXml");
			}
		}
		String val = defineMap.get(defineName);
		if (val == null) val = "";
		return val;
	}
	
	/**
	 * Reads one define straight from the given manifest, without the cache, and stores that
	 * manifest's defines object as the shared definesXml. Returns "" when the file cannot be
	 * opened or the name is absent.
	 */
	static public String GetDefine(Context context, ManifestDownload m, String defineName) {
		
		boolean bOk = false;
		
		definesXml = (DefinesXml) m.GetItem("defines");
		if (definesXml != null) {
			if (definesXml.OpenFile(context)) {
				bOk = true;
			}
			else {
				Log.e("ApplicationData", "Unable to open defines xml file");
			}
		}
		else {
			Log.e("ApplicationData", "Unable to retrieve definesXml from manifest.GetItem");
		}
		if (bOk) {
	        DefinesValues values = definesXml.GetValues();
			if (values != null) {
				int numValues = values.GetNumValuesItems();
				for (int sub = 0; sub < numValues; sub++) {
					if (values.GetValuesName(sub).equals(defineName)) {
						return values.GetValuesValue(sub);
					}
				}
			}
			else {
				Log.e("ApplicationData", "Unable to retrieve definesValues");
		    }
	    }
	    else {
	    	Log.e("ApplicationData","Unable to retrieve GetDefinesXml"); 
	    }
		return "";
	}
	
	/**
	 * Each feed is created once, so the context, handler and, for alerts, URL given on the first
	 * call are the ones kept.
	 */
	static public MoreFeed GetMoreFeed(Context a_context, NowFeedHandler handler) {
		if(moreFeed == null) {
			moreFeed = new MoreFeed(a_context, handler);
		}
		return moreFeed;
	}
	static public AlertFeed GetAlertFeed(Context a_context, String a_url, NowFeedHandler handler) {
		if(alertFeed == null) {
			alertFeed = new AlertFeed(a_context,a_url, handler);
		}
		return alertFeed;
	}
	static public ScheduleFeed GetScheduleFeed(Context a_context, NowFeedHandler handler) {
		if(scheduleFeed == null) {
			scheduleFeed = new ScheduleFeed(a_context, handler);
		}
		return scheduleFeed;
	}
	static public TwitterFeed GetTwitterFeed(Context a_context, NowFeedHandler handler) {
		if(twitterFeed == null) {
			twitterFeed = new TwitterFeed(a_context, handler);
		}
		return twitterFeed;
	}
	static public SessionFeed GetSessionTimeFeed(Context a_context, NowFeedHandler handler) {
		if(sessionTimeFeed == null) {
			sessionTimeFeed = new SessionTimeFeed(a_context, handler);
		}
		return sessionTimeFeed;
	}
	static public SessionFeed GetSessionSearchFeed(Context a_context, NowFeedHandler handler) {
		if(sessionSearchFeed == null) {
			sessionSearchFeed = new SessionSearchFeed(a_context, handler);
		}
		return sessionSearchFeed;
	}
	static public SpeakerSearchFeed GetSpeakerSearchFeed(Context a_context, NowFeedHandler handler) {
		if(speakerSearchFeed == null) {
			speakerSearchFeed = new SpeakerSearchFeed(a_context, handler);
		}
		return speakerSearchFeed;
	}
	static public ExhibitorSearchFeed GetExhibitorSearchFeed(Context a_context, NowFeedHandler handler) {
		if(exhibitorSearchFeed == null) {
			exhibitorSearchFeed = new ExhibitorSearchFeed(a_context, handler);
		}
		return exhibitorSearchFeed;
	}
	static public MediaSearchFeed GetMediaSearchFeed(Context a_context, NowFeedHandler handler) {
		if(mediaSearchFeed == null) {
			mediaSearchFeed = new MediaSearchFeed(a_context, handler);
		}
		return mediaSearchFeed;
	}
	
	static public boolean AgendaAllocated() {
		return agendaXml != null;
	}
	static public boolean SpeakersAllocated() {
		return speakersXml != null;
	}
	static public boolean ExhibitorsAllocated() {
		return exhibitorsXml != null;
	}
	
	/**
	 * Logs which content caches are loaded; the XML getters call it after each successful open.
	 */
	static public void CurrentlyAllocatedXml() {
		if(ApplicationData.AgendaAllocated()) {
			Log.i("ApplicationData","AgendaXml         allocated");
		}
		else {
			Log.i("ApplicationData","AgendaXml         NOT allocated");
		}
		if(ApplicationData.SpeakersAllocated()) {
			Log.i("ApplicationData","SpeakersXml       allocated");
		}
		else {
			Log.i("ApplicationData","SpeakersXml       NOT allocated");
		}
		if(exhCategoriesXml != null) {
			Log.i("ApplicationData","ExhCategoriesXml  allocated");
		}
		else {
			Log.i("ApplicationData","ExhCategoriesXml  NOT allocated");
		}
		if(ApplicationData.ExhibitorsAllocated()) {
			Log.i("ApplicationData","ExhibitorsXml     allocated");
		}
		else {
			Log.i("ApplicationData","ExhibitorsXml     NOT allocated");
		}
		if(mediaXml != null) {
			Log.i("ApplicationData","MediaXml          allocated");
		}
		else {
			Log.i("ApplicationData","MediaXml          NOT allocated");
		}
		if(timeBlockXml != null) {
			Log.i("ApplicationData","TimeBlockXml      allocated");
		}
		else {
			Log.i("ApplicationData","TimeBlockXml      NOT allocated");
		}
		if(categoriesXml != null) {
			Log.i("ApplicationData","CategoriesXml     allocated");
		}
		else {
			Log.i("ApplicationData","CategoriesXml     NOT allocated");
		}
		if(notesXml != null) {
			Log.i("ApplicationData","NotesXml          allocated");
		}
		else {
			Log.i("ApplicationData","NotesXml          NOT allocated");
		}
	}

	/**
	 * Unlike the no-argument overload, this uses the given context and does not rebind the
	 * activity.
	 */
	public static UserProfile GetUserProfile(Context context) {
		if(userProfile == null) {
			userProfile = new UserProfile(context);
		}
		return userProfile;
	}
	
	/**
	 * Tables are created once and shared. On creation, stored user profile filters with operation
	 * "store" and a non-empty value become selectors, and the new table is returned at once. Later
	 * calls re-init a table whose database reference is null. An unknown name, or a database that
	 * cannot be opened, is logged and gives null.
	 */
	static public NorbeRaTable GetTable(Context context, String tableName) {
		NorbeRaTable table = null;
		if(tableName != null) {
			if(tableName.equals("agenda")) {
				if(agendaTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						agendaTable = new AgendaTable(database,tableName);
						UserProfile up = GetUserProfile(context);
						UserProfileItem upi = up.GetItem("agenda","metaid1_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									agendaTable.AddSelector("metaid1",val);
								}
							}
						}
						upi = up.GetItem("agenda","metaid2_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									agendaTable.AddSelector("metaid2",val);
								}
							}
						}
						// Agenda always gets an empty parent selector after its stored filters.
						agendaTable.AddSelector("parent","");
						return agendaTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				// A cached table that has lost its database is attached again to the current
				// database.
				if (agendaTable.GetDatabase() == null) {
					agendaTable.Init(GetDatabase(context));
				}
				table = agendaTable;
			}
			else if(tableName.equals("speakers")) {
				if(speakerTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						speakerTable = new SpeakerTable(database,tableName);
						UserProfile up = GetUserProfile(context);
						UserProfileItem upi = up.GetItem("speakers","metaid1_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									speakerTable.AddSelector("metaid1",val);
								}
							}
						}
						upi = up.GetItem("speakers","metaid2_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									speakerTable.AddSelector("metaid2",val);
								}
							}
						}
						return speakerTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (speakerTable.GetDatabase() == null) {
					speakerTable.Init(GetDatabase(context));
				}
				table = speakerTable;
			}
			else if(tableName.equals("members")) {
				if(membersTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						membersTable = new MembersTable(database,tableName);
						UserProfile up = GetUserProfile(context);
						UserProfileItem upi = up.GetItem("members","metaid1_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
								membersTable.AddSelector("metaid1",val);
								}
							}
						}
						upi = up.GetItem("members","metaid2_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									membersTable.AddSelector("metaid2",val);
								}
							}
						}
						return membersTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (membersTable.GetDatabase() == null) {
					membersTable.Init(GetDatabase(context));
				}
				table = membersTable;
			}
			else if(tableName.equals("exhibitors")) {
				if(exhibitorsTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						exhibitorsTable = new ExhibitorsTable(database,tableName);
						UserProfile up = GetUserProfile(context);
						UserProfileItem upi = up.GetItem("exhibitors","metaid1_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									exhibitorsTable.AddSelector("metaid1",val);
								}
							}
						}
						upi = up.GetItem("exhibitors","metaid2_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									exhibitorsTable.AddSelector("metaid2",val);
								}
							}
						}
						// Exhibitors read four stored filters, metaid1 to metaid4, while agenda,
						// speakers, members and media read two.
						upi = up.GetItem("exhibitors","metaid3_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									exhibitorsTable.AddSelector("metaid3",val);
								}
							}
						}
						upi = up.GetItem("exhibitors","metaid4_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									exhibitorsTable.AddSelector("metaid4",val);
								}
							}
						}
						
						return exhibitorsTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (exhibitorsTable.GetDatabase() == null) {
					exhibitorsTable.Init(GetDatabase(context));
				}
				table = exhibitorsTable;
			}
			else if(tableName.equals("maps")) {
				// The maps, map files and org tables take no stored filters.
				if(mapsTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						mapsTable = new MapsTable(database,tableName);
						return mapsTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (mapsTable.GetDatabase() == null) {
					mapsTable.Init(GetDatabase(context));
				}
				table = mapsTable;
			}
			else if(tableName.equals("mapfiles")) {
				if(mapFilesTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						mapFilesTable = new MapFilesTable(database,tableName);
						return mapFilesTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (mapFilesTable.GetDatabase() == null) {
					mapFilesTable.Init(GetDatabase(context));
				}
				table = mapFilesTable;
			}
			else if(tableName.equals("media")) {
				if(mediaTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						mediaTable = new MediaTable(database,tableName);
						UserProfile up = GetUserProfile(context);
						UserProfileItem upi = up.GetItem("media","metaid1_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									mediaTable.AddSelector("metaid1",val);
								}
							}
						}
						upi = up.GetItem("media","metaid2_filter","","0");
						if(upi != null) {
							if(upi.GetOper().equals("store")) {
								String val = upi.GetVal();
								if(!val.equals("")) {
									mediaTable.AddSelector("metaid2",val);
								}
							}
						}
						return mediaTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (mediaTable.GetDatabase() == null) {
					mediaTable.Init(GetDatabase(context));
				}
				table = mediaTable;
			}
			else if(tableName.equals("org")) {
				if(orgTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					if(database != null) {
						orgTable = new OrgTable(database,tableName);
						return orgTable;
					}
					else {
						Log.e("ApplicationData", "GetTable(" + tableName +": Failed to get database");
						return null;
					}
				}
				if (orgTable.GetDatabase() == null) {
					orgTable.Init(GetDatabase(context));
				}
				table = orgTable;
			}
			else if(tableName.equals("course")) {
				// The course, section, degree and k12 tables are created on first request without
				// profile filters and returned as they are on later calls.
				if(courseTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					courseTable = new CourseTable(database,tableName);
					table = courseTable;
				}
				else {
					table = courseTable;
				}
			}
			else if(tableName.equals("section")) {
				if(sectionTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					sectionTable = new SectionTable(database,tableName);
					table = sectionTable;
				}
				else {
					table = sectionTable;
				}
			}
			else if(tableName.equals("degree")) {
				if(degreeTable == null) {
					NorbeRaDatabase database = GetDatabase(context);
					degreeTable = new DegreeTable(database,tableName);
					table = degreeTable;
				}
				else {
					table = degreeTable;
				}
			}
			else if(tableName.equals("k12")) {
				if(k12Table == null) {
					NorbeRaDatabase database = GetDatabase(context);
					k12Table = new K12Table(database,tableName);
					table = k12Table;
				}
				else {
					table = k12Table;
				}
			}
			else {
				// An unknown name, like a null one, returns null.
				Log.i("ApplicationData","Invalid table name, unable to create: " + tableName);
			}
		}
		return table;
	}

	/**
	 * Opens the manifest's "course" item as the database on first use. It builds the manifest if
	 * needed and makes sure the current event's folder exists before opening.
	 */
	static public NorbeRaDatabase GetDatabase(Context context) {
		NorbeRaDatabase database = null;
		if (epDatabase == null) {
			if (manifest == null) {
				if (GetManifestDownload(context, context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain", "Unable to GetManifestDownload");
					return null;
				}
			}
			if (manifest != null) {
                CreateEventDirectory(context,GetCurrentConfid(context));
                epDatabase = (NorbeRaDatabase) manifest.GetItem("course");
                if ((epDatabase != null) &&
                         epDatabase.OpenFile(context)) {
                     epDatabase.PrintInfo();
                     database = epDatabase;
                }
			} else {
				Log.e("ApplicationData",
						"manifest not set, call GetManifestDownload");
			}
		} else {
			database = epDatabase;
		}
		return database;
	}
	
	/**
	 * Load-once pattern shared by the content getters: build the manifest if needed, take the
	 * named item, open it, log the cache state and keep the object for later calls.
	 */
	static public ExhibitorsXml GetExhibitorsXml(Context context) {
		ExhibitorsXml xml = null;
		if(exhibitorsXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				exhibitorsXml = (ExhibitorsXml)manifest.GetItem("exhibitors");
				if((exhibitorsXml != null) && exhibitorsXml.OpenFile(context)) {
					CurrentlyAllocatedXml();
					xml = exhibitorsXml;
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = exhibitorsXml;
		}
		return xml;
	}

	static public ExhCategoriesXml GetExhCategoriesXml(Context context) {
		ExhCategoriesXml xml = null;
		if(exhCategoriesXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				exhCategoriesXml = (ExhCategoriesXml)manifest.GetItem("exhcategories");
				if((exhCategoriesXml != null) && exhCategoriesXml.OpenFile(context)) {
					CurrentlyAllocatedXml();
					xml = exhCategoriesXml;
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = exhCategoriesXml;
		}
		return xml;
	}

	static public MediaXml GetMediaXml(Context context) {
		MediaXml xml = null;
		if(mediaXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				mediaXml = (MediaXml)manifest.GetItem("media");
				if((mediaXml != null) && mediaXml.OpenFile(context)) {
					CurrentlyAllocatedXml();
					xml = mediaXml;
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = mediaXml;
		}
		return xml;
	}

	static public MapsXml GetMapsXml(Context context) {
		MapsXml xml = null;
		if(mapsXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				mapsXml = (MapsXml)manifest.GetItem("maps");
				if(mapsXml != null) {
					if(mapsXml.OpenFile(context)) {
						CurrentlyAllocatedXml();
						xml = mapsXml;
					}
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = mapsXml;
		}
		return xml;
	}
	
	static public SpeakersXml GetSpeakersXml(Context context) {
		SpeakersXml xml = null;
		if(speakersXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				speakersXml = (SpeakersXml)manifest.GetItem("speakers");
				if(speakersXml != null) {
					if(speakersXml.OpenFile(context)) {
						CurrentlyAllocatedXml();
						xml = speakersXml;
					}
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = speakersXml;
		}
		return xml;
	}
	
	static public MembersXml GetMembersXml(Context context) {
		MembersXml xml = null;
		if(membersXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				membersXml = (MembersXml)manifest.GetItem("members");
				if(membersXml != null) {
					if(membersXml.OpenFile(context)) {
						CurrentlyAllocatedXml();
						xml = membersXml;
					}
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = membersXml;
		}
		return xml;
	}
	
	static public TimeBlockXml GetTimeBlockXml(Context context) {
		TimeBlockXml xml = null;
		if(timeBlockXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				timeBlockXml = (TimeBlockXml)manifest.GetItem("timeblock");
				if(timeBlockXml != null) {
					if (timeBlockXml.OpenFile(context)) {
						CurrentlyAllocatedXml();
						xml = timeBlockXml;
					}
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = timeBlockXml;
		}
		return xml;
	}
	
	/**
	 * Also fills imageMap with name-to-path pairs, which the image path lookups depend on.
	 */
	static public ImagesXml GetImagesXml(Context context) {
		ImagesXml xml = null;
		if(imagesXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				imagesXml = (ImagesXml)manifest.GetItem("images");
				if((imagesXml != null) && imagesXml.OpenFile(context)) {
					for (int idx = 0; idx < imagesXml.GetNumSubItems(0); idx++) {
						imageMap.put(imagesXml.GetImageName(idx), imagesXml.GetImagePath(idx));
					}
					xml = imagesXml;
				} else {
					Log.e("ApplicationData", "Unable to retrieve images from manifest");
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = imagesXml;
		}
		return xml;
	}

	static public CategoriesXml GetCategoriesXml(Context context) {
		CategoriesXml xml = null;
		if(categoriesXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				categoriesXml = (CategoriesXml)manifest.GetItem("categories");
				if((categoriesXml != null) && categoriesXml.OpenFile(context)) {
					for (int idx = 0; idx < categoriesXml.GetNumSubItems(0); idx++) {
						String tmpURL = categoriesXml.GetCategoryPath(idx);
						if (EPUtility.IsHTTP(tmpURL)) {
							String imgName = "cat_bg_";
							String path;
							imgName += categoriesXml
									.GetCategoryId(idx);
							imgName += ".png";
							imageMap.put(imgName,
									categoriesXml.GetCategoryPath(idx));
							imgName = "cat_bg_";
							imgName += categoriesXml
									.GetCategoryId(idx);
							imgName += "@2x.png";
							path = categoriesXml
									.GetCategoryPath(idx)
									.replace(".png", "@2x.png");
							imageMap.put(imgName, path);
						}
					}
					xml = categoriesXml;
				} else {
					Log.e("ApplicationData","Unable to retrieve categories from manifest");
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
		}
		else {
			xml = categoriesXml;
		}
		return xml;
	}

	/**
	 * Notes live in a local notes.xml for the current event. When it cannot be opened, a new empty
	 * document is created instead of returning null.
	 */
	static public NotesXml GetNotesXml(Context context) {
		NotesXml xml = null;
		if(notesXml == null) {
			String fileName = GetLocalPath(context, "");
			notesXml = new NotesXml(fileName + "/notes.xml");
			if (notesXml.OpenFile(context, fileName + "/notes.xml")) {
				xml = notesXml;
			}
			else {
				notesXml.Create();
				xml = notesXml;
			}
						
		}
		else {
			xml = notesXml;
		}
		return xml;
	}
	/**
	 * Same as GetNotesXml, for contacts.xml.
	 */
	static public ContactsXml GetContactsXml(Context context) {
		ContactsXml xml = null;
		if(contactsXml == null) {
			String fileName = GetLocalPath(context, "");
			contactsXml = new ContactsXml(fileName + "/contacts.xml");
			if (contactsXml.OpenFile(context, fileName + "/contacts.xml")) {
				xml = contactsXml;
			}
			else {
				contactsXml.Create();
				xml = contactsXml;
			}
						
		}
		else {
			xml = contactsXml;
		}
		return xml;
	}
	
	
	/**
	 * Falls back to the defines file bundled with the app only when the manifest yields no defines
	 * object.
	 */
	static public DefinesXml GetDefinesXml(Context context) {
		if(definesXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				definesXml = (DefinesXml)manifest.GetItem("defines");
				if(definesXml != null) {
					if(definesXml.OpenFile(context)) {
						return definesXml;
					}
					Log.e("ApplicationData", "Unable to open defines xml file");
				}
				else {
					Log.e("ApplicationData","Unable to retrieve definesXml from manifest.GetItem");
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
			if (definesXml == null) {
				Log.e("ApplicationData","Retrieving definesXml from raw"); 
				definesXml = new DefinesXml("./defines_0.xml", "defines");
				definesXml.Open(context);
			}
		}
		return definesXml;
	}
	
	/**
	 * Returns the title attribute of the first layout element whose activity attribute equals
	 * layoutName. It returns "" when nothing matches or no layout is available.
	 */
	public String GetLayoutTitle(Context a_context, String layoutName) {
		
		LayoutXml layoutxml = GetLayoutXml(a_context);
		
		if(layoutxml != null) {
			for(int i=0;i<layoutxml.GetNumSubItems(0);i++) {
				if(layoutxml.GetElem(i) != null && layoutxml.GetElem(i).getAttribute("activity").equals(layoutName)) {
					return layoutxml.GetElem(i).getAttribute("title");
				}
			}
		}
		return "";
	}
	
	/**
	 * Same pattern as GetDefinesXml, with a bundled layout file as the fallback.
	 */
	static public LayoutXml GetLayoutXml(Context context) {
		if(layoutXml == null) {
			if(manifest == null) {
				if(GetManifestDownload(context,context.getPackageName()) == null) {
					Log.e("NorbeRaBaseMain","Unable to GetManifestDownload");
					return null;
				}
			}
			if(manifest != null) {
				layoutXml = (LayoutXml)manifest.GetItem("layout");
				if(layoutXml != null) {
					if(layoutXml.OpenFile(context)) {
						return layoutXml;
					}
					Log.e("ApplicationData","Unable to open layout xml file");
				}
				else {
					Log.e("ApplicationData","Unable to retrieve layoutXml from manifest.GetItem");
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
			if (layoutXml == null) {
				layoutXml = new LayoutXml("./layout_0.xml", "layout");
				layoutXml.Open(context);
			}
		}
		return layoutXml;
	}
	/**
	 * Unlike the other getters, this does not create the manifest; without one it goes straight to
	 * the bundled activity file.
	 */
	static public ActivityXml GetActivityXml(Context context) {
		if(activityXml == null) {
			if(manifest != null) {
				activityXml = (ActivityXml)manifest.GetItem("activity");
				if(activityXml != null) {
					if(activityXml.OpenFile(context)) {
						return activityXml;
					}
					Log.e("ApplicationData","Unable to open activity xml file");
				}
				else {
					Log.e("ApplicationData","Unable to retrieve ActivityXml from manifest.GetItem");
				}
			}
			else {
				Log.e("ApplicationData","manifest not set, call GetManifestDownload");
			}
			if (activityXml == null) {
				activityXml = new ActivityXml("./activity_0.xml", "activity");
				activityXml.Open(context);
			}
		}
		return activityXml;
	}

	/**
	 * Needs the shared manifest to exist. A manifest item of PNG type is returned as is, an item
	 * of another type gives null, and a name the manifest lacks gets a cached placeholder PngFile.
	 */
	static public PngFile GetPng(String a_pngName, Context context) {
		PngFile png = null;
		ManifestItem rcItem = manifest.GetItem(a_pngName);

		if(rcItem != null) {
			if(rcItem.GetType() == ManifestItem.ManifestType.ManifestTypePng) {
				png = (PngFile)rcItem;
			}
		}else {
			if((png = GetFromPngList(a_pngName)) == null) {
				png = new PngFile(a_pngName);
				GetPngList().add(png);
			}
		}
		return png;
	}

	/**
	 * Creates or truncates the file under the current event folder. Returns null on failure, and
	 * the caller must close the stream.
	 */
	static public FileOutputStream OpenFileOutput(Context context, String fileName) {
		FileOutputStream outstr;
		try {
			outstr = new FileOutputStream(new File(GetLocalPath(context, fileName)));
		} catch (FileNotFoundException e) {
			outstr = null;
			Log.e("ApplicationData", "OpenFileOutput failed: " + fileName + ": " + e.getLocalizedMessage());
		} catch (SecurityException e) {
			outstr = null;
			Log.e("ApplicationData", "OpenFileOutput SecurityException: " + fileName + ": " + e.getLocalizedMessage());
		}
		return outstr;
	}

	static public InputStream OpenFileInputStream(Context context, String fileName) {
		return OpenFileInput(context, fileName);
	}
	/**
	 * Takes an absolute path; the context is not used.
	 */
	static public InputStream OpenFileWithFullPathInputStream(Context context, String fileName) 
	{
	
		File file = new File(fileName);
		FileInputStream instr;
		try {
			instr = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			instr = null;
			Log.e("ApplicationData", "OpenFileWithFullPathInputStream failed: " + fileName);
		}
		return instr;
	}

	/**
	 * Resolves against the stored package name, so it returns 0 until that name is set, and also
	 * when the resource is missing.
	 */
	static public int GetResourceByName(String resourceName, String type, Context context) {
		int rId = context.getResources().getIdentifier(resourceName, type,
				packageName);
		
		return rId;
	}
	
	
	static public int GetResourceAnim(String s, Context context) {
		
		return context.getResources().getIdentifier(s, "anim", packageName);
	}
	
	/**
	 * A missing id always shows a toast, whatever the warning setting, and returns 0.
	 */
	static public int GetResourceId(String s, Context context) {
		int id = context.getResources().getIdentifier(s,"id",packageName);
		if(id == 0) {
			String errorMsg = "Resource Error, unable to find resource id: " + s;
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			id = 0;
		}
		return id;
	}
	
	
	/**
	 * Looks up "<package>:layout/<name>" as one qualified string.
	 */
	static public int GetLayoutResource(String s, Context context) {
		String id = ApplicationData.GetPackageName() + ":" + "layout/";
		id = id + s;
		int rId = context.getResources().getIdentifier(id, null, null);
		if(rId == 0) {
			String errorMsg = "Resource Error, unable to find resource layout: " + s;
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			rId = 0;
		}
		return rId;
	}
	
	/**
	 * Returns null when the file cannot be decoded, with a toast only if warning messages are
	 * enabled.
	 */
	static public Bitmap GetBitmapFromPath(String s, Context context) {
		Bitmap bm = BitmapFactory.decodeFile(s);
		if(bm == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				String errorMsg = "Assets Error, unable to find image: " + s;
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			return null;
		}
		return bm;
	}
	
	/**
	 * Reads "images/<name>.png" from assets, so GetBitmap("logo") loads images/logo.png.
	 */
	static public Bitmap GetBitmap(String s, Context context) {
		Bitmap bm = EPUtility.CreateBitampFromAssets(context,"images/" + s + ".png");
		if(bm == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				// Making a toast can throw, for example on a thread without a Looper, so the
				// failure is logged instead.
				try {
					String errorMsg = "Assets Error, unable to find image: images/" + s + ".png";
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				}
				catch (Exception e) {
					Log.e("ApplicationData","Toast Exception: " + e.getLocalizedMessage());
				}
			}
			return null;
		}
		return bm;
	}
	
	/**
	 * The name is used as the asset path with only ".png" appended.
	 */
	static public Bitmap GetBitmapFromAssetImages(String s, Context context) {
		Bitmap bm = EPUtility.CreateBitampFromAssets(context,s + ".png");
		if(bm == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				String errorMsg = "Assets Error, unable to find image: " + s + ".png";
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			return null;
		}
		return bm;
	}
	
	/**
	 * Event bitmaps come from event_images in assets, and static ones from event_static_images.
	 */
	static public Bitmap GetEventBitmap(String s, Context context) {
		Bitmap bm = EPUtility.CreateBitampFromAssets(context,"event_images/" + s + ".png");
		if(bm == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				String errorMsg = "Assets Error, unable to find image: event_images/" + s + "_sta_p.png";
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			return null;
		}
		return bm;
	}
	static public Bitmap GetStaticEventBitmap(String s, Context context) {
		Bitmap bm = EPUtility.CreateBitampFromAssets(context,"event_static_images/" + s + ".png");
		if(bm == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				String errorMsg = "Assets Error, unable to find image: event_static_images/" + s + "_sta_p.png";
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			return null;
		}
		return bm;
	}
	
	
	static public int GetDrawableResource(String s, Context context) {
		return GetDrawableResourceWithOptions(s, context, false);
	}
	
	/**
	 * silent suppresses the toast for lookups where a missing drawable is expected; the result is
	 * 0 either way.
	 */
	static public int GetDrawableResourceWithOptions(String s, Context context, boolean silent) {
		String idStr = ApplicationData.GetPackageName() + ":" + "drawable/";
		idStr = idStr + s;
		int id = context.getResources().getIdentifier(idStr, null, null);
		if(id == 0) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled() && !silent) {
				String errorMsg = "Resource Error, unable to find resource: " + s;
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
			return 0;
		}
		return id;
	}
	
	
	static public void DownloadManifestContent(boolean result, String confid, ProgressDialog progressBar, boolean bAlertExit, ManifestDownloadHandler handler) {

		Context context = GetApplicationContext();
		
		ManifestDownload m = null;
		
		// Reset before anything else so the user can be notified again, even when the download
		// failed.
		NorbeRaActivity.SetNotified(false);
		
		if(result) {
			
			DownloadLibrary eventImageLib = Get(context).GetEventImageLibrary(context, confid);
			DownloadLibrary staticImageLib =  Get(context).GetStaticImageLibrary(context, confid);

			
			// A manifest object of its own for this confid, kept separate from the shared
			// manifest.
			m = new ManifestDownload(context,helper,true,confid);
			
			int numItems = 0;
			
			MapsXml tmpMapsXml = (MapsXml)m.GetItem("maps");
			if ((tmpMapsXml != null) && tmpMapsXml.OpenFile(context)) {
				numItems = tmpMapsXml.GetNumItems();
				
				// The progress bar is reset for each section, so it shows progress within a
				// section, not overall.
				if (progressBar != null) progressBar.setMax(numItems);
				
				for (int itemIdx = 0; itemIdx < numItems; itemIdx++) {
					if (progressBar != null) progressBar.setProgress(itemIdx);
					// A map's image URL is in the "s" attribute of its element.
					String tmpURL = tmpMapsXml.GetElement(itemIdx).GetAttribute("s");
					if (EPUtility.IsHTTP(tmpURL)) {
						if (eventImageLib.AddItem(tmpURL)) {
							Log.i("ApplicationData", "AddItem Success: " + tmpURL);
						}
						else {
							Log.e("ApplicationData", "AddItem Failed: " + tmpURL);
						}						
					}
				}
			}
			CategoriesXml tmpCategoriesXml = (CategoriesXml)m.GetItem("categories");
			if ((tmpCategoriesXml != null) && tmpCategoriesXml.OpenFile(context)) {
				numItems = tmpCategoriesXml.GetNumSubItems(0);
				
				if (progressBar != null) progressBar.setMax(numItems);
				
				for (int itemIdx = 0; itemIdx < numItems; itemIdx++) {
					if (progressBar != null) progressBar.setProgress(itemIdx);
					String tmpURL = tmpCategoriesXml.GetCategoryPath(itemIdx);
					if (EPUtility.IsHTTP(tmpURL)) {
						if (eventImageLib.AddItem(tmpURL)) {
							Log.i("ApplicationData", "AddItem Success: " + tmpURL);
						}
						else {
							Log.e("ApplicationData", "AddItem Failed: " + tmpURL);
						}
						// Each category also queues its @2x version, made by replacing ".png" in
						// the URL.
						if (eventImageLib.AddItem(tmpURL.replace(".png", "@2x.png"))) {
							Log.i("ApplicationData", "AddItem Success: " + tmpURL);
						}
						else {
							Log.e("ApplicationData", "AddItem Failed: " + tmpURL);
						}
					}
				}
			}
			// Also download alert file
			String ALERT_URL = GetDefine (context, m, "ROOT_DOMAIN");
			// The alert URL is the downloaded event's ROOT_DOMAIN plus its ALERT_URL. Reading
			// through this manifest also replaces the shared definesXml.
			ALERT_URL += GetDefine (context, m, "ALERT_URL");
			
			// Saved under the event's own folder, from GetLocalPath with this confid.
			UrlFileStore urlFileStore = new UrlFileStore(context, GetLocalPath(context,"", confid), false);
			
			urlFileStore.loadData(ALERT_URL,null);
			
			// Also download ad file
			String AD_URL = GetDefine (context, m, "ROOT_DOMAIN");
			AD_URL += GetDefine (context, m, "AD_URL");
			
			UrlFileStore urlFileStore2 = new UrlFileStore(context, GetLocalPath(context,"", confid), false);
			
			urlFileStore2.loadData(AD_URL,null);
			
			// Download static images

			ImagesXml tmpImagesXml = (ImagesXml)m.GetItem("images");
			if ((tmpImagesXml != null) && tmpImagesXml.OpenFile(context)) {
				numItems = tmpImagesXml.GetNumSubItems(0);
				
				if (progressBar != null) progressBar.setMax(numItems);
				
				for (int itemIdx = 0; itemIdx < numItems; itemIdx++) {
					if (progressBar != null) progressBar.setProgress(itemIdx);
					String tmpURL = tmpImagesXml.GetImagePath(itemIdx);
					if (EPUtility.IsHTTP(tmpURL)) {
						if (staticImageLib.AddItem(tmpURL)) {
							Log.i("ApplicationData", "AddItem Success: " + tmpURL);
						}
						else {
							Log.e("ApplicationData", "AddItem Failed: " + tmpURL);
						}
					}
				}
			}

			
			// Stored for the polling handler, which reads both on every poll.
			eventConfid = confid;
			auxManifestDownloadHandler = handler;
			
			// bAlertExit picks the code that shows the update alert once all images are local.
			int msg = CHECK_ALL_FILE_LOCAL_NO_ALERT_EXIT_MSG;
			if (bAlertExit) {
				msg = CHECK_ALL_FILE_LOCAL_ALERT_EXIT_MSG;
			}
			ApplicationData.Get(context).allLocalFilesHandler.sendEmptyMessageDelayed(msg, 500);
		}
	}

	static public void DownloadUpdate(int perc) {
		String msg = "DownloadUpdate: Manifest: "  + String.valueOf(perc) + "%";
		Log.i("ApplicationData", msg);
	}

	/**
	 * All settings share the "NorbeRa" private preferences. A missing boolean reads false and a
	 * missing string reads "".
	 */
	public static boolean GetSettingBool(String idStr, Context context) {
		SharedPreferences settings = context.getSharedPreferences("NorbeRa", 0);
	    return settings.getBoolean(idStr, false);
	}
	/**
	 * The setters commit synchronously and return true whatever the commit result.
	 */
	public static boolean SetSettingBool(String idStr, boolean val, Context context) {
		SharedPreferences settings = context.getSharedPreferences("NorbeRa", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(idStr, val);
	    editor.commit();
	    return true;
	}
	public static String GetSettingString(String idStr, Context context) {
		SharedPreferences settings = context.getSharedPreferences("NorbeRa", 0);
	    return settings.getString(idStr, "");
	}
	public static boolean RemoveSetting(String idStr, Context context) {
		SharedPreferences settings = context.getSharedPreferences("NorbeRa", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.remove(idStr);
	    editor.commit();
	    
	    return true;
	}
	public static boolean SetSettingString(String idStr, String str, Context context) {
		SharedPreferences settings = context.getSharedPreferences("NorbeRa", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(idStr, str);
	    editor.commit();
	    return true;
	}
	
	
	/**
	 * Proof mode is on when the MANIFEST_URL_LOCATION define contains "data/data_proof";
	 * GetManifestForEventDownload uses it to pick the proof data folder.
	 */
	public static boolean IsProof(Context context) {
    	boolean bProof = false;
		String url_location = GetDefine(context, "MANIFEST_URL_LOCATION");
		if (url_location.equals("http://localhost:8888/")) {
			url_location = "http://10.0.2.2:8888/";
		}
		bProof = url_location.contains("data/data_proof");
		return bProof;
	}
	
	static public void SetLocationNotification(Activity  a_activity, Intent notificationIntent, String id) {
	}
	
	static public void RemoveScheduledLocalNotification(Activity a_activity, String id) {
	}
	
	
	// Convert schedule to iCalendar
	public String CreateICS_FromSchedule(Context context, UserProfile userProfile, AgendaTable agendaTable, String user, String org, String confid, boolean verbose, boolean bIncludePersonal) {
		// Collects the scheduled session ids from the profile and, if asked, the personal entries,
		// and returns "" when both are empty. Each personal entry and each session becomes one
		// calendar entry between a shared header and footer.
		iCal ical = new iCal();
		String ics = "";
		ArrayList<String> sessionIdList = new ArrayList<String>();
		ArrayList<TableData> ups = new ArrayList<TableData>();
		int numItems = userProfile.GetFieldArrayFromType("agenda", "schedule", sessionIdList);
		int numPersonal = 0;
		
		if (bIncludePersonal) {
			// The list is filled with 50 empty items for GetItemArrayFromTable to fill; the call
			// returns how many it used.
			for (int i = 0; i < 50; i++) {
				ups.add(new UserProfileItem());
			}
			numPersonal = userProfile.GetItemArrayFromTable("pschedule", ups);
		}
		if ((numItems != 0) || (numPersonal != 0))
		{
			
			ics += ical.WriteICS_Header("2", org);
			
			if (bIncludePersonal) {
				// Add personal schedule entries
				for (int i = 0; i < numPersonal; i++) {
					// Personal items reuse profile fields: type holds the date, tid the start, idx
					// the end and val the title. The uid joins "PSCHED:" with the date, start and
					// end.
					UserProfileItem item = (UserProfileItem)ups.get(i);
					String uid = "PSCHED:";
					uid += item.GetType();
					uid += item.GetTid();
					uid += item.GetIdx();
					String date  = item.GetType();
					String start = date + " " + item.GetTid();
					String end   = date + " " + item.GetIdx();
					
					// The stamp is the current date and time with ":00" seconds, converted to UTC
					// like the start and end.
					String dtStamp = EPUtility.GetUTCFromDateTime2(context, EPUtility.GetCurrentDate2(context) + " " + EPUtility.GetCurrentTime(context) + ":00");
					String dtStart = EPUtility.GetUTCFromDateTime2(context, start);
					String dtEnd = EPUtility.GetUTCFromDateTime2(context, end);
					

					ics += ical.WriteICS_Entry(org, uid, confid, user, dtStamp, dtStart, dtEnd, "", "" ,  item.GetVal(), "" );
					
					
				}
			}
			for (int i=0; i<numItems; i++) {
				AgendaData data = new AgendaData();
				String uid = sessionIdList.get(i);
				// Sessions missing from the agenda table are skipped.
				if (agendaTable.GetTableData(uid, data)) {
					
					String date  = data.GetDate();					
					String start = date + " " + data.GetStart();
					String end   = date + " " + data.GetStop();
					String speaker = data.GetSpeaker(0);
					
					String dtStamp = EPUtility.GetUTCFromDateTime2(context, EPUtility.GetCurrentDate2(context) + " " + EPUtility.GetCurrentTime(context) + ":00");
					String dtStart = EPUtility.GetUTCFromDateTime2(context, start);
					String dtEnd = EPUtility.GetUTCFromDateTime2(context, end);
					
					if (verbose) {
						String summary = data.GetDesc();
						// Line breaks become a literal backslash-n, the escaped form that
						// iCalendar text needs.
						summary = summary.replace("\n", "\\n");
						ics += ical.WriteICS_Entry(org, uid, confid, user, dtStamp, dtStart, dtEnd, speaker, "" ,  data.GetTitle(), summary );
					}
					else {
						// Non-verbose entries leave out the title and description.
						ics += ical.WriteICS_Entry(org, uid, confid, user, dtStamp, dtStart, dtEnd, speaker, "" ,  "", "" );
					}
				}
			}
			ics += ical.WriteICS_Footer();
			Log.i("iCal", ics);
		}
		return ics;
	}

	
}
