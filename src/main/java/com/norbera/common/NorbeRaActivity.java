/*
 * Base activity group that reads boolean extras from its launching intent and builds one of three
 * screens: a bottom tab bar ending in a "More" tab, a list of the layout items that do not fit on
 * the tab bar, or a view described by a named activity definition. Static factory methods turn a
 * layout index or an activity name into an Intent. They look the name up in the activity and
 * layout XML held by ApplicationData, follow an optional base-activity reference, and map the
 * final name to a concrete activity class. Tab screens sit under a splash image driven by a chain
 * of Handler messages: splash, an optional app password check, memory and version warnings, then
 * an optional sponsor logo. Exit, restart and back-to-menu results travel up the chain of started
 * activities through setResult and onActivityResult, and a manifest-update broadcast, registered
 * from onResume to onPause, can trigger a restart.
 */
package com.norbera.common;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.norbera.unittest.UnitTestActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Abstract base for the app's screens. Subclasses implement BeforeActivityCreated, HasHandler,
 * SetHandler, BuildActivityAfterViewsCreated and CallDidYouKnow, and may override the
 * expensive-operation hooks and BuildView. The activity is also the click listener for its own tab
 * indicators and for the buttons of the app authentication dialog.
 */
public abstract class NorbeRaActivity extends ActivityGroup
						  implements TabHost.TabContentFactory, View.OnClickListener, DefinesSlideViewHandler, NorbeRaLaunchFactoryHandler
{
	// Result Definitions:
	public final static int EP_RESULT_EXIT = 10;
	/**
	 * Result codes that this class passes to setResult. The parent instance reacts in
	 * onActivityResult: exit finishes the whole chain, back-to-menu finishes screens that are not
	 * root, and restart calls ApplicationData.RestartApp.
	 */
	public final static int EP_RESULT_BACK_TO_MENU = 11;
	public final static int EP_RESULT_NORMAL = 12;
	public final static int EP_RESULT_RESTART = 13;
	
	// Image Density Definitions
	public final static int NORMAL_PORTRAIT  = 0;
	/**
	 * Values stored in resolutionSetting. AdjustAndSetBannerImage picks the banner file name from
	 * them.
	 */
	public final static int NORMAL_LANDSCAPE = 1;	
	public final static int HIGH_PORTRAIT    = 2;
	public final static int HIGH_LANDSCAPE   = 3;
	
	// Did You Know?
	public static final String PREFS_NAME = "DidYouKnowPrefs";	
	
	/**
	 * Message codes for splashHandler. They form a chain: STARTSPLASH posts STOPSPLASH after
	 * SPLASHTIME, STOPSPLASH posts STARTLOGO or STOPLOGO, and STARTLOGO posts STOPLOGO after
	 * LOGOTIME.
	 */
	private static final int STARTSPLASH = 10;
	private static final int STOPSPLASH  = 11;
	private static final int STARTLOGO   = 12;
	private static final int STOPLOGO    = 13;
	
	// App Authentication
	private static final int GETPASSWORD = 101; 
	/**
	 * Message codes handled only by appPasswordHandler, which follows a separate path from the
	 * splash codes.
	 */
	private static final int TESTPASSWORD = 102; 
	private static final int SHUTDOWN = 103;
	private static final int RESET_AND_SHUTDOWN = 104;
	
	/**
	 * Delays in milliseconds. STOPSPLASH reposts itself with SPLASHTIME while the manifest is
	 * unpacking or authentication is pending, so that check repeats about every 5.5 seconds.
	 */
	private static final long SPLASHTIME = 5500;
	private static final long LOGOTIME = 3000;	
	
	/**
	 * Number of tab slots, set by CreateTabs to 5, or 7 on screens wider than 1000 px, and capped
	 * at the item count. It is static, so a list screen built later in the same process knows
	 * where the overflow items start.
	 */
	private static int maxTabs = 0;
	/**
	 * Once-per-process gate for the manifest-update alert. The broadcast receiver sets it on the
	 * first broadcast and SetNotified can reset it.
	 */
	private static boolean bNotified = false;
	
	/**
	 * Device metrics that CreateTabs writes into static fields. The defaults describe a 320x480
	 * medium-density portrait screen until CreateTabs runs. The width fields always hold the
	 * shorter side, and bLandscape records the actual orientation.
	 */
	public static int iDensity = 160;
	public static boolean bHighDensity = false;	
	public static boolean bLandscape = false;
	public static int screenWidth = 320;
	public static int screenHeight = 480;	
	public static int nominalWidth = 320;
	public static int nominalHeight = 480;	
	public static int resolutionSetting = 0;  // Normal-Portrait. Use this to index into image resolutions, ie. event banners.

	protected static int lastTab = 0;
	/**
	 * Tab index that CreateTabs selects after adding the tabs. Because it is static, every
	 * instance shares it.
	 */
	protected static int curTab = 0;
	protected static int lastSeg = 0;
	protected static int curSeg = 0;	
	
	/**
	 * Taken from the "URN" extra. It is null when the intent carries extras but no such key.
	 */
	protected String urn = "";
	
	/**
	 * Banner views created by CreateTabs. onResume resizes the banner only while bannerImgView is
	 * non-null, which is the case only on tab screens.
	 */
	public ImageView bannerImgView = null;
	public LinearLayout bannerLayout = null;
	
	/**
	 * Created by the first CreateProgressBar call and reused afterwards. DismissProgressBar hides
	 * it but keeps the instance.
	 */
	protected ProgressDialog progressBar = null;
	
	/**
	 * Full-screen image placed above the tab host inside relLayout. Whichever of CreateSplash and
	 * CreateTabs runs first creates it, and later calls reuse it.
	 */
	private ImageView splashImageView = null;
	private RelativeLayout relLayout;
	
	protected ManifestDownload manifest = null;	
	/**
	 * While true, STOPSPLASH keeps postponing itself and onResume skips opening the database.
	 */
	protected boolean unpackingManifest = false;
	
	// App Authentication
	protected boolean appPasswordAuthRunning = false;
	
	/**
	 * Screen-type flags read from extras and false when absent. SetupActivity checks them in the
	 * order tabs, list, define, and only the first true one is used.
	 */
	protected boolean bTabs = false;
	protected boolean bList = false;
	protected boolean bDefine = false;
	/**
	 * Set from the "root" extra. The back key on a root screen asks for confirmation before
	 * exiting, and a back-to-menu result does not finish a root screen.
	 */
	protected boolean bRoot = false;
	protected boolean bBase = false;
	
	/**
	 * Created by CreateTabs. onClick selects tabs on it only when bTabs is set.
	 */
	protected TabHost tabHost = null;
	protected String name = "";
	/**
	 * Names taken from extras. GetActivity and GetBaseActivity look up definitions by them, and
	 * RestartActivity rebuilds its intent from activityName.
	 */
	protected String activityName = "";
	protected String baseActivityName = "";
	protected boolean bSegment = false;
	protected int layoutIndex = 0;
	
	/**
	 * Definitions resolved in SetupActivity when bDefine is set.
	 */
	protected DefinesActivity activity = null;
	protected DefinesActivity baseActivity = null;	
	
	protected NorbeRaActivityReceiver receiver = null;
	/**
	 * Manifest-update receiver. onResume creates and registers it, and onPause unregisters it and
	 * clears the field, so each resume registers exactly one receiver.
	 */
	protected BroadcastReceiver br = null;	
	protected BroadcastReceiver br_close = null;
	
	/**
	 * View definition that SetupActivity built the content from. GetDefinesView reads it.
	 */
	protected DefinesView definesView = null;

	/**
	 * Returns true only for the two authentication exits and for search. Every other path,
	 * including the back key, returns false even after the screen has finished.
	 */
	public boolean	onKeyDown( int keyCode, KeyEvent event )
	{
		AlertDialog.Builder builder;
		
		if( keyCode == KeyEvent.KEYCODE_BACK ) 
		{
			// A root screen asks before exiting with EP_RESULT_EXIT. A screen that is neither root
			// nor tabs finishes with EP_RESULT_NORMAL. A tab screen that is not root does nothing
			// here.
			if( bRoot )
			{	
				builder = new AlertDialog.Builder(this);
				builder.setMessage(EPLocal.GetString(EPLocal.LOC_SURE_YOU_WANT_TO_EXIT))
					   .setCancelable(false)
					   .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
							setResult( EP_RESULT_EXIT );
							finish();
					   }
					   })
					   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.dismiss();				                
					       }
				   });
				AlertDialog alert = builder.create();
				alert.show();					
			}
			else if( bTabs == false )
			{
				setResult( EP_RESULT_NORMAL );
				finish();
			}
		}
		else if( keyCode == KeyEvent.KEYCODE_HOME )
		{
			setResult( EP_RESULT_BACK_TO_MENU );
			finish();
		}	
		else if( keyCode == KeyEvent.KEYCODE_MENU )
		{
			// Don't allow menu if this is disabled
			Context context = getBaseContext();			
			// While the app password is enabled and the "app_auth" setting is still false, the
			// menu key closes the screen with EP_RESULT_EXIT instead of opening the menu. The same
			// check guards the search key below.
			if( ApplicationData.GetSettingBool("urn:norbera:udent:app_auth", context) == false &&
				ApplicationData.Get(context).EP_ENABLE_APP_PASSWORD == true ) 
			{
				setResult( EP_RESULT_EXIT );
				finish();
				return true;
			}
		}
		else if( keyCode == KeyEvent.KEYCODE_SEARCH )
		{
			// Don't allow search if this is disabled
			Context context = getBaseContext();			
			if( ApplicationData.GetSettingBool("urn:norbera:udent:app_auth", context) == false &&
				ApplicationData.Get(context).EP_ENABLE_APP_PASSWORD == true ) 
			{
				setResult( EP_RESULT_EXIT );
				finish();
				return true;
			}
			
			// Otherwise the search key opens the search screen and consumes the event.
			NorbeRaLaunchFactory.LaunchSearchActivity(this, getBaseContext());
				return true;
		}			
		return false;
	}	
	
	/**
	 * Shows msg as a long toast the first time idStr is seen and records idStr in the
	 * DidYouKnowPrefs preferences, so the hint appears once per install. It returns false only
	 * when the hint was already shown. When hints are hidden globally it returns true without
	 * showing anything. Example: the first call with "tab0" shows the toast, stores tab0=true and
	 * returns true; the next call returns false.
	 */
	public static boolean DidYouKnow( Context context, String idStr, String msg )
	{
		boolean bShow = true;
		
		if( ApplicationData.Get(context).EP_HIDE_DID_YOU_KNOW == false )
		{
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			boolean hasValue = settings.getBoolean(idStr, false);
			
			if( hasValue == false )
			{
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();		
				SharedPreferences.Editor editor = settings.edit();	
				editor.putBoolean(idStr, true);	
				// commit writes the flag before returning, so an immediate second call already
				// reads true.
				editor.commit();
			}
			else
				bShow = false;
		}			

		return bShow;
	}
	
	/**
	 * Sets the activity class on the given intent according to a definition name and returns the
	 * same intent. Unknown names fall back to WebActivity after a log line, so the result is never
	 * null. activity is read only for "Web" and "Web2", which copy its url attribute, so it must
	 * be non-null for those two names. Some names share a class, for example "About" and
	 * "AtivInfo", or "Agenda" and "AgendaCategories".
	 */
	private static Intent SetIntentClassName( Intent intent, String name, DefinesActivity activity, Context context )
	{		
		if( name.equals("Activity") ) {
			intent.setClass( context, URNActivity.class );
		}
		else if( name.equals("Web") ) {
			String url = activity.GetAttr("url");
			intent.putExtra("url", url );
			// "Web" also sets zoom and progress extras, both passed as strings rather than
			// numbers.
			intent.putExtra("zoom", "50" );
			intent.putExtra("progOn", "true" );						
			intent.setClass( context, WebActivity.class );
		}
		else if( name.equals("Web2") ) {
			String url = activity.GetAttr("url");
			intent.putExtra("url", url );
			intent.setClass( context, BaseWebViewActivity.class );
		}						
		else if( name.equals("Media") ) {
			intent.setClass( context, SlidesListActivity.class );
		}
		else if( name.equals("Slides") ) {
			intent.setClass( context, SlidesActivity.class );
		}	
		else if( name.equals("Seg") ) {	
			intent.setClass( context, NorbeRaSegmentActivity.class );
		}
		else if( name.equals("About") ) {		
			intent.setClass( context, AboutActivity.class );
		}		
		else if( name.equals("AtivInfo") ) {		
			intent.setClass( context, AboutActivity.class );
		}		
		else if( name.equals("QR") ) {
			intent.setClass( context, QRActivity.class );
		}
		else if( name.equals("QRSend") ) {
			intent.setClass( context, QRSendActivity.class );
		}			
		else if( name.equals("Share") ) {
			intent.setClass( context, ShareContactActivity.class );		
		}	
		else if( name.equals("ShareMedia") ) {
			intent.setClass( context, ShareActivity.class );	
		}					
		else if( name.equals("Contacts") ) {
			intent.setClass( context, ContactListActivity.class );
		}
		else if( name.equals("Search") ) {
			intent.setClass( context, SearchActivity.class );
		}
		else if( name.equals("Expo") ) {		
			intent.setClass( context, ExhibitorListViewActivity.class );				
		}
		else if( name.equals("Exhibitor") ) {			
			intent.setClass( context, ExhibitorViewActivity.class );			
		}
		else if( name.equals("EmailNotes") ) {			
			intent.setClass( context, EmailNotesActivity.class );			
		}
		else if( name.equals("Speakers") ) {			
			intent.setClass( context, SpeakerListViewActivity.class );			
		}
		else if( name.equals("Members") ) {
			intent.setClass( context, MemberListViewActivity.class );
		}
		else if( name.equals("LibraryTestList") ) {
			intent.setClass( context, LibraryTestListViewActivity.class );
		}
		else if( name.equals("XmlTestList") ) {
			intent.setClass( context, XmlTestListViewActivity.class );
		}		
		else if( name.equals("Speaker") ) {
			intent.setClass( context, SpeakerViewActivity.class );
		}
		else if( name.equals("AgendaCategories") ) {
			intent.setClass( context, AgendaCategoriesActivity.class );
		}
		else if( name.equals("Agenda") ) {
			intent.setClass( context, AgendaCategoriesActivity.class );
		}
		else if( name.equals("Schedule") ) {
			intent.setClass( context, DayScheduleActivity.class );
		}	
		else if( name.equals("Now") ) {
			intent.setClass( context, NowActivity.class );
		}		
		else if( name.equals("Maps") ) {
			intent.setClass( context, MapsActivity.class );
		}		
		else if( name.equals("AgendaCategory") ) {			
			intent.setClass( context, AgendaCategoryViewActivity.class );
		}
		else if( name.equals("AgendaNearMe") ) {
			intent.setClass( context, AgendaNearMeActivity.class );
		}				
		else if( name.equals("Session") ) {	
			intent.setClass( context, SessionViewActivity.class );			
		}				
		else if( name.equals("Twitter2") ) {
			intent.setClass( context, TwitterWebActivity.class );
		}	
		else if( name.equals("TweetActivity") ) {
			intent.setClass( context, TweetActivity.class );
		}		
		else if( name.equals("Settings") ) {
			intent.setClass( context, SettingsActivity.class );
		}		
		else if( name.equals("EventSelection") ) {
			intent.setClass( context, EventSelectionActivity.class );
		}							
		else if( name.equals("EventDetail") ) {
			intent.setClass( context, EventDetailActivity.class );
		}							
		else if( name.equals("EventFind") ) {
			intent.setClass( context, EventFindActivity.class );
		}										
		else if( name.equals("UnitTest") ) {
			intent.setClass( context, UnitTestActivity.class );
		}							
		else {
			Log.i( "NorbeRaActivity", "SetIntentClassName: Default-Web" );
			intent.setClass( context, WebActivity.class );				
		}
		
		return intent;
	}
	
	/**
	 * Used for layout items that have no activity. NorbeRaTabActivity receives the layout index
	 * and builds that item's segments itself.
	 */
	public static Intent CreateSegmentIntent( Context context, int layoutIndex )
	{
		Intent intent = new Intent();

		intent.putExtra("layoutIndex", layoutIndex);
		intent.setClass(context, NorbeRaTabActivity.class );
				
		return intent;
	}		

	/**
	 * Resolves activityToCreate in the given list and marks the intent as a define screen. If the
	 * definition has a non-empty "activity" attribute, the class comes from that base definition
	 * and its name goes into "baseActivityName", while the url for Web screens is still read from
	 * the derived definition. Returns null when either lookup fails.
	 */
	private static Intent BuildIntent( String activityToCreate, DefinesActivityList activityList, Intent intent, Context context )
	{
		Intent tmpIntent = null;
		
		Log.i( "NorbeRaActivity", "Create activity: " + activityToCreate );			
		
		intent.putExtra("activityName", activityToCreate);
		intent.putExtra("define", true);
		DefinesActivity activity = activityList.GetActivity(activityToCreate, context);
		
		if( activity != null )
		{
			String activityStr = activity.GetAttr( "activity" );

			if( activityStr != null && activityStr.equals("") == false )
			{
				Log.i( "NorbeRaActivity", "Base Activity Exists: " + activityStr );
									
				DefinesActivity baseActivity = activityList.GetActivity(activityStr, context);
									
				if( baseActivity != null )
				{
					intent.putExtra("baseActivityName", baseActivity.GetName());
					Log.i( "NorbeRaActivity", "Creating Intent: " + baseActivity.GetName() );
					tmpIntent = SetIntentClassName(intent, baseActivity.GetName(), activity, context);
				}
				else
					Log.e( "NorbeRaActivity", "Unable to create base activity: " + activityStr );
			}
			else
			{	
				tmpIntent = SetIntentClassName(intent, activityToCreate, activity, context);
			}
		}			
		else
			Log.e( "NorbeRaActivity", "Unable to create activity: " + activityToCreate );	
		
		return tmpIntent;
	}
	
	/**
	 * The launch factory gets the first chance, based on the url, and its non-null intent is
	 * returned as is. Otherwise the name is resolved like in the other overload, with two extra
	 * cases when no definition exists: "ExternalAppURL" becomes an ACTION_VIEW intent for the url,
	 * and any other name goes straight to SetIntentClassName with a null definition. The result is
	 * null when a definition names a base activity that cannot be found.
	 */
	private static Intent BuildIntent( String activityNameToCreate, String activityToCreate, Intent intent, Context context, String url )
	{
		Intent tmpIntent = null;
		
		Log.i( "NorbeRaActivity", "Create activity: " + activityToCreate );			
		
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		
		intent.putExtra("name", activityNameToCreate);
		intent.putExtra("activityName", activityToCreate);
		intent.putExtra("define", true);
		
		tmpIntent = NorbeRaLaunchFactory.CreateIntent(context, url);
		if( tmpIntent == null )
		{
			DefinesActivity activity = activityList.GetActivity(activityToCreate, context);
		
			if( activity != null )
			{
				String activityStr = activity.GetAttr( "activity" );

				if( activityStr != null && activityStr.equals("") == false )
				{
					Log.i( "NorbeRaActivity", "Base Activity Exists: " + activityStr );
									
					DefinesActivity baseActivity = activityList.GetActivity(activityStr, context);
									
					if( baseActivity != null )
					{
						intent.putExtra("baseActivityName", baseActivity.GetName());
						Log.i( "NorbeRaActivity", "Creating Intent: " + baseActivity.GetName() );
						tmpIntent = SetIntentClassName(intent, baseActivity.GetName(), activity, context);
					}
					else {
						Log.e( "NorbeRaActivity", "Unable to create base activity: " + activityStr );
						tmpIntent = null;
					}
				}
				else
				{	
					tmpIntent = SetIntentClassName(intent, activityToCreate, activity, context);
				}
			}			
			else {
				
				// Open the url in an external app
				if( activityToCreate.equals("ExternalAppURL") ) {
					// No class is set on this intent, so the system chooses an installed app that
					// can view the url.
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					tmpIntent = intent;
				}
				else { 
					tmpIntent = SetIntentClassName(intent, activityToCreate, activity, context);
					if( tmpIntent != null ) {
						Log.e( "NorbeRaActivity", "Unable to create activity from activityList, defaulting to SetIntentClassName : " + activityToCreate );
					}
					else {
						Log.e( "NorbeRaActivity", "Unable to create activity from activityList, defaulting to SetIntentClassName : " + activityToCreate );
						tmpIntent = null;
					}
				}
			}
		}
		
		return tmpIntent;
	}	
	
	/**
	 * Builds a fresh intent for the definition named name. Returns null when no such definition
	 * exists.
	 */
	public static Intent CreateIntent( Context context, final String name )
	{
		Intent intent = new Intent();		
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		
		return BuildIntent( name, activityList, intent, context );
	}		
		
	/**
	 * Turns layout item layoutIndex into an intent with "title" and, when present, "url" extras.
	 * Returns null when BuildIntent fails. Example: an item with two sub-layouts and activity
	 * "Maps" resolves "Maps" and takes its title and url from the item itself.
	 */
	public static Intent CreateIntent( Context context, final int layoutIndex )
	{
		Intent intent = new Intent();		
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
		DefinesLayout layout = layoutXml.GetLayout();
		
		String activityToCreate = layout.GetLayoutActivity(layoutIndex);
		String activityNameToCreate = layout.GetLayoutName(layoutIndex);
		int numSubLayout = layout.GetNumSubLayout(layoutIndex);
		
		// An item with exactly one sub-layout opens that sub-layout directly, using its activity,
		// name and title. The url comes from the layout's own "url" attribute rather than from the
		// item.
		if( numSubLayout == 1 )
		{
			activityToCreate = layout.GetSubLayoutActivity(layoutIndex, 0);
			activityNameToCreate = layout.GetSubLayoutName(layoutIndex, 0);
			String title = layout.GetSubLayoutTitle(layoutIndex, 0);	
			
			String url = layout.GetAttr("url");
			
			if( url != null && !url.equals("") ) {

				// BuildIntent() sets up the activity to go to.
				intent = BuildIntent( activityNameToCreate, activityToCreate, intent, context, url  );
				// The launch factory may return a different Intent object, so extras are added to
				// whatever comes back, after the null check.
				if( intent == null )
					return null;
				// Now set the attributes the activity needs.
				intent.putExtra("url", url );
				intent.putExtra("title", title );
			}
			else {
				intent = BuildIntent( activityNameToCreate, activityToCreate, intent, context, url  );
				if( intent == null )
					return null;
				intent.putExtra("title", title );
			}
		}
		else 
		{
			// No activity means a segmented tab
			if( activityToCreate.equals("") ) {
				intent = CreateSegmentIntent( context, layoutIndex );
			}
			else {
				// Both branches set the title. The url extra is added only when the item's url is
				// non-empty.
				String url = layout.GetLayoutURL(layoutIndex);
				if( url != null && ! url.equals("")  ) {
					intent = BuildIntent( activityNameToCreate, activityToCreate, intent, context, url );
					if( intent == null )
						return null;
					String title = layout.GetLayoutTitle(layoutIndex);
					intent.putExtra("title", title );
					intent.putExtra("url", url );		
				}
				else {
					intent = BuildIntent( activityNameToCreate, activityToCreate, intent, context, url );
					if( intent == null )
						return null;
					String title = layout.GetLayoutTitle(layoutIndex);
					intent.putExtra("title", title );
				}
			}
		}
		
		return intent;
	}		
	
	/**
	 * Resolves through the name-based BuildIntent with an empty url, so the launch factory
	 * receives "".
	 */
	public static Intent CreateIntent( Context context, final String activityNameToCreate, final String activityToCreate, final int subLayoutIndex )
	{
		Intent intent = new Intent();				
		return BuildIntent( activityNameToCreate, activityToCreate, intent, context, "" );
	}		
	
	/**
	 * Fills the screen with a list of the layout items from index maxTabs - 1 to the end, which
	 * are the items the "More" tab stands for. Each row shows the item's title and icon. Tapping
	 * row pos opens layout item maxTabs + pos - 1; for example, with maxTabs 5, row 0 opens item
	 * 4. Always returns true, including when there is no layout XML.
	 */
	private boolean CreateList( Context context )
	{	
		ListView itemView = null;
		
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);		
		if( layoutXml != null )
		{
			DefinesLayout layout = layoutXml.GetLayout();

			int i = 0;			
			int totalTabs = layout.GetNumLayoutItems();

			ArrayList<String> itemNames = new ArrayList<String>();
			ArrayList<String> itemUrls = new ArrayList<String>();

			// Pull the title and image out of the layout and pass them to the CustomDownloadIconTextAdapter
			// of the ListView.
			
			for( i = maxTabs - 1; i < totalTabs; i++ )
			{
				String title = layout.GetLayoutTitle(i);
				itemNames.add(title);
	
				 String imgURL = layout.GetLayoutImg(i);
				 // Icon paths: http urls pass through unchanged. A bare name becomes an asset
				 // path, with "_sta_w" on a black background, otherwise "_sta_b" or "_sta_b@2x"
				 // for high density. An empty name adds "", so both lists keep one entry per row
				 // and positions stay aligned.
				 if( imgURL.startsWith( "http" ) ) {
					 itemUrls.add( imgURL );
				 }
				 else if( imgURL.length()  > 0 ) {
					if( Color.parseColor(ApplicationData.Get(context).EP_BACKGROUND_COLOR) == Color.BLACK ) 
					{
						itemUrls.add("images/" + imgURL + "_sta_w.png");
					}
					else
					{
						if( bHighDensity )
							itemUrls.add("images/" + imgURL + "_sta_b@2x.png");			
						else
							itemUrls.add("images/" + imgURL + "_sta_b.png");
					}		
				}
				else {
					itemUrls.add("");
				}
			}
			
			setContentView( ApplicationData.GetResourceByName("list_item_icon_text", "layout", context) );
			
			// For a Title "List" and an Image "List"
			itemView = new ListView( getBaseContext() );
			itemView.setCacheColorHint( Color.WHITE );
			itemView.setBackgroundColor( Color.TRANSPARENT );
			itemView.setId(100);
			CustomDownloadIconTextAdapter adapter = new CustomDownloadIconTextAdapter(itemNames, itemUrls);
			itemView.setAdapter( adapter );	
			
			itemView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3)
				{					
					LayoutXml layoutXml = ApplicationData.GetLayoutXml(v.getContext());		
					DefinesLayout layout = layoutXml.GetLayout();
					
					Log.i( "NorbeRaActivity", "onItemClick()" );
					// Uses the same offset as the list above. The url from the layout item
					// replaces any url CreateIntent attached, and the result arrives in
					// onActivityResult.
					Intent intent = NorbeRaActivity.CreateIntent( v.getContext(), (maxTabs + pos - 1) );
					if( intent != null )
					{
						String url = layout.GetLayoutURL(maxTabs + pos - 1);
						intent.putExtra("url", url );
						startActivityForResult( intent, 0 );
					}
				}
			});	

			setContentView(itemView);
		}
		
		return true;
	}
	
	/**
	 * Adds one tab whose icon is img loaded from assets and whose content is either MoreActivity,
	 * when bListIntent is set, or CreateIntent(idx); both are flagged root. When the bitmap cannot
	 * be loaded, no tab is added. When the intent cannot be built, the tab is still added, titled
	 * "Invalid" and without an icon. Afterwards the indicator view at child idx gets id idx + 1
	 * and this activity as its click listener, and onClick reverses that mapping.
	 */
	private void BuildTab( Context context, TabHost tabHost, String img, String title, String name, int idx, boolean bListIntent )
	{
		Resources res = getResources();		
		Bitmap bmp = EPUtility.CreateBitampFromAssets( context, img);
		BitmapDrawable drawable = null;
		Intent intent = null;		

		if( bmp != null )
		{	
			drawable = new BitmapDrawable(res, bmp);
			// The target density is 240 only on devices above 240 dpi, and 160 otherwise.
			if(bHighDensity && iDensity > 240)
				drawable.setTargetDensity(240);
			else
				drawable.setTargetDensity(160);			
		
			if( bListIntent )
			{
				intent = new Intent( context, MoreActivity.class );
				intent.putExtra("root", true );
			}
			else
			{
				// Set the intent based on the activity of the reference label.
				intent = this.CreateIntent(this, idx);
				
				if( intent != null )
					intent.putExtra("root", true );
				else {
					Log.e( "NorbeRaActivity", "Unable to create intent: " + idx );
					title = "Invalid";
					drawable = null;
				}
			}
			
			// .setIndicator(title, drawable) sets up the label and the Drawable Icon.
			TabHost.TabSpec spec = tabHost.newTabSpec(name).setIndicator(title, drawable).setContent(intent);	
			// A failing addTab is logged and skipped so the remaining tabs are still built.
			try {
				tabHost.addTab(spec);
			}	
			catch(Exception e) {
				Log.d("norbera: ", "Exception: " + e.getLocalizedMessage() );
			}
		}
		else
			Log.e( "NorbeRaBaseMain", "Unable to get drawable resource for: " + img );
		
		TabWidget widget = tabHost.getTabWidget();
		if( widget != null )
		{
			View view = widget.getChildAt(idx);
			if( view != null )
			{	
				// Tab ids start at 1 (index 0 gets id 1). onClick subtracts one to recover the tab
				// index.
				view.setId( idx+1 );			
				view.setOnClickListener(this);
			}
			else
				Log.e( "NorbeRaBaseMain", "getChildAt(" + idx + ") invalid" );
		}
		else
			Log.e( "NorbeRaBaseMain", "getTabWidget() invalid" );			
	}
	
	protected ImageView AdjustAndSetBannerImage( Context context, DisplayMetrics metrics, ImageView bannerImgView, LinearLayout bannerLayout )
	{  
		// find which banner image to load based on the device's current orientation and density
		String img_name = "";
		if( resolutionSetting == NORMAL_PORTRAIT )
		{
			Log.i( "NorbeRaActivity", "Normal Portrait: " + metrics.widthPixels + "x" + metrics.heightPixels );
			img_name = "event_banner_sta_p@2x";
		}
		else if( resolutionSetting == NORMAL_LANDSCAPE )
		{			
			Log.i( "NorbeRaActivity", "Normal Landscape: " + metrics.widthPixels + "x" + metrics.heightPixels );
			img_name = "event_banner_sta_l@2x";
		}
		else if( resolutionSetting == HIGH_PORTRAIT )
		{			
			Log.i( "NorbeRaActivity", "High-Res Portrait: " + metrics.widthPixels + "x" + metrics.heightPixels );
			img_name = "event_banner_pad_p";
		}
		else if( resolutionSetting == HIGH_LANDSCAPE )
		{			
			Log.i( "NorbeRaActivity", "High-Res Landscape: " + metrics.widthPixels + "x" + metrics.heightPixels );
			img_name = "event_banner_pad_l";
		}
		
		String imgPath = ApplicationData.Get(context).GetEventStaticImagePath( context, img_name + ".png" );
		if( imgPath != null && imgPath.equals("") == false )
		{
			// A drawable loaded from a file path, pinned to 160 dpi so its intrinsic size is
			// reported at medium density.
			BitmapDrawable drawable = new BitmapDrawable(imgPath);
			drawable.setTargetDensity(160);
			
			bannerImgView.setImageDrawable(drawable);
		}
		else
		{	
			Bitmap bmp = ApplicationData.GetStaticEventBitmap(img_name, context);
			bannerImgView.setImageBitmap( bmp );
		}
		
		// Despite the names, w holds the drawable's intrinsic height and h its width, so nh =
		// height * screenWidth / width. Example: a 640x200 banner on a 480 px wide screen gives
		// 200*480/640 = 150. The multiplication happens before the integer division, and a zero
		// width leaves nh at 0.
		int nw = metrics.widthPixels;
		int w = bannerImgView.getDrawable().getIntrinsicHeight();
		int h = bannerImgView.getDrawable().getIntrinsicWidth();
		
		int nh = 0;
		if( h > 0 )
			nh = (int)Math.floor( (w * nw/h) );
		
		bannerLayout.setLayoutParams(
				new LinearLayout.LayoutParams(nw, nh)
				);		
		bannerImgView.setMinimumWidth(nw);
		bannerImgView.setMinimumHeight(nh);		
		bannerImgView.setScaleType(ImageView.ScaleType.FIT_XY);
	
		return bannerImgView;
	}
	
	/**
	 * Builds the tab screen. It records screen metrics in the static fields, chooses maxTabs and
	 * resolutionSetting, stacks the banner, a separator, the tab content frame and the tab widget
	 * in a vertical LinearLayout inside a TabHost, and places that under the splash image in
	 * relLayout. Always returns true.
	 */
	private boolean CreateTabs( Context context )
	{	
		if( relLayout == null )
			relLayout = new RelativeLayout(context);	
		
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
		DefinesLayout layout = layoutXml.GetLayout();

		Display display = getWindowManager().getDefaultDisplay();
				
		display.getWidth();
		display.getHeight();
		
		maxTabs = 5;
		final int totalTabs = layout.GetNumLayoutItems();	
		
		// get the screen's width and height from the metrics
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Set screen orientation
		if(metrics.widthPixels > metrics.heightPixels)
		{
			screenWidth = metrics.heightPixels;
			screenHeight = metrics.widthPixels;
		}
		else
		{
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}	
		
		if(metrics.widthPixels > metrics.heightPixels)
		{
			bLandscape = true;
			nominalHeight = metrics.widthPixels;
			nominalWidth = metrics.heightPixels;
		}
		else 
		{
			bLandscape = false;			
			nominalHeight = metrics.heightPixels;
			nominalWidth = metrics.widthPixels;
		}
		
		iDensity = metrics.densityDpi;
		
		// Anything above 160 dpi counts as high density. This line can only set the flag to true.
		if(metrics.densityDpi > 160) // HIGH DENSITY
			bHighDensity = true;

		// The slot count follows the current width. Example: a 1280x800 device held in landscape
		// has width 1280 and gets 7 tabs; held in portrait it has width 800 and gets 5.
		if(metrics.widthPixels > 1000)
			maxTabs = 7;
		else
			maxTabs = 5;
		
		// If there are fewer layout items than maxTabs, reset maxTabs to the number of layout items
		if( maxTabs > totalTabs )
			maxTabs = totalTabs;
			
		// set resolution setting based on the dpi and screen orientation
		if(bLandscape)
		{			
			// High-density screens get the NORMAL_* settings and other screens get HIGH_*.
			// AdjustAndSetBannerImage maps NORMAL_* to "@2x" banner files and HIGH_* to "pad"
			// files.
			if(bHighDensity) // HIGH DENSITY
				resolutionSetting = NORMAL_LANDSCAPE;
			else
				resolutionSetting = HIGH_LANDSCAPE;
		}
		else
		{
			if(bHighDensity) // HIGH DENSITY
				resolutionSetting = NORMAL_PORTRAIT;
			else
				resolutionSetting = HIGH_PORTRAIT;
		}

		boolean splashImageViewNew = false;		
		// A splash left by CreateSplash is reused. Only a splash created here triggers the
		// setContentView and StartSplash calls below.
		if( splashImageView == null ) {

			splashImageViewNew = true;
			splashImageView = new ImageView( context );
			splashImageView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));
			splashImageView.setBackgroundColor( Color.BLACK );
			
			splashImageView.setImageBitmap( ApplicationData.GetStaticEventBitmap("Default@2x", context) );
		}
		
		tabHost = new TabHost( this, null );
		tabHost.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT) );		

		LinearLayout linLayout = new LinearLayout( this );
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT  )  );
		linLayout.setOrientation( LinearLayout.VERTICAL );
		linLayout.setGravity( Gravity.LEFT );

		// create the event banner layout and the banner image
		bannerLayout = new LinearLayout( context );
		bannerLayout.setBackgroundColor( ApplicationData.Get(getBaseContext()).BANNER_COLOR );
		bannerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bannerImgView = new ImageView( context );
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// set the image to the correct logo, adjust the layout and add the image to it,
		// then add the layout to the linear layout
		AdjustAndSetBannerImage(context, metrics, bannerImgView, bannerLayout);
		bannerLayout.addView(bannerImgView);
		linLayout.addView(bannerLayout);
		
		LinearLayout sepLayout = new LinearLayout( context );
		sepLayout.setBackgroundColor( Color.DKGRAY );
		sepLayout.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 1 )  );				
		linLayout.addView(sepLayout);
		
		// A layout with only 1 item opens that item directly instead of showing tabs.
		if( totalTabs == 1 ) {	
			// With a single item no tab host is attached. After 4 seconds singleTabHandler opens
			// item 0 directly as a root define screen.
			singleTabHandler.sendMessageDelayed(new Message(), 4000);
		}
		else {
		
			FrameLayout frame = new FrameLayout( this );
			frame.setBackgroundColor( Color.WHITE );
			// The frame has weight 1, so it takes all the height left after the banner and the
			// widget. The widget has weight 0 and keeps its natural height at the bottom.
			frame.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f )  );		
			frame.setId( android.R.id.tabcontent );
			linLayout.addView(frame);
		
			TabWidget tabW = new TabWidget( this );
			tabW.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f )  );
			tabW.setGravity( Gravity.BOTTOM );
			tabW.setId( android.R.id.tabs );
			linLayout.addView(tabW);
		
			tabHost.addView( linLayout );		
			// setup() finds its children by the framework ids android.R.id.tabs and
			// android.R.id.tabcontent set above. Passing the LocalActivityManager lets tab specs
			// use intents as their content.
			tabHost.setup(this.getLocalActivityManager());

			// Test mode adds a "Test" item that launches the unit test screen.
			if( ApplicationData.Get(this).EP_APP_TESTMODE == true ) {
				Log.i( "NorbeRaActivity", "Inserting test activity into tabs");
				layout.InsertLayoutItem(name, "Test", "tab_folderopen", "UnitTest" , "");
			}
		
			Log.i( "NorbeRaActivity", "----------- Create Tabs ------------" );
			for( int i = 0; i < maxTabs; i++ ) 
			{
				Log.i( "NorbeRaActivity", "  tab(" + i + ") " + layout.GetLayoutTitle(i) );
			}
			Log.i( "NorbeRaActivity", "----------- More Tabs ------------" );
			for( int i = maxTabs-1; i < totalTabs; i++ ) 
			{
				Log.i( "NorbeRaActivity", "  tab(" + i + ") " + layout.GetLayoutTitle(i) );
			}		
		
			// attach (maxTabs - 1) tabs to the TabHost and make the last one a "More" tab
			for( int i = 0; i < maxTabs && i < totalTabs; i++ ) 
			{	
				if( i == maxTabs - 1 ) {
					String imgName = "images/tab_more_sta_w.png";
					if(bHighDensity)
						imgName = "images/tab_more_sta_w@2x.png";				
					BuildTab(context, tabHost, imgName, EPLocal.GetString(EPLocal.LOC_MORE), "more", i, true);
				}
				else {
					String imgName = "images/" + layout.GetLayoutImg(i) + "_sta_w.png";
					if(bHighDensity)
						imgName = "images/" + layout.GetLayoutImg(i) + "_sta_w@2x.png";					
					BuildTab( context, tabHost, imgName, layout.GetLayoutTitle(i), layout.GetLayoutName(i), i, false );
				}	
			}	
			
			// curTab is static, so a rebuilt tab screen reopens the tab stored there.
			tabHost.setCurrentTab(curTab);
					
			relLayout.addView( tabHost );
		}	
		
		// The splash is added last so that RelativeLayout draws it above the tab host.
		// bringChildToFront does the same for a reused splash.
		if( splashImageViewNew ) {	
			relLayout.addView( splashImageView );
						
			setContentView(relLayout);
						
			// start the launch splash screen to wait for other logos to load
			StartSplash();
		}
		else {
			relLayout.bringChildToFront( splashImageView );					
		}
		
		ApplicationData.Run( this );
						
		return true;
	}	

	/**
	 * Drives the startup overlay on the activity's thread. Each case either changes the splash
	 * visibility or posts the next message in the chain, so the sequence moves forward only
	 * through these messages.
	 */
	private Handler splashHandler = new Handler()
	{  
		public void handleMessage(Message msg)
		{   
			Context context = getBaseContext();
			 
			switch (msg.what)
			{             
				case STARTSPLASH:
				{
					// Shows the splash and schedules the first STOPSPLASH check after SPLASHTIME.
					splashImageView.setVisibility(ImageView.VISIBLE);
			        StopSplash(SPLASHTIME);                   
					break;
		        }
				case STOPSPLASH:
				{
					// While the manifest is unpacking, the splash stays up and the check runs
					// again after another SPLASHTIME.
					if( unpackingManifest ) 
					{	
						Log.i( "NorbeRaActivity", "Splash stop delayed, still running expensive op" ); 
				        StopSplash(SPLASHTIME);
				        return;
					}
					else if( ApplicationData.GetSettingBool("urn:norbera:udent:app_auth", context) == false &&
							 ApplicationData.Get(context).EP_ENABLE_APP_PASSWORD == true ) 
					{
						// The first pass starts authentication: the password dialog when online,
						// or a toast and a SHUTDOWN after 5 seconds when offline. Later passes
						// only repost, so the splash stays until the "app_auth" setting becomes
						// true or the activity finishes.
						if( appPasswordAuthRunning == false ) 
						{
							if( ApplicationData.isOnline(NorbeRaActivity.this) ) {
								appPasswordAuthRunning = true;
								Message msg1 = new Message();
								msg1.what = GETPASSWORD;
								appPasswordHandler.sendMessage(msg1);								
							}
							else {
								Toast.makeText(NorbeRaActivity.this, "Internet access required to authenticate ...", Toast.LENGTH_LONG).show();
								Message msg1 = new Message();
								msg1.what = SHUTDOWN;
								appPasswordHandler.sendMessageDelayed(msg1, 5000);
							}
							StopSplash(SPLASHTIME);
							return;
						}
						
				        StopSplash(SPLASHTIME);
						return;						
					}
					
					// Warn when the available heap is low
					long heapSize = Runtime.getRuntime().maxMemory();
			        Log.i("NorbeRaActivity", "StopSplash Memory: " + heapSize/1024 + "Kb");
			        if( heapSize/1024 < 20000 ) {
			            Toast.makeText(NorbeRaActivity.this, "Your Android device has less than the minimum recommended memory, 24MB and greater is recommended.", Toast.LENGTH_LONG).show();
			        }
			        
					final int version = Build.VERSION.SDK_INT;
					Log.i( "EventPilotBaseMain2", "Version: " + version );
									
					// Android API level 7 is the lowest level accepted without a warning.
					if( version < 7 ) {
						Toast.makeText(NorbeRaActivity.this, "Your Android version does not meet the minimum requirements for this app.  Please upgrade to 2.1 or higher.", Toast.LENGTH_LONG).show();
					}				
					// Only the exact string "true" turns the sponsor logo on. Any other value
					// skips straight to STOPLOGO.
					if( ApplicationData.GetDefine(NorbeRaActivity.this.getBaseContext(), "EP_SPONSOR_LOGO_ON_STARTUP").equals("true") ) {
						Message msg1 = new Message(); msg1.what = STARTLOGO; sendMessage(msg1);
					}
					else {
						Message msg1 = new Message(); msg1.what = STOPLOGO; sendMessage(msg1);					
					}
					
					break;
				}
				case STARTLOGO:
				{
					// The view is hidden while the sponsor image and banner colour are swapped in,
					// then shown again. STOPLOGO follows after LOGOTIME.
					splashImageView.setVisibility(ImageView.INVISIBLE);
					
					Bitmap bmp = null;

					String imgPath = ApplicationData.Get(context).GetEventStaticImagePath( context, "sponsor.png" );					
					if( imgPath != null && imgPath.equals("") == false )
					{
						BitmapDrawable drawable = new BitmapDrawable(imgPath);
						drawable.setTargetDensity(160);		
						
						splashImageView.setImageDrawable(drawable);

					}
					else
					{							
						bmp = ApplicationData.GetStaticEventBitmap("sponsor", getBaseContext());
						splashImageView.setImageBitmap( bmp );
					}
					
									
					splashImageView.setBackgroundColor( ApplicationData.Get(getBaseContext()).BANNER_COLOR );
					splashImageView.setVisibility(ImageView.VISIBLE);
					
					Message msg1 = new Message(); 
					msg1.what = STOPLOGO; 
					sendMessageDelayed(msg1, LOGOTIME);
					
					break;
				}
				case STOPLOGO:
				{
					// GONE reveals the tab host underneath. The view stays in relLayout, so a
					// later CreateTabs can bring it to the front again.
					splashImageView.setVisibility(ImageView.GONE);					
					break;
				}				
			} 
	         
			super.handleMessage(msg);
		}  
	};
	
	//
	// App Authentication
	//
	private Handler appPasswordHandler = new Handler() 
	{
		// Runs the authentication steps on the thread that created the activity, so a GETPASSWORD
		// posted from AppAuthCheckAsync's background thread is still handled on that thread.
		public void handleMessage(Message msg) 
		{			
			Context context = getBaseContext();
			
			switch( msg.what )
			{
				case GETPASSWORD:
				{
					runOnUiThread(mRunUsernameDialog);
					break;
				}
				case SHUTDOWN:
				{
					finish();
					break;
				}
				case TESTPASSWORD:
				{
					AppAuthCheckAsync appAuth = new AppAuthCheckAsync();
					appAuth.execute();					
					break;
				}		
				case RESET_AND_SHUTDOWN:
				{				
					// Cancelling authentication sets the current conference id back to the primary
					// one, both in memory and in the saved "confid" setting, and then finishes.
					String confid = ApplicationData.Get(context).GetPrimaryConfid(context);
					ApplicationData.SetCurrentConfid(confid, NorbeRaActivity.this);							
					ApplicationData.SetSettingString("confid", confid, context);
					finish();		
					break;
				}				
			}
			
			super.handleMessage(msg);
		}
	};	
		
	/**
	 * Holds the authentication dialog and its two edit fields between run() and the handling of
	 * the button clicks. The getters read the edit fields, so they need run() to have executed
	 * first.
	 */
	public abstract class UsernameRunnable implements Runnable
	{
		protected final String identifier;
		protected AlertDialog.Builder builder;
		protected AlertDialog alertDialog;
		
		protected EditText userEdit = null;
		protected EditText passEdit = null;		
        
        public UsernameRunnable() 
        {
        	// Key under which the credentials are stored and read. GetIdentifier returns the same
        	// literal.
        	identifier = "urn:norbera:udent:app";
        }
        
        public AlertDialog GetAlertDialog()
        {
        	return alertDialog;
        }
        
        public String GetIdentifier()
        {
        	return "urn:norbera:udent:app";
        }
        
        public String GetUserEdit()
        {
        	return userEdit.getText().toString();
        }

        public String GetPassEdit()
        {
        	return passEdit.getText().toString();
        }        
	}
		
	
	/**
	 * Builds the credentials dialog, pre-filled with the stored username and password. The
	 * activity is passed to the view factory as context and handler, and onClick reacts to views
	 * tagged "user:ok" and "user:cancel".
	 */
	final UsernameRunnable mRunUsernameDialog = new UsernameRunnable() 
    {
         public void run() 
         {
     		String user = ApplicationData.GetUsername(	NorbeRaActivity.this, identifier );
     		String pass = ApplicationData.GetPassword(	NorbeRaActivity.this, identifier );
     		
   		    builder = new AlertDialog.Builder(NorbeRaActivity.this);
    		
    		userEdit = new EditText(NorbeRaActivity.this);
    		userEdit.setText( user );
    		  
    		passEdit = new EditText(NorbeRaActivity.this);
    		passEdit.setText( pass );
    		  
            View view = NorbeRaViewFactory.CreateUsernameDialogView(NorbeRaActivity.this, NorbeRaActivity.this,
            													   "tab_ideafactory_sta_sel", "App Authentication", "", null, null, userEdit, passEdit);
    		  
    		builder.setView(view);
    		
   		  	alertDialog = builder.create();	   		  	
   		  	alertDialog.setCanceledOnTouchOutside(false);
   		  	// The dialog cannot be dismissed by touching outside it or by the back key. It closes
   		  	// only through its buttons, which onClick handles.
   		  	alertDialog.setCancelable(false);   		  	  		 
   		  	alertDialog.show();
         }   
    };	
    
	/**
	 * Checks the typed credentials against the token URL in the background. It reports the outcome
	 * on the UI thread through toasts, the stored "app_auth" flag, or a new credentials prompt.
	 */
	private class AppAuthCheckAsync extends AsyncTask<Void, Void, Void>
	{
		boolean verified = false;
		boolean invalidReturnVal = false;

		@Override
		protected Void doInBackground(Void... params) 
		{
			// The credentials are read from the dialog's edit fields exactly as typed, and
			// NetworkFile receives them both for authentication and for the download call.
			String url = ApplicationData.Get(NorbeRaActivity.this).EP_APP_PASSWORD_TOKEN_URL;
			String user = mRunUsernameDialog.GetUserEdit();
			String pass = mRunUsernameDialog.GetPassEdit();
			
			NetworkFile networkFile = new NetworkFile();
			networkFile.SetAuthentication(user, pass);
			
			// The server response is written to token.txt in local storage and then read back.
			String path = ApplicationData.GetLocalPath("");
			path = path + "token.txt";
			
			// A return value of 0 means the download succeeded. Any other value leaves both flags
			// false.
			if( networkFile.ReadFileFromNetwork(url, path, NorbeRaActivity.this, user, pass) == 0 )
			{
				try {
					File file = new File(path);
					FileInputStream fis = new FileInputStream(file);
					BufferedReader in = new BufferedReader(new InputStreamReader(fis));
					StringBuffer sb = new StringBuffer("");
					String NL = System.getProperty("line.separator");
					
					String line;
					try {
						while( (line = in.readLine()) != null ) {
							// Lines are joined with the platform line separator, so the text ends
							// with one. The prefix checks below are not affected.
							sb.append(line + NL);
						}
					} finally {
						in.close();
					}
					
					String result = sb.toString();
					Log.i("NorbeRaActivity", result);
					
					// The server answers "received" when the credentials are accepted
					if( result.startsWith("received") )
						verified = true;
					else if( result.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") )
						invalidReturnVal = true;
				}
				catch( IOException e ) {
					Log.e("ManifestDownload", "Unable to get build.txt from assets");
				}
				
				// Reached only when the download returned 0 and the body was an XML prolog. This
				// asks for the password again.
				if( invalidReturnVal ) {
					Message msg1 = new Message();
					msg1.what = GETPASSWORD;
					appPasswordHandler.sendMessage(msg1);
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void v) 
		{
			// Storing "app_auth" as true lets the next STOPSPLASH check move past authentication.
			if( verified ) {
				Toast.makeText(NorbeRaActivity.this, EPLocal.GetString(EPLocal.LOC_VERIFY_SUCCESS), Toast.LENGTH_SHORT).show();
				ApplicationData.SetSettingBool("urn:norbera:udent:app_auth", true, NorbeRaActivity.this);
			}
			else if( invalidReturnVal ) {
				Toast.makeText(NorbeRaActivity.this, EPLocal.GetString(EPLocal.LOC_CONFIRM_INTERNET_ACTIVE), Toast.LENGTH_LONG).show();
			}
			else if( verified == false ) {
				// A non-zero download result, or a body that is neither accepted nor XML, sets
				// neither flag and ends here, so the dialog is shown again.
				Toast.makeText(NorbeRaActivity.this, EPLocal.GetString(EPLocal.LOC_VERIFY_FAILED), Toast.LENGTH_SHORT).show();
				Message msg1 = new Message();
				msg1.what = SHUTDOWN;
				runOnUiThread(mRunUsernameDialog);
			}
		}
	}
		
	/**
	 * Delegates to the definesView set by SetupActivity. The field is null before that.
	 */
	protected DefinesView GetDefinesView( String viewName )
	{
		return definesView.GetDefinesView( viewName );
	}
	
	/**
	 * Looks up through the current definition's own DefinesView. viewName only appears in the
	 * error log. Returns null when no definition or view exists.
	 */
	public View GetView( String viewName )
	{
		View view = null;
		
		if( this.activity != null )
		{
			DefinesView definesView = this.activity.GetDefinesView();
			if( definesView != null )
				view = definesView.GetView();	
			else
				Log.e( "NorbeRaActivity", "GetParameter failed, unable to find view: " + viewName );
		}
		else
			Log.e( "NorbeRaActivity", "GetParameter failed, activity not set" );
		
		return view;
	}	
	
	/**
	 * Looks up the definition named by the "activityName" extra. Returns null when the list or the
	 * name is missing.
	 */
	protected DefinesActivity GetActivity( Context context )
	{
		DefinesActivity activity = null;
        
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		if( activityList != null )
		{
			activity = activityList.GetActivity( this.activityName, context );
		}
		else
		{
			Log.e( "NorbeRaActivity", "GetActivity Failed" );
		}
		
		return activity;
	}
	
	/**
	 * Same lookup for the "baseActivityName" extra. SetupActivity prefers this result when it
	 * exists.
	 */
	protected DefinesActivity GetBaseActivity( Context context )
	{
		DefinesActivity activity = null;
        
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		if( activityList != null )
		{
			activity = activityList.GetActivity( this.baseActivityName, context );
		}
		else
		{
			Log.e( "NorbeRaActivity", "GetActivity Failed" );
		}
		
		return activity;
	}	
	
	/**
	 * Makes a fresh relLayout whose only child is the splash and starts the splash chain. A later
	 * CreateTabs adds the tab host to this same relLayout and brings the splash to the front
	 * instead of starting a second chain.
	 */
	protected boolean CreateSplash( Context context )
	{
		relLayout = new RelativeLayout(context);
		
		splashImageView = new ImageView( context );
		splashImageView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));		
		splashImageView.setBackgroundColor( Color.BLACK );
		
		splashImageView.setImageBitmap( ApplicationData.GetStaticEventBitmap("Default@2x", context) );
		relLayout.addView( splashImageView );
		
		this.setContentView( relLayout );		

		// start the launch splash screen to wait for other logos to load
		this.StartSplash();
		
		return true;
	}
	
	
	/**
	 * A time of 0 posts the check immediately. Otherwise it runs after time milliseconds.
	 */
	public void StopSplash( long time )
	{
		Message msg1 = new Message(); 
		msg1.what = STOPSPLASH;
		
		if(time == 0)
			splashHandler.sendMessage(msg1);
		else
			splashHandler.sendMessageDelayed(msg1, time);
	}
	
	public void StartSplash( )
	{
		Message msg1 = new Message(); 
		msg1.what = STARTSPLASH;
		splashHandler.sendMessage(msg1);	
	}
	
	/**
	 * Default hooks: there is no expensive operation, views load normally, and the operation
	 * reports success.
	 */
	protected boolean ExpensiveOperationExists( Bundle savedInstancedState )
	{
		return false;
	}	
	
	protected boolean ExpensiveOperationLoadViewNormally()
	{
		return true;
	}	
	
	protected boolean RunExpensiveOperation( Bundle savedInstanceState )
	{
		return true;
	}
	
	/**
	 * Shows the progress dialog, then runs RunExpensiveOperation off the UI thread.
	 * ExpensiveOperationFinsihed receives the result back on the UI thread.
	 */
	protected void RunExpensiveOperationInThread( Bundle savedInstancedState )
	{
		// Show a progress bar while the expensive operation runs in a background task
		this.CreateProgressBar();		
		ExpensiveAsyncTask expensiveAsyncTask = new ExpensiveAsyncTask(savedInstancedState);
		expensiveAsyncTask.execute();
	}
	
	/**
	 * Carries the saved state into the background call and the success flag back to onPostExecute.
	 */
	private class ExpensiveAsyncTask extends AsyncTask<Void, Void, Void>
	{
		protected boolean success = false;
		protected Bundle savedInstanceState;
		
		public ExpensiveAsyncTask( Bundle savedInstancedState )
		{
			this.savedInstanceState = savedInstancedState;
		}		

		@Override
		protected Void doInBackground(Void... params) 
		{
			success = RunExpensiveOperation( savedInstanceState );			
			return null;
		}
		
		@Override
	    protected void onPostExecute(Void v) 
		{
			ExpensiveOperationFinsihed( success, savedInstanceState );
	    }
	}
	
	/**
	 * Nothing in this class dismisses the progress dialog opened for the operation, so an override
	 * is where DismissProgressBar belongs.
	 */
	protected void ExpensiveOperationFinsihed( boolean success, Bundle savedInstancedState )
	{
	}
	
	 /**
	  * Starts a new instance for the same definition, copying every extra from the current intent,
	  * and finishes this one. The current screen closes even when no intent could be built.
	  */
	 protected void RestartActivity()
	 {
		Log.i( "NorbeRaActivity", "Creating intent: " + activityName );
		Intent intent = CreateIntent( getBaseContext(), activityName );

		if( intent != null ) {
			intent.putExtras(getIntent());
			startActivityForResult( intent, 0 );
		}
		
		finish();		
	 }
		 
	 /**
	  * Returning null makes SetupActivity fall back to the SetHandler path when no definition
	  * exists.
	  */
	 protected View BuildView()
	 {
		return null;	
	 }
	 
	 public void GetExtras( Bundle extras )
	 {
		Log.i( "NorbeRaActivity", "Override this function to get GetExtras()" );
	 }
	 
	 /**
	  * The dialog is indeterminate and not cancelable.
	  */
	 public void CreateProgressBar()
	 {
		 if( progressBar == null )
			 progressBar = ProgressDialog.show(this, "Working ...", "Loading content", true, false);

		 progressBar.show();		 
	 }
	 
	 public void DismissProgressBar()
	 {
		 if( progressBar != null )
			progressBar.dismiss();
	 }
	 	 
	 /**
	  * Reset hook for the once-per-process gate on manifest-update alerts.
	  */
	 public static void SetNotified( boolean val )
	 {
		 bNotified = val;
	 }
	 
	 /**
	  * Offers to exit so an updated schedule can load, but only while the manifest download timer
	  * is still running. When the dialog cannot be shown it broadcasts MANIFEST_UPDATE instead,
	  * and the receiver registered in onResume of a visible activity handles it.
	  */
	 public void ManifestUpdateAlert()
	 {
		// Only show the message while the manifest download timer is still running
		if( ! ApplicationData.GetManifestDownload(this).TimerStopped() )
		{
			final Context context = getBaseContext();		 
			
			// The dialog is built on the context stored in ApplicationData, which onCreate and
			// onResume set to the latest activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationData.GetApplicationContext());
			builder.setMessage(EPLocal.GetString(EPLocal.LOC_ALERT_SCHEDULE_UPDATE))
				   .setCancelable(false)
				   .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() 
				   { 				
				   public void onClick(DialogInterface dialog, int id) 
				   {
					   	Log.i( "NorbeRaActivity", "Received broadcast message to exit, exiting" );
					   	
					   	// Tell the rest of the app that the user has exited
					   	ApplicationData.exitApplication = true;
					   	
				   		NorbeRaActivity.this.setResult(EP_RESULT_EXIT);
				   		NorbeRaActivity.this.finish();
					}
				   })
				   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();				                
				       }
			   });
			AlertDialog alert = builder.create();
			
			try {
				alert.show();
			}
			catch( Exception e )
			{
				Log.e("NorbeRaActivity", "alert.show Exception:" + e.getLocalizedMessage() );
				
				// The dialog could not be shown here, broadcast the update so another activity shows it
				Log.i("ApplicationData", "Sending manfiest updated notification");
				Intent intent = new Intent();
				intent.setAction("ativ.software.custom.intent.action.MANIFEST_UPDATE");
				context.sendBroadcast(intent);										
			}
		}
	 }

	 /**
	  * No-op implementation for the slide-view callback.
	  */
	 @Override
	 public void PositionUpdate( int xPos )
	 {
	 }
	
	/**
	 * Subclass hooks. A false return from BeforeActivityCreated finishes the activity before any
	 * view is built.
	 */
	protected abstract boolean BeforeActivityCreated( Bundle savedInstancedState );
	protected abstract boolean HasHandler();
	protected abstract DefinesView SetHandler( DefinesView definesView );
	protected abstract boolean BuildActivityAfterViewsCreated();
	public abstract void CallDidYouKnow( Context context, final int tabIndex );
	
	/**
	 * Builds the content for whichever screen type the extras chose, then always calls
	 * BuildActivityAfterViewsCreated, even when no view could be built.
	 */
	public void SetupActivity( Bundle savedInstancedState )
	{
		if( this.BeforeActivityCreated(savedInstancedState) == false )
		{
			this.finish();
		}
		else
		{
			if( bTabs )
			{			
				if( CreateTabs( this.getBaseContext() ) == false )
					Log.e("NorbeRaBaseMain", "CreateTabs failed" );
			}	
			else if( bList )
			{			
				if( CreateList( this.getBaseContext() ) == false )				
					Log.e("NorbeRaBaseMain", "CreateList failed" );
			}		
			else if( bDefine )
			{
				View view = null;
				activity = this.GetActivity(this.getBaseContext());
				baseActivity = this.GetBaseActivity(this.getBaseContext());
				
				// A base definition takes priority, and its view is built without going through
				// SetHandler.
				if( baseActivity != null )
				{
					Context context = this.getBaseContext();
					
					definesView = baseActivity.GetDefinesView();
					
					if( definesView != null ) {
					
						view = definesView.BuildView( context );
						if( view != null ) {
							Log.i( "NorbeRaActivity", "view created, setContentView" );
							setContentView( view );
						}
						else {
							Log.e( "NorbeRaActivity", "Unable to create views" );
						}
					}
					else {
						Log.e( "NorbeRaActivity", "Unable to create definesView" );
					}
				}
				else if( activity != null )
				{
					Log.i( "NorbeRaActivity", "GetActivity success" );
					definesView = activity.GetDefinesView();
					if( HasHandler() )
					{
						if( definesView != null )
							definesView = SetHandler( definesView );
						else {
							Log.e( "NorbeRaActivity", "definesView invalid" );
						}
					}
					Log.i( "NorbeRaActivity", "Call definesView.GeView()" );
					if( definesView != null )
						view = definesView.BuildView( this );
					if( view != null )
						setContentView( view );
					else
						Log.e( "NorbeRaActivity", "Unable to create views" );					
				}
				else
				{
					Log.e( "NorbeRaActivity", "GetActivity failed" );
					
					// With no definition found, BuildView is tried first and SetHandler(null)
					// second.
					view = this.BuildView();
					if( view != null )
						setContentView( view );
					else if( HasHandler() )
					{	
						// SetHandler(null) must return a non-null view definition here, because
						// the result is used without a check.
						definesView = SetHandler( null );
						view = definesView.BuildView( this );
						
						if( view != null )
							setContentView( view );
						else
							Log.e( "NorbeRaActivity", "Unable to create views" );
					}
				}
			}
				   									  
			if( BuildActivityAfterViewsCreated() == false )
				Log.e("NorbeRaActivity", "BuildActivityAfterViewsCreated failed" );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Window features must be requested before any content is set. SetupActivity sets the
		// content later in this method.
		getWindow().requestFeature( Window.FEATURE_PROGRESS );
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		ApplicationData.SetCurrentContext(this);
		ApplicationData.SetApplicationContext(this);
		
		int local = EPUtility.GetLocalForAtivLocal( this );
		EPLocal.SetLanguage( local );
			
		// Missing booleans read as false, and missing strings read as null, which replaces the ""
		// defaults of the name fields.
		Bundle extras = getIntent().getExtras();	
		if( extras != null )
		{
			bList = extras.getBoolean("list");
			bTabs = extras.getBoolean("tabs");
			bDefine = extras.getBoolean("define");
			bRoot = extras.getBoolean("root");
			urn = extras.getString("URN");
			layoutIndex = extras.getInt("layoutIndex");
			name = extras.getString("name");
			activityName = extras.getString("activityName");
			baseActivityName = extras.getString("baseActivityName");
			
			Log.i( "NorbeRaActivity", "----------- Build Activity ------------" );
			Log.i( "NorbeRaActivity", "extras: " );
			Log.i( "NorbeRaActivity", "  urn               = " + urn );
			Log.i( "NorbeRaActivity", "  tabs              = " + bTabs );
			Log.i( "NorbeRaActivity", "  list              = " + bList );
			Log.i( "NorbeRaActivity", "  layoutIndex       = " + layoutIndex );
			Log.i( "NorbeRaActivity", "  name              = " + name );
			Log.i( "NorbeRaActivity", "  activityName      = " + activityName );
			Log.i( "NorbeRaActivity", "  baseActivityName  = " + baseActivityName );
		}
		
		// When an operation exists it starts first. SetupActivity then runs right away, unless
		// ExpensiveOperationLoadViewNormally returns false, in which case a subclass builds the
		// views when the operation finishes.
		if( ExpensiveOperationExists(savedInstanceState ) )
		{
			RunExpensiveOperationInThread(savedInstanceState);
			
			// Subclasses may build their views once the expensive operation has finished instead
			if( ExpensiveOperationLoadViewNormally() == true )
				this.SetupActivity( savedInstanceState );
		}
		else
			this.SetupActivity( savedInstanceState );
	}	
    
	/**
	 * Loads the named PNG through ApplicationData into imageView. Returns false and leaves the
	 * view unchanged when the PNG is not found.
	 */
	public boolean SetImage( ImageView imageView, final String name, final Context context ) 
	{		
		boolean result = false;
		
		PngFile png = ApplicationData.GetPng( name, context );
		if( png == null ) {
			Log.i( "NorbeRaActivity", "invalid png" );
		}
		else
		{
			imageView.setImageBitmap( png.GetBitmap(getBaseContext()) );
			result = true;
		}
		
		return result;
	}	    
	
    /**
     * Used only by CreateTabs when the layout has a single item: it opens that item as a root
     * define screen.
     */
    private Handler singleTabHandler = new Handler()
	{  
		public void handleMessage(Message msg)
		{
			Intent intent = NorbeRaActivity.CreateIntent( NorbeRaActivity.this, 0 );
			if( intent != null ) {	
				intent.putExtra("define", true );
				intent.putExtra("root", true );
 
	        	// EP_RESULT_EXIT is used here as the request code. onActivityResult branches only
	        	// on the result code.
	        	startActivityForResult(intent, EP_RESULT_EXIT );
			}
		};
	};

	/**
	 * Tagged views belong to the authentication dialog. Untagged views are tab indicators whose id
	 * is the tab index plus one.
	 */
	@Override
	public void onClick(View v)
	{		
		if( v.getTag() != null )
		{
			 // App Authentication is a single LoginInView
			 if( v.getTag().equals("user:ok") ) {
				AlertDialog alertDialog = mRunUsernameDialog.GetAlertDialog();

				// The credentials are stored before verification, so the next prompt is pre-filled
				// with them even if the check fails.
				ApplicationData.SetUsername( this, mRunUsernameDialog.GetIdentifier(), mRunUsernameDialog.GetUserEdit() );
				ApplicationData.SetPassword( this, mRunUsernameDialog.GetIdentifier(), mRunUsernameDialog.GetPassEdit() );
				
				alertDialog.dismiss();
	
				Toast.makeText(NorbeRaActivity.this, "Verifying ...", Toast.LENGTH_SHORT).show();
				
				Message msg1 = new Message();
				msg1.what = TESTPASSWORD;			
				appPasswordHandler.sendMessage(msg1);
			}
			else if( v.getTag().equals("user:cancel") ) 
			{
				AlertDialog alertDialog = mRunUsernameDialog.GetAlertDialog();
				alertDialog.dismiss();
				
				Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_GOODBYE), Toast.LENGTH_SHORT).show();		
				
				Message msg1 = new Message();
				msg1.what = RESET_AND_SHUTDOWN;			
				// The 2-second delay leaves time for the goodbye toast before the reset and
				// finish.
				appPasswordHandler.sendMessageDelayed(msg1, 2000);				
			}
		}
		else
		{
			if( bTabs ) 
			{
				try {
					// Example: the indicator with id 3 selects tab 2. A bad index is logged and
					// does not throw.
					tabHost.setCurrentTab( v.getId() - 1 );	
				}	
	        	catch(Exception e) {
	        		Log.d("norbeRa", e.getLocalizedMessage() );
	        	}
			}
			
			// The hint hook runs for every untagged click, including on screens that are not tab
			// screens.
			CallDidYouKnow( v.getContext(), v.getId() - 1 );			
		}
	}
		
	/*
	 * Called by TabList intents, both tab activities that end in this activity and the more activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {		
		// Restart takes priority, then exit, which also applies when another screen has set the
		// global exit flag. On exit this screen passes EP_RESULT_EXIT to its own parent, so the
		// whole chain unwinds.
		if( resultCode == EP_RESULT_RESTART ) {
			ApplicationData.RestartApp(this);
		}
		else if( resultCode == EP_RESULT_EXIT || ApplicationData.exitApplication == true ) 
		{
    		Log.i( "NorbeRaActivity", "Exiting application" );    	
        	ApplicationData.Exit();            	
        	setResult(EP_RESULT_EXIT);
			finish();
		}	
		else if( resultCode == EP_RESULT_BACK_TO_MENU )
		{   		
			Log.i( "NorbeRaActivity", "Exiting back to main menu" );
			// Root screens ignore back-to-menu and stay open.
			if( bRoot == false )
				finish();
		}
		else if( resultCode == EP_RESULT_NORMAL )
		{
			Log.i( "NorbeRaActivity", "Exiting activity" );
			if( this.bRoot ) {	
			}
		}		
        
        Log.d("NorbeRaActivity","ResultCode=" + resultCode);
        
        super.onActivityResult(requestCode, resultCode, data);             
   }						
	
	/**
	 * One menu entry per layout item, using the layout index as the item id, with an icon when a
	 * bitmap exists. onOptionsItemSelected relies on that id.
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(getBaseContext());
		DefinesLayout layout = layoutXml.GetLayout();
		
		int i = 0;
		int num = layout.GetNumLayoutItems();
		
		for( i = 0; i < num; i++ )
		{			
			Bitmap bmp = null;
			
			if(bHighDensity && iDensity > 240)
				bmp = ApplicationData.GetBitmap( layout.GetLayoutImg(i) + "_sta_w@2x", getBaseContext() );
			else
				bmp = ApplicationData.GetBitmap( layout.GetLayoutImg(i) + "_sta_w", getBaseContext() );
				
			if(bmp != null)
			{
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
				menu.add(0, i, 0, layout.GetLayoutTitle(i)).setIcon(drawable);
			}
			else
			{
				menu.add(0, i, 0, layout.GetLayoutTitle(i));
			}
		}		
		
		return true;
	}
	
	/**
	 * Opens the layout item whose index is the menu item id. The url from the layout item replaces
	 * any url CreateIntent set.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{	
		int val = item.getItemId();
		
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(getBaseContext());
		DefinesLayout layout = layoutXml.GetLayout();
		
		Intent intent = this.CreateIntent( getBaseContext(), val );
		if( intent != null )
		{
			Log.i( "NorbeRaActivity", "onOptionsItemSelected" );
			String url = layout.GetLayoutURL(val);
			intent.putExtra("url", url );
			this.startActivityForResult( intent, 0 );
		}
		
		return true;
	} 
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		Log.i( "NorbeRaActivity", "onRestart:" + activityName );
	}

	@Override
	protected void onDestroy()
	{		
    	Log.i( "NorbeRaActivity", "onDestroy:" + activityName );
		
		super.onDestroy();

		if( this.bRoot )
		{	
		}
		
		Log.i( "NorbeRaActivity", "onDestroy" );
	}
		
	/**
	 * The receiver is unregistered and cleared so the next onResume registers a new one, and
	 * updates are not received while the screen is paused.
	 */
	@Override
	public void onPause()
	{
    	Log.i( "NorbeRaActivity", "onPause:" + activityName );
		
		super.onPause();
		
		if( br != null ) {
			unregisterReceiver(br);
			br = null;
		}		
	}
	
	/**
	 * Makes this activity the current application context, opens the database unless the manifest
	 * is unpacking, refits the banner to the current orientation, runs the hint hook for tab 0,
	 * and registers the manifest-update receiver.
	 */
	@Override
    public void onResume()
    {	
		super.onResume();

    	Log.i( "NorbeRaActivity", "onResume:" + activityName );
		ApplicationData.SetApplicationContext(this);

		if( this.unpackingManifest == false )
			ApplicationData.GetDatabase(this);
		
		if( bannerImgView != null ) {
			
			Context context = getBaseContext();
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			AdjustAndSetBannerImage(context, metrics, bannerImgView, bannerLayout);
		}
			
		CallDidYouKnow( this.getBaseContext(), 0 );
    	
		if( br == null )
        {   
            br = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent) 
                {
                	// Only the first broadcast in the process acts. The message comes from extras
                	// when "msgExists" is true, otherwise from the localized default.
                	if( bNotified == false ) {
                		bNotified = true;
                		String msg = EPLocal.GetString(EPLocal.LOC_ALERT_SCHEDULE_UPDATE);
                	
						Bundle extras = intent.getExtras();
						if( extras != null ) {
							boolean msgExists = extras.getBoolean("msgExists");
							if( msgExists ) 
								msg = extras.getString("msg");
						}
						
						// An empty message restarts silently. Otherwise confirming finishes with
						// EP_RESULT_RESTART, which the parent turns into
						// ApplicationData.RestartApp.
						if( msg.equals("") == false ) 
						{												
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(msg)
								   .setCancelable(false)
								   .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() 
								   {
								   public void onClick(DialogInterface dialog, int id) 
								   {
									   	Log.i( "NorbeRaActivity", "Received broadcast message to exit, exiting" );
									   	NorbeRaActivity.this.setResult(EP_RESULT_RESTART);
										NorbeRaActivity.this.finish();
								   }
								   })
								   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							                dialog.dismiss();				                
								       }
							   });
							AlertDialog alert = builder.create();
							
							try {
								alert.show();
							}
							catch(Exception e)
							{
								Log.e( "NorbeRaActivity", "Exception: " + e.getLocalizedMessage() );
							}							
						}
						else {
		                	Log.i( "NorbeRaActivity", "Received broadcast message to exit, exiting (no user warning)" );
					   		NorbeRaActivity.this.setResult(EP_RESULT_RESTART);
					   		NorbeRaActivity.this.finish();						
						}
					}
                	else {
                		Log.i( "NorbeRaActivity", "Already notified" );
                	}
                }  
            };  
        }
		else {
			Log.i( "NorbeRaActivity", "Activity already registered for: ativ.software.custom.intent.action.MANIFEST_UPDATE" );
		}    	
		IntentFilter manifestFilter = new IntentFilter("ativ.software.custom.intent.action.MANIFEST_UPDATE");
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
			registerReceiver( br, manifestFilter, Context.RECEIVER_NOT_EXPORTED );
		else
			registerReceiver( br, manifestFilter );
    }
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
    	Log.i( "NorbeRaActivity", "onSaveInstanceState:" + activityName );
		super.onSaveInstanceState( outState );		
	}
	
	/**
	 * Only logs the call.
	 */
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
    	Log.i( "NorbeRaActivity", "onRestoreInstanceState:" + activityName );
	}

	/**
	 * Always returns null, because every tab spec in this class gets an intent as its content.
	 */
	@Override
	public View createTabContent(String tag) {
		return null;
	}	
}
