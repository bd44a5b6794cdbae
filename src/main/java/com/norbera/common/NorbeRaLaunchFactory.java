package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.bumpapi.BumpConnectFailedReason;
import com.bumptech.bumpapi.BumpConnection;
import com.norbera.unittest.UnitTestActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app's only router from URNs and launch requests to screens.
 *
 * URNs have the form urn:norbera:<scope>:<activity>:<type>:<v1|v2...>, for example
 * "urn:norbera:all:share:session:42" or "urn:norbera:all:detail:course:7". CreateIntent turns one
 * into the intent for its screen, LaunchURN starts it. Screens built from an activity_N.xml
 * definition get the "define" and "activityName" extras that NorbeRaActivity.onCreate reads, plus
 * the extras the screen itself reads.
 */
public class NorbeRaLaunchFactory
{
	/**
	 * Every screen is started for a result with this code, so exit and restart results travel back
	 * through NorbeRaActivity.onActivityResult.
	 */
	private static final int LAUNCH_REQUEST_CODE = 0;

	/**
	 * Definition names in activity_N.xml of the screens started here.
	 */
	private static final String DEF_SESSION        = "Session";
	private static final String DEF_SPEAKER        = "Speaker";
	private static final String DEF_EXHIBITOR      = "Exhibitor";
	private static final String DEF_MAP            = "MapActivity";
	private static final String DEF_NOTES          = "NotesView";
	private static final String DEF_TWEET          = "TweetActivity";
	private static final String DEF_SHARE_MEDIA    = "ShareMedia";
	private static final String DEF_SHARE_CONTACT  = "Share";
	private static final String DEF_SELECTIONS     = "Selections";
	private static final String DEF_SELECTOR       = "Selector";
	private static final String DEF_SEARCH         = "Search";
	private static final String DEF_SEARCH_OVERLAY = "SearchOverlay";
	private static final String DEF_MEDIA          = "Media";
	private static final String DEF_SLIDES         = "Slides";
	private static final String DEF_WEB            = "Web";
	private static final String DEF_CONTACT        = "Contact";
	private static final String DEF_AGENDA_DAY     = "AgendaCategory";
	private static final String DEF_AGENDA_BLOCK   = "AgendaDayTime";
	private static final String DEF_AGENDA_NEAR_ME = "AgendaNearMe";
	private static final String DEF_QR             = "QR";
	private static final String DEF_EVENT_FIND     = "EventFind";
	private static final String DEF_EVENT_DETAIL   = "EventDetail";
	private static final String DEF_EVENT_SELECT   = "EventSelection";

	/**
	 * An intent for a screen built from the definition named defName.
	 */
	private static Intent CreateDefineIntent( Context context, Class<?> cls, String defName )
	{
		Intent intent = new Intent( context, cls );
		intent.putExtra( "define", true );
		intent.putExtra( "name", defName );
		intent.putExtra( "activityName", defName );
		return intent;
	}

	/**
	 * Screens of this app are started for a result; other apps' screens (no component) are not,
	 * and a missing app gives a toast instead of a crash.
	 */
	private static boolean StartIntent( Activity a, Intent intent )
	{
		if( intent.getComponent() != null ) {
			a.startActivityForResult( intent, LAUNCH_REQUEST_CODE );
			return true;
		}
		try {
			a.startActivity( intent );
			return true;
		}
		catch( ActivityNotFoundException e ) {
			Log.e( "NorbeRaLaunchFactory", "No activity for: " + intent + " " + e.getLocalizedMessage() );
			Toast.makeText( a, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_LOAD), Toast.LENGTH_SHORT ).show();
		}
		return false;
	}

	private static boolean IsURN( String str )
	{
		return str != null && str.startsWith( "urn:norbera:" );
	}

	/**
	 * The raw text after "urn:norbera:<scope>:<activity>:<type>:", so values that hold colons (web
	 * addresses) survive. "" when the URN has no values.
	 */
	private static String GetURNValueString( String urn )
	{
		int pos = -1;
		for( int i = 0; i < 5; i++ ) {
			pos = urn.indexOf( ':', pos + 1 );
			if( pos < 0 )
				return "";
		}
		return urn.substring( pos + 1 );
	}

	/*============================================================================================
	 * URN routing
	 ============================================================================================*/

	/**
	 * The intent for a URN, or null for anything else (http addresses, names, unknown URNs): the
	 * caller then falls back to the activity definitions.
	 *
	 * Routed forms (values after the type, "|"-separated):
	 *   session:<any>:<id>                  SessionViewActivity  uid
	 *   speaker:<speakers|members|any>:<id> SpeakerViewActivity  speakerId, table
	 *   exhibitor:<any>:<id>                ExhibitorViewActivity uid
	 *   notes:<table>:<id>[|<idx>]          NotesViewActivity    uid, type=note, table, idx
	 *   map:<any>:<location>                MapActivity          location
	 *   web:<any>:<address>                 WebActivity          url
	 *   twitter|tweet:<any>:<text>          TweetActivity        urn
	 *   share:<type>:<id>                   ShareActivity        urn
	 *   selections:<table>:<label|field|icon...>  SelectionsActivity url
	 *   selector:<table>:<label|field|icon...>    SelectorActivity   url
	 *   results:<course|degree|k12>:<mode>  *ResultsActivity     url
	 *   list:course                         CourseListActivity
	 *   detail:<table>:<id>                 course/degree/k12 → *DetailActivity with URN, other
	 *                                       tables as LaunchDetailViewActivity
	 *   event:start:<confid>                EventDetailActivity  URN, url
	 *   event:nosearch:<c1|c2...>           EventSelectionActivity URN, url
	 *   event:find[:<type>[|<org>]]         EventFindActivity    url
	 *   media:id:<id>                       the media item (see LaunchMediaItem)
	 *   media:type:<t1|t2...>               SlidesListActivity   url
	 */
	public static Intent CreateIntent( Context c, String url )
	{
		String[] activity = new String[1];
		String[] type = new String[1];
		ArrayList<String> valueList = new ArrayList<String>();

		if( !EPUtility.ParseURNForTypeAndActivity( url, activity, type, valueList ) ) {
			Log.i( "NorbeRaLaunchFactory", "CreateIntent: not a URN: " + url );
			return null;
		}

		String act = activity[0];
		String typeStr = type[0];
		String value = valueList.get(0);
		Intent intent = null;

		if( act.equals("session") ) {
			intent = CreateSessionIntent( c, value );
		}
		else if( act.equals("speaker") ) {
			intent = CreateSpeakerIntent( c, value, typeStr.equals("members") ? "members" : "speakers" );
		}
		else if( act.equals("exhibitor") ) {
			intent = CreateExhibitorIntent( c, value );
		}
		else if( act.equals("notes") ) {
			String idx = (valueList.size() > 1) ? valueList.get(1) : "0";
			intent = CreateNotesIntent( c, typeStr, "note", value, idx );
		}
		else if( act.equals("map") ) {
			intent = CreateDefineIntent( c, MapActivity.class, DEF_MAP );
			intent.putExtra( "location", value );
		}
		else if( act.equals("web") ) {
			intent = CreateWebIntent( c, GetURNValueString(url) );
		}
		else if( act.equals("twitter") || act.equals("tweet") ) {
			intent = CreateDefineIntent( c, TweetActivity.class, DEF_TWEET );
			intent.putExtra( "urn", url );
		}
		else if( act.equals("share") ) {
			intent = CreateDefineIntent( c, ShareActivity.class, DEF_SHARE_MEDIA );
			intent.putExtra( "urn", url );
		}
		else if( act.equals("selections") ) {
			intent = CreateDefineIntent( c, SelectionsActivity.class, DEF_SELECTIONS );
			intent.putExtra( "url", url );
		}
		else if( act.equals("selector") ) {
			intent = CreateDefineIntent( c, SelectorActivity.class, DEF_SELECTOR );
			intent.putExtra( "url", url );
		}
		else if( act.equals("results") ) {
			// Definitions "CourseResults", "DegreeResults", "K12Results"
			if( typeStr.equals("course") )
				intent = CreateDefineIntent( c, CourseResultsActivity.class, "CourseResults" );
			else if( typeStr.equals("degree") )
				intent = CreateDefineIntent( c, DegreeResultsActivity.class, "DegreeResults" );
			else if( typeStr.equals("k12") )
				intent = CreateDefineIntent( c, K12ResultsActivity.class, "K12Results" );
			if( intent != null )
				intent.putExtra( "url", url );
		}
		else if( act.equals("list") ) {
			// Definition "CourseList": the plain list of course titles
			if( typeStr.equals("course") )
				intent = CreateDefineIntent( c, CourseListActivity.class, "CourseList" );
		}
		else if( act.equals("detail") ) {
			// Definitions "CourseDetail", "DegreeDetail", "K12Detail"; the id is read from the URN
			if( typeStr.equals("course") )
				intent = CreateDefineIntent( c, CourseDetailActivity.class, "CourseDetail" );
			else if( typeStr.equals("degree") )
				intent = CreateDefineIntent( c, DegreeDetailActivity.class, "DegreeDetail" );
			else if( typeStr.equals("k12") )
				intent = CreateDefineIntent( c, K12DetailActivity.class, "K12Detail" );
			if( intent != null )
				intent.putExtra( "URN", url );
			else
				intent = CreateDetailIntent( c, value, typeStr );
		}
		else if( act.equals("event") ) {
			if( typeStr.equals("start") ) {
				intent = CreateDefineIntent( c, EventDetailActivity.class, DEF_EVENT_DETAIL );
			}
			else if( typeStr.equals("nosearch") ) {
				intent = CreateDefineIntent( c, EventSelectionActivity.class, DEF_EVENT_SELECT );
			}
			else if( typeStr.equals("find") ) {
				intent = CreateDefineIntent( c, EventFindActivity.class, DEF_EVENT_FIND );
			}
			if( intent != null ) {
				intent.putExtra( "URN", url );
				intent.putExtra( "url", url );
			}
		}
		else if( act.equals("media") ) {
			if( typeStr.equals("id") ) {
				intent = CreateDetailIntent( c, value, "media" );
			}
			else if( typeStr.equals("type") ) {
				intent = CreateDefineIntent( c, SlidesListActivity.class, DEF_MEDIA );
				intent.putExtra( "url", url );
			}
		}

		else if( act.equals("test") ) {
			// e.g. urn:norbera:all:test:run:all, as test mode's server sets it in test/execute: the in-app test run
			intent = new Intent( c, UnitTestActivity.class );
			intent.putExtra( "urn", url );
		}

		if( intent == null )
			Log.e( "NorbeRaLaunchFactory", "CreateIntent: no route for " + url );

		return intent;
	}

	public static boolean LaunchURN( Activity a, String urn )
	{
		return LaunchURN( a, urn, null );
	}

	/**
	 * Starts the screen for urn. Returns false when the URN is not handled. A media:id URN is opened
	 * like any other media item, so an alert or message without a link shows as a dialog.
	 */
	public static boolean LaunchURN( Activity a, String urn, NorbeRaLaunchFactoryHandler h )
	{
		Log.i( "NorbeRaLaunchFactory", "LaunchURN: " + urn );

		ArrayList<String> valueList = new ArrayList<String>();
		if( EPUtility.ParseURN( urn, "media", "id", valueList ) ) {
			MediaData mediaData = GetMediaData( a, valueList.get(0) );
			if( mediaData == null )
				return false;
			return LaunchMedia( a, mediaData.GetId(), mediaData.GetType(), mediaData.GetURL(), mediaData.GetName(), mediaData.GetDesc() );
		}

		Intent intent = CreateIntent( a, urn );
		if( intent == null )
			return false;

		return StartIntent( a, intent );
	}

	/**
	 * Resolves a value URN urn:norbera:all:<item>:<field>:<id>: "title" of a session, speaker,
	 * member, exhibitor or media item (e.g. "session:title:42", as ShareActivity builds it), or the
	 * file of a media item ("media:id:7"). Returns "" when the item or field is unknown.
	 */
	public static String RetrieveValueFromURN( Context c, String urn )
	{
		String ret = "";
		String[] activity = new String[1];
		String[] type = new String[1];
		ArrayList<String> valueList = new ArrayList<String>();

		if( EPUtility.ParseURNForTypeAndActivity( urn, activity, type, valueList ) ) {
			String item = activity[0];
			String field = type[0];
			String id = valueList.get(0);

			if( item.equals("session") || item.equals("agenda") ) {
				AgendaData data = new AgendaData();
				AgendaTable table = (AgendaTable)ApplicationData.GetTable( c, "agenda" );
				if( field.equals("title") && table != null && table.GetTableData( id, data ) )
					ret = data.GetTitle();
			}
			else if( item.startsWith("speaker") || item.startsWith("member") ) {
				SpeakerData data = new SpeakerData();
				SpeakerTable table = (SpeakerTable)ApplicationData.GetTable( c, item.startsWith("member") ? "members" : "speakers" );
				if( field.equals("title") && table != null && table.GetTableData( id, data ) )
					ret = data.GetName();
			}
			else if( item.startsWith("exhibitor") ) {
				ExhibitorData data = new ExhibitorData();
				NorbeRaTable table = ApplicationData.GetTable( c, "exhibitors" );
				if( field.equals("title") && table != null && table.GetTableData( id, data ) )
					ret = data.GetTitle();
			}
			else if( item.equals("media") ) {
				MediaData data = GetMediaData( c, id );
				if( data != null ) {
					if( field.equals("title") )
						ret = data.GetName();
					else if( field.equals("id") )
						ret = data.GetURL();
				}
			}
		}

		if( ret == null )
			ret = "";
		Log.i( "NorbeRaLaunchFactory", "RetrieveValueFromURN(" + urn + ") = " + ret );
		return ret;
	}

	/*============================================================================================
	 * Content screens
	 ============================================================================================*/

	private static Intent CreateSessionIntent( Context c, String id )
	{
		Intent intent = CreateDefineIntent( c, SessionViewActivity.class, DEF_SESSION );
		intent.putExtra( "uid", id );
		return intent;
	}

	private static Intent CreateSpeakerIntent( Context c, String id, String table )
	{
		Intent intent = CreateDefineIntent( c, SpeakerViewActivity.class, DEF_SPEAKER );
		intent.putExtra( "speakerId", id );
		intent.putExtra( "table", table );
		return intent;
	}

	private static Intent CreateExhibitorIntent( Context c, String id )
	{
		Intent intent = CreateDefineIntent( c, ExhibitorViewActivity.class, DEF_EXHIBITOR );
		intent.putExtra( "uid", id );
		return intent;
	}

	private static Intent CreateNotesIntent( Context c, String table, String type, String id, String idx )
	{
		Intent intent = CreateDefineIntent( c, NotesViewActivity.class, DEF_NOTES );
		intent.putExtra( "uid", id );
		intent.putExtra( "type", type );
		intent.putExtra( "table", table );
		intent.putExtra( "idx", idx );
		return intent;
	}

	/**
	 * The detail screen of row id in table: agenda → session, speakers/members → speaker,
	 * exhibitors/org → exhibitor, course/degree/k12 → their detail screens, media → the media item.
	 */
	private static Intent CreateDetailIntent( Context c, String id, String table )
	{
		Intent intent = null;

		if( table.equals("agenda") ) {
			intent = CreateSessionIntent( c, id );
		}
		else if( table.equals("speakers") || table.equals("members") ) {
			intent = CreateSpeakerIntent( c, id, table );
		}
		else if( table.equals("exhibitors") || table.equals("org") ) {
			intent = CreateExhibitorIntent( c, id );
		}
		else if( table.equals("course") || table.equals("degree") || table.equals("k12") ) {
			intent = CreateIntent( c, "urn:norbera:all:detail:" + table + ":" + id );
		}
		else if( table.equals("media") ) {
			MediaData mediaData = GetMediaData( c, id );
			if( mediaData != null )
				intent = CreateMediaIntent( c, mediaData.GetId(), mediaData.GetType(), mediaData.GetURL(), mediaData.GetName() );
		}
		else {
			Log.e( "NorbeRaLaunchFactory", "No detail view for table: " + table );
		}

		return intent;
	}

	public static void LaunchSessionViewActivity( Activity a, Context c, String id, NorbeRaLaunchFactoryHandler h )
	{
		StartIntent( a, CreateSessionIntent( c, id ) );
	}

	public static void LaunchSpeakerViewActivity( Activity a, Context c, String id, NorbeRaLaunchFactoryHandler h )
	{
		LaunchSpeakerViewActivity( a, c, id, "speakers", h );
	}

	public static void LaunchSpeakerViewActivity( Activity a, Context c, String id, String table, NorbeRaLaunchFactoryHandler h )
	{
		StartIntent( a, CreateSpeakerIntent( c, id, table ) );
	}

	/**
	 * id is an exhibitor id (exhibitor lists, search, course and degree org rows) or an org id
	 * (session org rows); both tables share their keys.
	 */
	public static void LaunchExhibitorViewActivity( Activity a, Context c, String id, NorbeRaLaunchFactoryHandler h )
	{
		StartIntent( a, CreateExhibitorIntent( c, id ) );
	}

	/**
	 * Search overlay result: opens the row id of table.
	 */
	public static void LaunchDetailViewActivity( Activity a, Context c, String id, String table, NorbeRaLaunchFactoryHandler h )
	{
		if( table.equals("media") ) {
			MediaData mediaData = GetMediaData( c, id );
			if( mediaData != null )
				LaunchMediaItem( a, mediaData, h );
			return;
		}

		Intent intent = CreateDetailIntent( c, id, table );
		if( intent != null )
			StartIntent( a, intent );
	}

	public static void LaunchNotesActivity( Activity a, Context c, String table, String type, String id, NorbeRaLaunchFactoryHandler h )
	{
		StartIntent( a, CreateNotesIntent( c, table, type, id, "0" ) );
	}

	public static void LaunchMapActivity( Activity a, Context c, String loc, NorbeRaLaunchFactoryHandler h )
	{
		Intent intent = CreateDefineIntent( c, MapActivity.class, DEF_MAP );
		intent.putExtra( "location", loc );
		StartIntent( a, intent );
	}

	/**
	 * "Add Sessions" of the schedule: the whole agenda grouped by day (no category).
	 */
	public static void LaunchAgendaDayActivity( Activity a, Context c )
	{
		Intent intent = CreateDefineIntent( c, AgendaCategoryViewActivity.class, DEF_AGENDA_DAY );
		intent.putExtra( "type", "" );
		StartIntent( a, intent );
	}

	/**
	 * The sessions of one time block. day is in the time block format, tsi/tei are "HH:mm:ss" and
	 * blockType the category ("" for all).
	 */
	public static void LaunchAgendaTimeBlockActivity( Activity a, Context c, String day, String blockType, String tsi, String tei )
	{
		Intent intent = CreateDefineIntent( c, AgendaDayTimeViewActivity.class, DEF_AGENDA_BLOCK );
		intent.putExtra( "day", day );
		intent.putExtra( "type", blockType );
		intent.putExtra( "tsi", tsi );
		intent.putExtra( "tei", tei );
		StartIntent( a, intent );
	}

	/**
	 * Sessions in the same time window at locations near loc.
	 */
	public static void LaunchSessionsNearMeActivity( Activity a, Context c, String date, String start, String stop, String loc )
	{
		Intent intent = CreateDefineIntent( c, AgendaNearMeActivity.class, DEF_AGENDA_NEAR_ME );
		intent.putExtra( "day", date );
		intent.putExtra( "start", start );
		intent.putExtra( "stop", stop );
		intent.putExtra( "loc", loc );
		StartIntent( a, intent );
	}

	public static void LaunchSearchActivity( Activity a, Context c )
	{
		StartIntent( a, CreateDefineIntent( c, SearchActivity.class, DEF_SEARCH ) );
	}

	/**
	 * Title search over one table. The overlay builds its own views, so its definition may be
	 * absent.
	 */
	public static void LaunchSearchOverlay( Activity a, String table )
	{
		Intent intent = CreateDefineIntent( a, SearchOverlayActivity.class, DEF_SEARCH_OVERLAY );
		intent.putExtra( "table", table );
		StartIntent( a, intent );
	}

	/**
	 * Personal schedule item editor. The result (code 12, type "datetime") goes back to the caller.
	 */
	public static void LaunchDateTimeActivity( Activity a, String date, String minDate, String maxDate, String start, String stop, String title, boolean bDelete )
	{
		Intent intent = new Intent( a, DateTimeActivity.class );
		intent.putExtra( "date", date );
		intent.putExtra( "startDate", minDate );
		intent.putExtra( "stopDate", maxDate );
		intent.putExtra( "start", start );
		intent.putExtra( "stop", stop );
		intent.putExtra( "title", title );
		intent.putExtra( "delete", bDelete );
		StartIntent( a, intent );
	}

	/*============================================================================================
	 * Likes
	 ============================================================================================*/

	/**
	 * Called once the caller has stored the like in the user profile (table/like/id), from where
	 * the profile sync and the e-mail report pick it up. Tells the user, once, how liked items are
	 * sent.
	 */
	public static void LaunchLikeOperation( Activity a, Context c, String id, NorbeRaLaunchFactoryHandler h )
	{
		Log.i( "NorbeRaLaunchFactory", "Like: " + id );
		NorbeRaActivity.DidYouKnow( c, "LikeClick", EPLocal.GetString(EPLocal.LOC_DYK_EMAIL_LIKES_STR) );
	}

	/**
	 * Called once the caller has removed the like from the user profile.
	 */
	public static void LaunchUnLikeOperation( Activity a, Context c, String id, NorbeRaLaunchFactoryHandler h )
	{
		Log.i( "NorbeRaLaunchFactory", "UnLike: " + id );
	}

	/*============================================================================================
	 * Media
	 ============================================================================================*/

	/**
	 * The media row id, or null.
	 */
	private static MediaData GetMediaData( Context c, String id )
	{
		MediaTable mediaTable = (MediaTable)ApplicationData.GetTable( c, "media" );
		MediaData mediaData = new MediaData();
		if( mediaTable != null && mediaTable.GetTableData( id, mediaData ) )
			return mediaData;

		Log.e( "NorbeRaLaunchFactory", "Media item not found: " + id );
		return null;
	}

	/**
	 * The intent that opens a media item of the given type, or null when the type has no screen
	 * (an alert or message without a link).
	 *   xpub                  SlidesActivity (url, uid, title)
	 *   pdf                   PdfActivity (url; a media:id URN when the item has no url)
	 *   html, int/html, ad    WebActivity
	 *   cache/html            WebActivity with the downloaded copy when there is one
	 *   ext/html, youtube     another app (ACTION_VIEW)
	 *   video                 a video player (ACTION_VIEW video/*)
	 *   amazon, book          the store page of the ISBN in url
	 */
	private static Intent CreateMediaIntent( Context c, String id, String type, String url, String name )
	{
		Intent intent = null;

		if( url == null )
			url = "";
		if( type == null )
			type = "";

		Log.i( "NorbeRaLaunchFactory", "Media item " + id + " type=" + type + " url=" + url );

		if( type.equals("xpub") ) {
			intent = CreateDefineIntent( c, SlidesActivity.class, DEF_SLIDES );
			intent.putExtra( "url", url );
			intent.putExtra( "uid", id );
			intent.putExtra( "title", name );
		}
		else if( type.equals("pdf") ) {
			intent = new Intent( c, PdfActivity.class );
			intent.putExtra( "url", url.equals("") ? "urn:norbera:all:media:id:" + id : url );
		}
		else if( type.equals("cache/html") ) {
			intent = CreateCachedWebIntent( c, url );
		}
		else if( type.equals("ext/html") || type.equals("youtube") ) {
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
		}
		else if( type.equals("video") ) {
			intent = new Intent( Intent.ACTION_VIEW );
			intent.setDataAndType( Uri.parse(url), "video/*" );
		}
		else if( type.equals("amazon") ) {
			String link = EPUtility.IsHTTP(url) ? url : "http://www.amazon.com/dp/" + url;
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse(link) );
		}
		else if( type.equals("book") ) {
			String link = EPUtility.IsHTTP(url) ? url : "http://books.google.com/books?vid=ISBN" + url;
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse(link) );
		}
		else if( !url.equals("") ) {
			// html, int/html, ad, and alerts or messages that carry a link (a URN link is routed)
			intent = CreateWebIntent( c, url );
		}

		return intent;
	}

	/**
	 * Opens a media item; items without a screen (alerts, messages) are shown as a dialog.
	 */
	private static boolean LaunchMedia( Activity a, String id, String type, String url, String name, String desc )
	{
		Intent intent = CreateMediaIntent( a, id, type, url, name );
		if( intent != null )
			return StartIntent( a, intent );

		if( (name != null && !name.equals("")) || (desc != null && !desc.equals("")) ) {
			AlertDialog.Builder builder = new AlertDialog.Builder( a );
			builder.setTitle( name )
				   .setMessage( desc )
				   .setCancelable( true )
				   .setPositiveButton( EPLocal.GetString(EPLocal.LOC_OK), null );
			builder.create().show();
			return true;
		}

		Log.e( "NorbeRaLaunchFactory", "Unable to open media item: " + id );
		return false;
	}

	public static void LaunchMediaItem( Activity a, MediaData d, NorbeRaLaunchFactoryHandler h )
	{
		LaunchMedia( a, d.GetId(), d.GetType(), d.GetURL(), d.GetName(), d.GetDesc() );
	}

	/**
	 * Item pos of a media or alert XML (Item with Type, Name, Desc, URL children).
	 */
	public static void LaunchMediaItem( Activity a, MediaXml x, int pos, NorbeRaLaunchFactoryHandler h )
	{
		NorbeRaElement element = x.GetElement( 0, pos );
		if( element == null ) {
			Log.e( "NorbeRaLaunchFactory", "LaunchMediaItem: no item " + pos );
			return;
		}

		String desc = "";
		NorbeRaElement sub = element.GetSubElement( "Desc" );
		if( sub != null )
			desc = sub.GetText();

		LaunchMedia( a, element.GetAttribute("id"), element.GetSubValue( "Type" ), element.GetSubValue( "URL" ), element.GetSubValue( "Name" ), desc );
	}

	/*============================================================================================
	 * Web
	 ============================================================================================*/

	/**
	 * WebActivity on url; a URN is routed instead.
	 */
	private static Intent CreateWebIntent( Context c, String url )
	{
		if( IsURN(url) )
			return CreateIntent( c, url );

		Intent intent = CreateDefineIntent( c, WebActivity.class, DEF_WEB );
		intent.putExtra( "url", url );
		intent.putExtra( "progOn", "true" );
		return intent;
	}

	/**
	 * A cache/html page: shown from the download library's copy when it is local, otherwise
	 * loaded from the net while the library stores it for next time.
	 */
	private static Intent CreateCachedWebIntent( Context c, String url )
	{
		DownloadLibrary library = ApplicationData.Get(c).GetDownloadLibrary( c );
		DownloadLibraryItem item = library.GetItem( url );

		if( item != null && item.GetLocal() ) {
			String html = ReadFile( item.GetFilePath() );
			if( html != null ) {
				Intent intent = CreateDefineIntent( c, WebActivity.class, DEF_WEB );
				intent.putExtra( "str", html );
				return intent;
			}
		}
		else if( item == null ) {
			library.AddItem( c, url );
		}

		return CreateWebIntent( c, url );
	}

	private static String ReadFile( String path )
	{
		InputStream is = null;
		try {
			File file = new File( path );
			byte[] data = new byte[(int)file.length()];
			is = new FileInputStream( file );
			int off = 0;
			while( off < data.length ) {
				int n = is.read( data, off, data.length - off );
				if( n < 0 )
					break;
				off += n;
			}
			return new String( data, 0, off, "UTF-8" );
		}
		catch( IOException e ) {
			Log.e( "NorbeRaLaunchFactory", "ReadFile(" + path + "): " + e.getLocalizedMessage() );
		}
		finally {
			if( is != null ) {
				try { is.close(); } catch( IOException e ) { }
			}
		}
		return null;
	}

	/**
	 * A page inside the app (ads, speaker and course links, contact web addresses, share dialogs).
	 */
	public static void LaunchWebActivity( Activity a, Context c, String url )
	{
		Intent intent = CreateWebIntent( c, url );
		if( intent != null )
			StartIntent( a, intent );
	}

	public static void LaunchWebViewActivity( Activity a, Context c, String url, NorbeRaLaunchFactoryHandler h )
	{
		LaunchWebActivity( a, c, url );
	}

	/*============================================================================================
	 * Sharing and contacts
	 ============================================================================================*/

	/**
	 * Tweet editor; urn (twitter:msg:<link>) carries the link added to the text.
	 */
	public static void LaunchTweetActivity( Activity a, String urn )
	{
		Intent intent = CreateDefineIntent( a, TweetActivity.class, DEF_TWEET );
		intent.putExtra( "urn", urn );
		StartIntent( a, intent );
	}

	/**
	 * The mail app with an HTML body. to may be "" (the user picks the recipient).
	 */
	public static void LaunchEmailActivity( Activity a, Context c, String to, String subject, String body )
	{
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( "text/html" );
		if( to != null && !to.equals("") )
			intent.putExtra( Intent.EXTRA_EMAIL, new String[] { to } );
		intent.putExtra( Intent.EXTRA_SUBJECT, subject );
		intent.putExtra( Intent.EXTRA_TEXT, Html.fromHtml(body) );
		intent.putExtra( Intent.EXTRA_HTML_TEXT, body );
		StartIntent( a, Intent.createChooser( intent, EPLocal.GetString(EPLocal.LOC_EMAIL) ) );
	}

	public static void LaunchPhone( Activity a, String number )
	{
		StartIntent( a, new Intent( Intent.ACTION_DIAL, Uri.parse("tel:" + number) ) );
	}

	/**
	 * Contact editor for record idx of contacts.xml (0 = the user's own card).
	 */
	public static void LaunchContactActivity( Activity a, Context c, int idx )
	{
		Intent intent = CreateDefineIntent( c, ContactActivity.class, DEF_CONTACT );
		intent.putExtra( "index", idx );
		StartIntent( a, intent );
	}

	public static void LaunchShareContactActivity( Activity a, Context c )
	{
		StartIntent( a, CreateDefineIntent( c, ShareContactActivity.class, DEF_SHARE_CONTACT ) );
	}

	public static void LaunchQRActivity( Activity a, Context c )
	{
		StartIntent( a, CreateDefineIntent( c, QRActivity.class, DEF_QR ) );
	}

	/**
	 * The Bump connect screen (BumpConnectActivity), started for a result under requestCode: the
	 * caller's onActivityResult gets RESULT_OK with the connection in "EXTRA_CONNECTION", or
	 * RESULT_CANCELED with a BumpConnectFailedReason in "EXTRA_REASON". msg is shown while
	 * connecting.
	 */
	public static void LaunchBumpActivity( Activity a, Context c, int requestCode, String msg, String extra )
	{
		Intent intent = new Intent( c, BumpConnectActivity.class );
		intent.putExtra( "msg", msg );
		Log.i( "NorbeRaLaunchFactory", "LaunchBumpActivity: " + requestCode + " " + extra );
		a.startActivityForResult( intent, requestCode );
	}

	/**
	 * Connects through the Bump stand-in, which pairs this phone with a simulated second phone
	 * whose contact card is the file BUMP_PEER_CARD in the event folder, or the stand-in's own card
	 * when there is no such file.
	 */
	public static class BumpConnectActivity extends Activity
	{
		public static final String BUMP_PEER_CARD = "bump_peer_card.xml";

		@Override
		public void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState );

			TextView textView = new TextView( this );
			textView.setText( getIntent().getStringExtra("msg") );
			textView.setTextColor( Color.WHITE );
			textView.setGravity( Gravity.CENTER );
			textView.setPadding( 20, 20, 20, 20 );
			textView.setBackgroundColor( ApplicationData.Get(this).BANNER_COLOR );
			setContentView( textView );

			// Connects once the message is on screen.
			new Handler().post( new Runnable() {
				public void run() {
					Connect();
				}
			});
		}

		private void Connect()
		{
			Intent data = new Intent();
			BumpConnection conn = BumpConnection.Connect( ApplicationData.GetLocalPath( this, BUMP_PEER_CARD ) );

			if( conn != null ) {
				data.putExtra( BumpConnection.EXTRA_CONNECTION, conn );
				setResult( RESULT_OK, data );
			}
			else {
				data.putExtra( BumpConnection.EXTRA_REASON, BumpConnectFailedReason.PeerNotFound );
				setResult( RESULT_CANCELED, data );
			}
			finish();
		}
	}
}
