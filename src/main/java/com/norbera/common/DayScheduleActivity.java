/*
 * Shows an event schedule one day at a time in a swipeable gallery, where each day is a vertical
 * timeline of hour rows with buttons for the event's time blocks and for the user's scheduled
 * sessions and personal meetings. DetermineHourOffset rebuilds dateTimeList from the user profile
 * and the agenda table and picks the first hour to draw. The inner DayViewAdp turns that list and
 * the time-block XML into positioned button views, with scheduled items grouped by BucketAlgorithm
 * into buckets drawn side by side. Taps open session, time-block or meeting-editor screens; editor
 * results return through onActivityResult, which changes the profile and refreshes the adapter. A
 * popover menu adds sessions or meetings and exports the schedule as an ICS file through a share
 * chooser.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Registered as the handler for the gallery, the toolbar buttons, the popover menu, user-profile
 * changes and ICS manager updates, so all of those components call back into this one instance.
 */
public class DayScheduleActivity
	extends NorbeRaActivity
	implements DefinesGalleryViewHandler, DefinesHandoutButtonHandler, View.OnClickListener, NorbeRaLaunchFactoryHandler, UserProfileHandler, PopoverViewHandler,
	IcsManagerHandler
{

	/**
	 * Bucket size limit handed to BucketAlgorithm.Run; a bucket that reaches it triggers the "too
	 * many concurrent" toast in GetDayView.
	 */
	private static final int MAX_BUCKETS_ITEMS = 7;

	private boolean returnedFromActivity = false;
	private DefinesTitleButtonHeaderView resultsHeaderView = null;
	private DefinesPopoverView popover = null;
	DefinesScrollView definesScrollView = null;
	private DayViewAdp dayViewAdapter = null;
	private DefinesGalleryView definesGalleryView = null;
	private DefinesTextView definesTitleView = null;

	/**
	 * Replaced by each GetDayView call, so it refers to the most recently built day view, not
	 * necessarily the visible one.
	 */
	private ScrollView sv = null;
	/**
	 * Obtained lazily on the first touch and shared by every day view's touch handling.
	 */
	private VelocityTracker velTracker = null;
	/**
	 * curIndex is the gallery position of the shown day; lastCurIndex is the day whose date the
	 * title currently shows, so the title is only rebuilt when the two differ.
	 */
	private int curIndex = 0;
	private int lastCurIndex = 0;

	/**
	 * Pixel layout scale: a time of t minutes after midnight maps to hourHeight * t / minPerHour
	 * pixels, and hourOffset is the first hour row drawn. hourHeight becomes 120 on high-density
	 * screens in SetHandler.
	 */
	private int minPerHour = 60;
	private int hourHeight = 80;
	private int hourOffset = 8;
	/**
	 * Time in ms of the last fling-driven day change, used by onTouch to allow at most one change
	 * per second.
	 */
	private long lastTimeMsScrollHoriz = 0;

	/**
	 * Rebuilds dateTimeList with personal entries first, then agenda sessions, and lowers
	 * hourOffset so the earliest session on the shown day and the earliest time block both fall
	 * inside the drawn hours. hourOffset is only ever lowered here, never raised, so it keeps the
	 * lowest value seen across calls.
	 */
	protected void DetermineHourOffset() {
		Context context = getBaseContext();
		UserProfile userProfile = ApplicationData.GetUserProfile();

		// Cleared first because this runs on create, on every resume and on each profile or ICS
		// update, and the list must not collect duplicates.
		dateTimeList.clear();

		// Pre-filled with 50 empty UserProfileItem objects for GetItemArrayFromTable to fill; the
		// count it returns, not the list size, bounds the loop below.
		ArrayList<TableData> userProfileItemList = new ArrayList<TableData>();
		for (int idx = 0; idx < 50; idx++) {
			userProfileItemList.add(new UserProfileItem());
		}
		// first setup the personal schedule
		int numPersonalSched = userProfile.GetItemArrayFromTable("pschedule", userProfileItemList);
		for (int idx = 0; idx < numPersonalSched; idx++) {
			UserProfileItem item = (UserProfileItem) userProfileItemList.get(idx);
			DateTimeItem dateTime = new DateTimeItem();
			// The "PSCHED:" prefix is what DayViewAdp.onClick checks to send a tap to the personal
			// meeting editor instead of a session or time-block lookup.
			String idStr = "PSCHED:";
			idStr = idStr + item.GetType();
			idStr = idStr + item.GetTid();
			idStr = idStr + item.GetIdx();
			// The trailing "true" marks personal entries; the agenda entries added below pass an
			// empty string in that place.
			dateTime.Init(item.GetType(), item.GetTid(), item.GetIdx(), item.GetVal(), idStr, "", "", "true");
			dateTimeList.add(dateTime);
		}

		ArrayList<String> sessionIdList = new ArrayList<String>();
		AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		sessionIdList.clear();
		agendaArrayList.clear();
		int numSchedule = userProfile.GetFieldArrayFromType("agenda", "schedule", sessionIdList);
		String agendaIdList = "";
		// Builds a quoted, comma-separated id list for GetListFromIds, e.g. ids A and B give
		// 'A','B', and adds one empty AgendaData per id for it to fill.
		for (int idx = 0; idx < numSchedule; idx++) {
			if (idx != 0) {
				agendaIdList += ",";
			}
			agendaIdList += "'";
			agendaIdList += sessionIdList.get(idx);
			agendaIdList += "'";
			agendaArrayList.add(new AgendaData());
		}
		agendaTable.GetListFromIds(agendaIdList, agendaArrayList, false);

		for (int idx = 0; idx < numSchedule; idx++) {
			AgendaData agendaData = (AgendaData) agendaArrayList.get(idx);
			int start = agendaData.GetStartInt();
			// GetStartInt is in minutes, so start / 60 is the hour: a session at 510 minutes on
			// the shown day gives hour 8 and lowers an offset of 9 to 8.
			String curDay = agendaTable.GetDayDate(curIndex);
			if (curDay.equals(agendaData.GetDate())) {
				if( hourOffset > (start / 60) ) {
				  hourOffset = start / 60;
				  Log.i("DayScheduleActivity", "Changing hour offset to match earliest scheduled item: " + hourOffset + " date: " + curDay);
				}
			}

			DateTimeItem dateTime = new DateTimeItem();
			dateTime.Init(agendaData.GetDate(), agendaData.GetStart(), agendaData.GetStop(), agendaData.GetTitle(), agendaData.GetId(), agendaData.GetLocation(),
					agendaData.GetCategory(), "");
			dateTimeList.add(dateTime);
		}

		// GetStartHourFromTimeBlock returns minutes, hence the division; with no time blocks it
		// returns 1440, giving 24, which never lowers the offset.
		int tmpHourOffset = GetStartHourFromTimeBlock() / 60;
		Log.i("DayScheduleActivity", "hourOffset:" + hourOffset);
		if( tmpHourOffset < hourOffset ) {
			hourOffset = tmpHourOffset;
		}


	}

	/**
	 * Both lists are rebuilt by DetermineHourOffset; dateTimeList feeds BucketSchedule for drawing
	 * and is indexed by view id when a personal button is tapped.
	 */
	ArrayList<TableData> agendaArrayList = new ArrayList<TableData>();
	ArrayList<DateTimeItem> dateTimeList = new ArrayList<DateTimeItem>();

	public IcsManager icsManager = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// A single dialog instance created here and reused by AlertAlreadyExists for every
		// duplicate warning.
		alertDialog = new AlertDialog.Builder(this).create();

		icsManager = new IcsManager(this, this, false);

		// Computes the first drawn hour and fills dateTimeList before any day view is built.
		DetermineHourOffset();
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int index) {
		NorbeRaBaseMain2.DidYouKnow(context, "scheduleDidYouKnow", "Did you know?  Select a time-block to add sessions to your schedule.");
	}

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // In this class icsManager is assigned only in BeforeActivityCreated, so that must have run
    // before this line.
    icsManager.onCreate();
  }

	@Override
	public void onPause() {
		super.onPause();

		// Clean up
		ApplicationData.GetUserProfile().UnRegister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		Context context = getBaseContext();

		ApplicationData.GetUserProfile().Register(this);

		// Runs the ICS manager on each resume; its result comes back through IcsManagerUpdated.
		icsManager.Run();
		
		// The profile may have changed while another screen was on top, so the schedule list and
		// hour offset are rebuilt and every day view is redrawn.
		DetermineHourOffset();

		Log.i("DayScheduleActivity", "OnResume");
		GetGalleryViewAdapter().notifyDataSetChanged();
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	/**
	 * Builds the screen around the supplied gallery: a header whose tag "results:add" opens the
	 * popover, a toolbar row with back and next buttons around the day title, the gallery itself,
	 * and the popover menu layered on top in the outer relative layout.
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();

		// Must run before any day view is built, since every pixel position is scaled by
		// hourHeight.
		if (NorbeRaActivity.bHighDensity) {
			hourHeight = 120;
		}

		Display display = getWindowManager().getDefaultDisplay();
    int screenWidth = display.getWidth();

		// This assumes that DefinesView is really a DefinesGalleryView
		definesGalleryView = (DefinesGalleryView) definesView;
		definesGalleryView.SetHandler(this);

		DefinesRelativeView topRelLayout = new DefinesRelativeView(this);

		DefinesLinearView topVerLayout = new DefinesLinearView(context, false);
		topVerLayout.SetWidthWrap(false);
		topVerLayout.SetHeightWrap(true);

		resultsHeaderView = new DefinesTitleButtonHeaderView(context, this);
		resultsHeaderView.SetText("Schedule");
		resultsHeaderView.SetTag("results:add");
		if (ApplicationData.Get(context).EP_ENABLE_PERSONALIZED_SCHEDULE) {
			resultsHeaderView.SetImg("button_menuandroid_xml", context);
		}
		topVerLayout.AddDefinesView(resultsHeaderView, context);

		DefinesLinearView toolbarLayout = new DefinesLinearView(context, true);
		toolbarLayout.SetGravity(Gravity.CENTER);
		toolbarLayout.SetWidthWrap(false);
		toolbarLayout.SetBackgroundColor(Color.TRANSPARENT);

		DefinesRelativeView relLayout = new DefinesRelativeView(context);
		relLayout.SetWidthWrap(false);
		relLayout.SetHeightWrap(true);
		relLayout.SetBackgroundColor(Color.TRANSPARENT);

		DefinesLinearView horLayoutLeft = new DefinesLinearView(context, true);
		horLayoutLeft.SetWidthWrap(false);
		horLayoutLeft.SetHeightWrap(true);
		horLayoutLeft.SetGravity(Gravity.LEFT);
		horLayoutLeft.SetBackgroundColor(Color.TRANSPARENT);

		DefinesToolbarButton leftButton = null;
		// White backgrounds get dark arrow images; the button names "back" and "next" are what
		// OnHandoutButtonClick matches.
		if (ApplicationData.Get(context).EP_BACKGROUND_COLOR.equals("#FFFFFF")) {
			leftButton = new DefinesToolbarButton(context, this, true, "back", "btn_leftdark", "btn_left_selected", "btn_left");
		} else {
			leftButton = new DefinesToolbarButton(context, this, true, "back", "btn_left", "btn_left_selected", "btn_left_disabled");
		}
		horLayoutLeft.AddDefinesView(leftButton, context);

		relLayout.AddDefinesView(horLayoutLeft, context);
		relLayout.AddDefinesView(toolbarLayout, context);

		definesTitleView = new DefinesTextView(context);
		definesTitleView.SetPadding(0, 15, 0, 0);
		definesTitleView.SetBackgroundColor(Color.TRANSPARENT);
		// Screens wider than 400 pixels get an 18-point title, narrower ones 14.
		if( screenWidth > 400 ) {
		  definesTitleView.SetSize(18);
		}
		else {
		  definesTitleView.SetSize(14);			
		}
		toolbarLayout.AddDefinesView(definesTitleView, context);
		SetTitleText(context);

		DefinesLinearView horLayoutRight = new DefinesLinearView(context, true);
		horLayoutRight.SetWidthWrap(false);
		horLayoutRight.SetHeightWrap(true);
		horLayoutRight.SetGravity(Gravity.RIGHT);
		horLayoutRight.SetBackgroundColor(Color.TRANSPARENT);

		DefinesToolbarButton rightButton = null;
		if (ApplicationData.Get(context).EP_BACKGROUND_COLOR.equals("#FFFFFF")) {
			rightButton = new DefinesToolbarButton(context, this, true, "next", "btn_rightdark", "btn_right_selected", "btn_right");
		} else {
			rightButton = new DefinesToolbarButton(context, this, true, "next", "btn_right", "btn_right_selected", "btn_right_disabled");
		}
		horLayoutRight.AddDefinesView(rightButton, context);

		relLayout.AddDefinesView(horLayoutRight, context);

		topVerLayout.AddDefinesView(relLayout, context);
		topVerLayout.AddDefinesView((DefinesView) definesGalleryView, context);

		topRelLayout.AddDefinesView(topVerLayout, context);

		// Four parallel lists, one entry per menu item; the names must match the branches in
		// PopoverButtonPress. "Add Meeting" appears only when personalized schedules are enabled.
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> labelList = new ArrayList<String>();
		ArrayList<String> iconList = new ArrayList<String>();
		ArrayList<Boolean> stateList = new ArrayList<Boolean>();

		nameList.add("sessions");
		labelList.add("Add Sessions");
		iconList.add("menu_schedule");
		stateList.add(false);

		if (ApplicationData.Get(context).EP_ENABLE_PERSONALIZED_SCHEDULE) {
			nameList.add("pschedule");
			labelList.add("Add Meeting");
			iconList.add("menu_addpersonal");
			stateList.add(false);
		}

		nameList.add("export");
		labelList.add("Export Schedule");
		iconList.add("menu_send");
		stateList.add(false);

		// Popover view placed at the top, offset by the header height
		popover = new DefinesPopoverView(this, nameList, labelList, iconList, stateList, "", 0, resultsHeaderView.GetHeight(), this);
		topRelLayout.AddDefinesView(popover, context);

		return topRelLayout;
	}

	/**
	 * Returns the earliest "tsi" start, in minutes after midnight, over the sub items of element 0
	 * of the time-block XML, starting from 1440 (24 * 60) so any real block lowers it. A missing
	 * or non-numeric tsi makes Integer.parseInt throw NumberFormatException out of this method.
	 */
	public int GetStartHourFromTimeBlock() {
		Context context = getBaseContext();
		int minTime = 24 * 60;
		TimeBlockXml timeBlockXml = ApplicationData.GetTimeBlockXml(context);
		if (timeBlockXml != null) {
			int num = timeBlockXml.GetNumSubItems(0);
			for (int idx = 0; idx < num; idx++) {
				NorbeRaElement elem = timeBlockXml.GetElement(0, idx);
				if (elem != null)
				{
					String tsi = elem.GetAttribute("tsi");
					int iTsi = Integer.parseInt(tsi);
					if( iTsi < minTime ) {
						minTime = iTsi;
					}
				}
			}
		}
		return minTime;
	}


	public void OnFilterClick() {
		Context context = getBaseContext();

		AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		// The date selector is cleared before launching the filter screen, and the cached table
		// data is cleared after the launch call.
		agendaTable.ClearSelector("date");

		String urn = ApplicationData.Get(context).EP_SESSION_FILTER_URN;
		NorbeRaLaunchFactory.LaunchURN(this, urn, (NorbeRaLaunchFactoryHandler) this);

		agendaTable.ClearTableData();
	}

	public void onClick(View v) {
		Context context = getBaseContext();

		// Only the header's "results:add" tag does anything; the done and cancel tags are accepted
		// and ignored.
		if (v.getTag().equals("results:add")) {
			popover.GetPopover().Show();
		} else if (v.getTag().equals("results:done")) {
		} else if (v.getTag().equals("results:cancel")) {
		}
	}

	/**
	 * Called by the gallery when its position changes; the title is only rebuilt when the day
	 * differs from the one already shown.
	 */
	public void OnItemSelected(int index) {
		curIndex = index;
		Log.i("DayScheduleActivity", "OnItemSelected(" + index + ")");
		if (curIndex != lastCurIndex) {
			SetTitleText(getBaseContext());
		}
	}

	/**
	 * Created lazily and then reused, so notifyDataSetChanged calls elsewhere reach the same
	 * adapter the gallery shows.
	 */
	public BaseAdapter GetGalleryViewAdapter() {
		if (dayViewAdapter == null) {
			dayViewAdapter = new DayViewAdp(this, getBaseContext());
		}
		return (BaseAdapter) dayViewAdapter;
	}

	/**
	 * Formats the agenda date of day curIndex as a long localized date and records that day in
	 * lastCurIndex.
	 */
	private void SetTitleText(Context context) {
		AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
		String d = EPUtility.GetLocalizedLongDate2(context, agendaTable.GetDayDate(curIndex));
		definesTitleView.SetText(d);
		lastCurIndex = curIndex;
	}

	/**
	 * OnHandoutButtonClick is the interface for the DefinesHandoutButtonHandler that
	 * allows the handout views to "callback" when pressed
	 * 
	 * @param name
	 * @param index
	 * @param itemIndex
	 * @return 0 if not scrolling, otherwise scroll page to the value returned
	 */
	public int OnHandoutButtonClick(String name, int index, int itemIndex) {
		// Reads the gallery's actual position first so toolbar taps and flings both step from the
		// day really shown; steps that would leave the range 0 to getCount() - 1 are ignored.
		Context context = getBaseContext();

		if (name.equals("back")) {
			curIndex = definesGalleryView.GetPos();
			Log.i("SlidesActivity", "NEXT: curIndex = " + curIndex);
			if (curIndex - 1 >= 0) {
				curIndex--;
				definesGalleryView.MoveTo(curIndex);
				if (lastCurIndex != curIndex) {
					SetTitleText(context);
				}
			}
		} else if (name.equals("next")) {
			curIndex = definesGalleryView.GetPos();
			Log.i("SlidesActivity", "BACK: curIndex = " + curIndex);
			if (curIndex + 1 < GetGalleryViewAdapter().getCount()) {
				curIndex++;
				definesGalleryView.MoveTo(curIndex);
				if (lastCurIndex != curIndex) {
					SetTitleText(context);
				}
			}
		}
		return 0;
	}

	public AlertDialog alertDialog = null;

	protected void SetScrollToTime(String time) {
	}

	/**
	 * Static so the dialog's OK listener, created once per call, reads the values of the latest
	 * duplicate; they are shared across all instances of this activity.
	 */
	private static String dayScheduleAlreadyExistsTitle;
	private static String dayScheduleAlreadyExistsDate;
	private static String dayScheduleAlreadyExistsStart;
	private static String dayScheduleAlreadyExistsStop;

	/**
	 * Warns that a personal meeting with the same date, start and stop already exists; pressing OK
	 * reopens the meeting editor with the rejected values and the range from the first to the last
	 * event day.
	 */
	private void AlertAlreadyExists(String title, String date, String start, String stop) {
		dayScheduleAlreadyExistsTitle = title;
		dayScheduleAlreadyExistsDate = date;
		dayScheduleAlreadyExistsStart = start;
		dayScheduleAlreadyExistsStop = stop;

		alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_NOT_AVAILABLE));

		alertDialog.setMessage("This scheduled item already exists");

		alertDialog.setButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
				int numDays = agendaTable.GetNumDays();
				NorbeRaLaunchFactory.LaunchDateTimeActivity(DayScheduleActivity.this, dayScheduleAlreadyExistsDate, agendaTable.GetDayDate(0), agendaTable
						.GetDayDate(numDays - 1), dayScheduleAlreadyExistsStart, dayScheduleAlreadyExistsStop, dayScheduleAlreadyExistsTitle, false);
			}
		});

		alertDialog.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norbera.common.NorbeRaActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the meeting editor's result. Only a normal result whose extras have type
		// "datetime" is acted on; anything else is ignored.
		Context context = getBaseContext();

		returnedFromActivity = true;

		if (resultCode == EP_RESULT_NORMAL) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String type = extras.getString("type");
					if (type != null) {
						if (type.equals("datetime")) {
							boolean bDelete = extras.getBoolean("delete");
							String date = extras.getString("date");
							// On delete the profile entry is removed using the returned date,
							// start and stop, but the notification id is built from the selected*
							// fields saved when the meeting button was tapped.
							if (bDelete) {
								String start = extras.getString("start");
								String stop = extras.getString("stop");
								ApplicationData.GetUserProfile(context).Remove("pschedule", date, start, stop);
								// Notification ids are the date, start and stop strings joined
								// with no separator, matching the id built when the meeting is
								// added below.
								String idStr = selectedPersonalDate;
								idStr = idStr + selectedPersonalStart;
								idStr = idStr + selectedPersonalStop;
								ApplicationData.RemoveScheduledLocalNotification(this, idStr);
								selectedPersonalDate = "";
								selectedPersonalStart = "";
								selectedPersonalStop = "";
							} else {
								if (date != null && !date.equals("")) {
									String title = extras.getString("title");
									String start = extras.getString("start");
									String stop = extras.getString("stop");
									// Empty selected* fields mean the editor was opened to add a
									// new meeting, so an exact duplicate is rejected with an alert
									// and nothing is added.
									if (selectedPersonalDate.length() == 0 && selectedPersonalStart.length() == 0 && selectedPersonalStop.length() == 0) {
										if (ApplicationData.GetUserProfile(context).ItemExists("pschedule", date, start, stop)) {
											AlertAlreadyExists(title, date, start, stop);
											return; // early return because we
											// aren't actually adding this time
										}
									} else {
										// When editing an existing meeting whose times changed,
										// the old entry and its notification are removed before
										// the new one is added.
										if (!(selectedPersonalDate.equals(date) && selectedPersonalStart.equals(start) && selectedPersonalStop.equals(stop))) {
											ApplicationData.GetUserProfile(context).Remove("pschedule", selectedPersonalDate, selectedPersonalStart,
													selectedPersonalStop);
											String idStr = selectedPersonalDate;
											idStr = idStr + selectedPersonalStart;
											idStr = idStr + selectedPersonalStop;
											ApplicationData.RemoveScheduledLocalNotification(this, idStr);
										}
									}
									// The selection is cleared before adding so the next editor
									// result is not treated as an edit of this meeting.
									selectedPersonalDate = "";
									selectedPersonalStart = "";
									selectedPersonalStop = "";
									String idStr = date;
									idStr = idStr + start;
									idStr = idStr + stop;
									String dateTimeStr = date;
									dateTimeStr = dateTimeStr + " ";
									dateTimeStr = dateTimeStr + start;
									// The new entry is stored and a notification is scheduled
									// under the joined date, start and stop id, pointing back to
									// this activity.
									ApplicationData.GetUserProfile(context).Add("pschedule", date, start, stop, "store", title);
									Intent notificationIntent = new Intent(this, DayScheduleActivity.class);
									ApplicationData.SetLocationNotification(this, notificationIntent, idStr);
									SetScrollToTime(start);
								}
							}
							// Redraws all day views; the profile change also reaches
							// UserProfileUpdate, which rebuilds dateTimeList.
							GetGalleryViewAdapter().notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Date, start and stop of the personal meeting last tapped, set by DayViewAdp.onClick; empty
	 * strings mean no meeting is being edited.
	 */
	private String selectedPersonalDate = "";
	private String selectedPersonalStart = "";
	private String selectedPersonalStop = "";

	/**
	 * Gallery adapter with one page per event day; each page is a freshly built ScrollView
	 * timeline. It also handles taps on the schedule buttons and horizontal flings inside a day.
	 */
	public class DayViewAdp
	    extends BaseAdapter
	    implements View.OnTouchListener, View.OnClickListener
	{
		/**
		 * Default left margin, in pixels, of schedule buttons, leaving room for the hour labels;
		 * 75 on high-density screens. buttonWidth is recomputed from the screen width in
		 * GetDayView.
		 */
		int GalItemBg;
		private int buttonXOffset = 50;
		private int buttonWidth = 260;

		/**
		 * Three parallel lists forming a cache of built bitmaps keyed by height in pixels and
		 * width; entry i of each list describes the same bitmap.
		 */
		private ArrayList<Integer> bitmapNumMin = null;
		private ArrayList<Integer> bitmapWidth = null;
		private ArrayList<Bitmap> bitmapArray = null;
		private Activity activity;
		private Context context;

		public DayViewAdp(Activity hostActivity, Context context) {
			this.activity = hostActivity;
			this.context = context;
			if( NorbeRaActivity.bHighDensity )
			{
				buttonXOffset = 75;
			}
		}

		/**
		 * Returns the cached bitmap whose numMin and width both match, or builds, caches and
		 * returns a new one; a null build result is returned without being cached.
		 */
		private Bitmap GetBitmap(Context context, int numMin, int width) {
			if (bitmapArray == null) {
				bitmapArray = new ArrayList<Bitmap>();
				bitmapWidth = new ArrayList<Integer>();
				bitmapNumMin = new ArrayList<Integer>();
			}
			Bitmap bmp = null;
			int num = bitmapArray.size();
			for (int idx = 0; idx < num; idx++) {
				if ((bitmapNumMin.get(idx) == numMin) && (bitmapWidth.get(idx) == width)) {
					bmp = bitmapArray.get(idx);
					return bmp;
				}
			}
			bmp = BuildButtonBitmap(context, numMin, width);
			if (bmp != null) {
				bitmapArray.add(bmp);
				bitmapWidth.add(width);
				bitmapNumMin.add(numMin);
			}
			return bmp;
		}

		/**
		 * One gallery page per day in the agenda table.
		 */
		public int getCount() {
			AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
			return agendaTable.GetNumDays();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * numMin is used directly as the bitmap height in pixels; the result is an ARGB bitmap
		 * with a rounded, top-to-bottom yellow-to-white gradient drawn onto it.
		 */
		public Bitmap BuildButtonBitmap(Context context, int numMin, int width) {
			int height = numMin;
			Bitmap buttonBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas btnCanvas = new Canvas();
			btnCanvas.setBitmap(buttonBmp);
			Paint btnPaint = new Paint();
			btnPaint.setAntiAlias(true);
			btnPaint.setColor(0xFFFFFFFF);
			btnPaint.setAlpha(170);
			int[] toBottom = new int[] { 0xFFFFFF00, 0xFFFFFFFF };
			GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, toBottom);
			grd.setShape(GradientDrawable.RECTANGLE);
			grd.setCornerRadius(20);
			grd.draw(btnCanvas);
			return buttonBmp;
		}

		public Drawable BuildButtonDrawable(int color) {
			int[] toTop = new int[] { color, 0xFFFFFFFF };
			GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, toTop);
			grd.setShape(GradientDrawable.RECTANGLE);
			grd.setCornerRadius(5);
			return grd;

		}

		/**
		 * Returns true as soon as any bucket holds exactly MAX_BUCKETS_ITEMS ids; an empty list
		 * returns false.
		 */
		public boolean ScheduleExceedsMax(ArrayList<ArrayList<String>> idListList) {
			int bucketNum = idListList.size();
			for (int bIdx = 0; bIdx < bucketNum; bIdx++) {
				if (idListList.get(bIdx).size() == MAX_BUCKETS_ITEMS) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Builds one schedule button: a colored rounded box numMin - 2 pixels tall, an optional
		 * shadow strip, an arrow, an optional personal icon and one or two lines of text, all
		 * stacked in a RelativeLayout. The box carries id as its tag and index as its view id,
		 * which onClick reads back.
		 */
		public View CreateButton(Context context, String name, String sub_name, String file, String id, int index, int color, int strSize, int startMin,
				int numMin, int width, boolean gradient, String personalImg) {
			TextView tv;
			TextView tv2 = null;
			View view;
			ImageView iv_access;
			RelativeLayout absLayout = new RelativeLayout(context);

			LinearLayout linLayout = new LinearLayout(context);
			linLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout relLayout = new LinearLayout(context);
			relLayout.setOrientation(LinearLayout.VERTICAL);
			relLayout.setGravity(Gravity.TOP | Gravity.LEFT);
			relLayout.setPadding(0, 0, 0, 0);
			ApplicationData.GetDrawableResource(file, context);
			// Two pixels are taken off the height so vertically adjacent buttons keep a small gap.
			relLayout.setLayoutParams(new LayoutParams(width, (numMin - 2)));
			relLayout.setOnClickListener(this);
			relLayout.setTag(id);
			relLayout.setId(index);

			relLayout.setBackgroundResource(ApplicationData.GetResourceByName("view_border", "layout", context));

			// Create button gradient view

			if (!gradient) {
				// Non-gradient buttons get a 10-pixel strip under the box that fades from
				// translucent gray to transparent, drawn as a shadow.
				int shadowColors[] = new int[] { color, color };
				shadowColors[0] = 0x30333333;
				shadowColors[1] = 0x00000000;
				GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
				grd.setAlpha(204);
				grd.setShape(GradientDrawable.RECTANGLE);
				view = new View(context);
				view.setMinimumHeight(10);
				view.setBackgroundDrawable(grd);
			} else {
				view = null;
			}

			// For gradient buttons the masks keep the color's RGB and cap its alpha: color
			// 0xFF3366CC gives 0xB03366CC at the bottom right and 0x603366CC at the top left. This
			// background replaces the one set from view_border above.
			int colors[] = new int[] { color, color };
			if (gradient) {
				colors[0] = 0xb0ffffff & color;
				colors[1] = 0x60ffffff & color;
			}
			GradientDrawable grd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
			grd.setShape(GradientDrawable.RECTANGLE);
			grd.setCornerRadius(10);
			relLayout.setBackgroundDrawable(grd);

			int personalImgOffset = 0;
			ImageView personalImageView = null;
			// Personal entries get a 30-pixel icon (45 on high density), and the title is padded
			// right by the same amount so the text clears it.
			if (personalImg.equals("true")) {
				if (NorbeRaActivity.bHighDensity) {
					personalImgOffset = 45;
				} else {
					personalImgOffset = 30;
				}
				personalImageView = new ImageView(context);
				personalImageView.setPadding(5, 5, 5, 5);
				if (NorbeRaActivity.bHighDensity) {
					personalImageView.setLayoutParams(new LayoutParams(45, 45));
				} else {
					personalImageView.setLayoutParams(new LayoutParams(30, 30));
				}
				personalImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				personalImageView.setImageBitmap(ApplicationData.GetBitmap("mini_personal", context));
			}

			// add text to the button gradient view
			tv = new TextView(context);
			tv.setGravity(Gravity.TOP | Gravity.LEFT);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setLines(1);
			tv.setSingleLine();
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, strSize);
			tv.setGravity(Gravity.TOP | Gravity.LEFT);
			if (gradient)
				tv.setTextColor(Color.DKGRAY);
			else
				tv.setTextColor(Color.WHITE);
			tv.setMaxWidth(width - 20);
			tv.setPadding(personalImgOffset + 5, 0, 5, 5);

			tv.setText(name);

			// The second line is only added when the button is at least half an hour tall: with
			// hourHeight 80 that is 40 pixels, and exactly 40 uses a font 5 points smaller.
			if (!sub_name.equals("")) {
				if (numMin >= hourHeight / 2) {
					// add the sub name text below the name
					tv2 = new TextView(context);
					tv2.setTextColor(Color.LTGRAY);
					if (numMin == hourHeight / 2) {
						tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, strSize - 5);
					} else {
						tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, strSize);
					}
					int offset = 20;
					if (NorbeRaActivity.bHighDensity) {
						offset = 30;
					}
					// The top padding pushes the second line below the single-line title, since
					// both are placed at the top left of the RelativeLayout.
					tv2.setPadding(5, offset, 5, 5);
					tv2.setEllipsize(TextUtils.TruncateAt.END);
					tv2.setLines(1);
					tv2.setSingleLine();
					tv2.setText(sub_name);
					tv2.setMaxWidth(width - 20);
				}
			}

			linLayout.addView(relLayout);
			if (view != null) {
				linLayout.addView(view);
			}

			iv_access = new ImageView(context);
			iv_access.setMaxWidth(15);
			iv_access.setMaxHeight(15);
			iv_access.setBackgroundColor(Color.TRANSPARENT);
			// Padding places the arrow 20 pixels from the right edge and roughly centered
			// vertically: a button 80 pixels tall gives a top padding of 29.
			iv_access.setPadding(width - 20, (numMin - 22) / 2, 0, 0);
			if (gradient) {
				iv_access.setImageBitmap(ApplicationData.GetBitmap("arrow_w", context));
			} else {
				iv_access.setImageBitmap(ApplicationData.GetBitmap("arrow_w", context));
			}

			// Children are added in drawing order, so the text and icons sit on top of the colored
			// box.
			absLayout.addView(linLayout);
			absLayout.addView(iv_access);
			if (personalImageView != null) {
				absLayout.addView(personalImageView);
			}
			absLayout.addView(tv);
			if (tv2 != null) {
				absLayout.addView(tv2);
			}

			return absLayout;
		}

		/**
		 * Builds the timeline for one day: an hour row for each hour from hourOffset to 23, then
		 * time-block buttons, then the bucketed schedule buttons over them. convertView is passed
		 * in but not reused; each call builds a new ScrollView.
		 */
		public View GetDayView(Context context, View oldView, int dayIndex) {
			TextView tv;
			ImageView iv;
			int minHourTime = hourOffset;
			int maxHourTime = 24;
			AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
			TimeBlockXml timeBlockXml = ApplicationData.GetTimeBlockXml(context);
			CategoriesXml categoriesXml = ApplicationData.GetCategoriesXml(context);

			Display display = getWindowManager().getDefaultDisplay();
      int screenWidth = display.getWidth();
      display.getHeight();
			sv = new ScrollView(context);
			sv.setOnTouchListener(this);

			RelativeLayout relLayout = new RelativeLayout(context);
			relLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, LayoutParams.FILL_PARENT));

			LinearLayout verLayout = new LinearLayout(context);
			verLayout.setOrientation(LinearLayout.VERTICAL);
			verLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, LayoutParams.FILL_PARENT));

			// One gray line bitmap, 50 pixels narrower than the screen, is shared by every hour
			// row.
			Bitmap lineBmp = Bitmap.createBitmap(screenWidth-50, 1, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(lineBmp);
			Paint paint = new Paint();
			paint.setColor(Color.GRAY);
			canvas.drawLine(0, 0, screenWidth, 1, paint);

			// Each row is hourHeight tall, so hour h starts at (h - hourOffset) * hourHeight
			// pixels and its centered label and line sit half an hour further down.
			for (int idx = minHourTime; idx < maxHourTime; idx++) {

				LinearLayout linLayout = new LinearLayout(context);
				linLayout.setOrientation(LinearLayout.HORIZONTAL);
				linLayout.setGravity(Gravity.CENTER_VERTICAL);
				linLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, hourHeight));

				tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				tv.setPadding(5, 0, 5, 0);
				tv.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
				tv.setBackgroundColor(Color.TRANSPARENT);
				String time;
				// 12-hour labels: 9 gives "9 am", 12 gives "12 pm", 15 gives "3 pm", and 0 gives
				// "0 am".
				if (idx < 12)
					time = idx + " am";
				else if (idx == 12)
					time = idx + " pm";
				else
					time = (idx - 12) + " pm";
				tv.setText(time);

				iv = new ImageView(context);
				iv.setPadding(3, 0, 0, 0);
				iv.setBackgroundColor(Color.GRAY);
				iv.setImageBitmap(lineBmp);

				linLayout.addView(tv);
				linLayout.addView(iv);

				verLayout.addView(linLayout);

			}
			relLayout.addView(verLayout);

			// Width shared by the buttons in a row: on a 480-pixel screen with offset 50 this is
			// 420.
			buttonWidth = screenWidth - (buttonXOffset+10);

			DrawButtonsFromTimeBlocks(context, timeBlockXml, dayIndex, "button_alt", relLayout);

			// Items from dateTimeList for this day are grouped into buckets of at most
			// MAX_BUCKETS_ITEMS ids, and each bucket is drawn with its members side by side.
			BucketAlgorithm bucketAlg = new BucketAlgorithm();
			BucketSchedule bucketSchedule = new BucketSchedule(dateTimeList, categoriesXml);
			ArrayList<ArrayList<String>> idListList = new ArrayList<ArrayList<String>>();
			bucketAlg.Run(bucketSchedule, agendaTable.GetDayDate(dayIndex), idListList, MAX_BUCKETS_ITEMS);
			DrawButtonsFromIdList(context, idListList, bucketSchedule, agendaTable.GetDayDate(dayIndex), "button", relLayout);

			if (ScheduleExceedsMax(idListList)) {
				Toast.makeText(DayScheduleActivity.this, "Too many concurrent scheduled sessions, some items may not show ...", Toast.LENGTH_LONG).show();
			}

			sv.addView(relLayout);

			// The page's view id is its day index.
			sv.setId(dayIndex);

			return sv;

		}

		/**
		 * Draws one button per time block whose day matches the given day. Each block's column
		 * count and position split buttonWidth into equal columns, and blocks with a column count
		 * of 0 are skipped, which also keeps the division below from failing.
		 */
		public void DrawButtonsFromTimeBlocks(Context context, TimeBlockXml timeBlockXml, int day, String buttonName, RelativeLayout relLayout) {
			AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
			CategoriesXml categoriesXml = ApplicationData.GetCategoriesXml(context);

			int num = timeBlockXml.GetNumTimeBlocks();
			for (int idx = 0; idx < num; idx++) {
				String d = EPUtility.GetDateFromDate2(agendaTable.GetDayDate(day));
				if (!timeBlockXml.GetDay(idx).equals(d)) {
					continue;
				}
				// Worked example with hourHeight 80 and hourOffset 8: a block from 540 to 630
				// minutes gives startPos 720 and endPos 840, so the button is 120 pixels tall with
				// a top of 720 - 640 + 40 = 120.
				int tsi = timeBlockXml.GetStart(idx);
				int startPos = (hourHeight * tsi) / minPerHour;
				int tei = timeBlockXml.GetEnd(idx);
				int endPos = (hourHeight * tei) / minPerHour;
				String id = timeBlockXml.GetId(idx);
				// Falls back to gray when the category color is missing or cannot be parsed; the
				// failure is only logged.
				int color = 0xFF888888;
				String colorStr = categoriesXml.GetCategoryColor(timeBlockXml.GetType(idx));
				try {
					color = Color.parseColor(colorStr);
				} catch (Exception e) {
					Log.e("BucketSchedule", "Unable to parse color: " + colorStr);
				}

				String name = timeBlockXml.GetName(idx);
				int colpos = timeBlockXml.GetColPos(idx);
				int numcol = timeBlockXml.GetNumCol(idx);

				if (numcol == 0) {
					continue;
				}
				int height = endPos - startPos;
				// With buttonWidth 420 and 3 columns each block is 140 pixels wide, drawn 138 wide
				// and placed at buttonXOffset + 140 * colpos.
				int width = buttonWidth / numcol;
				int offset = (idx * width) + 5;
				int start = (startPos - hourOffset * hourHeight) + (hourHeight * 30) / minPerHour;
				View v = CreateButton(DayScheduleActivity.this, name, "", buttonName, id, idx, color, 15, start, height, width - 2, true, "");
				FrameLayout container = new FrameLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - 2, height);
				params.leftMargin = buttonXOffset+(width * colpos);
				params.topMargin = start;
				container.addView(v);
				relLayout.addView(container, params);
			}

		}

		/**
		 * Draws each bucket's items side by side across buttonWidth, looking up each id in the
		 * bucket object; ids it cannot find are logged and skipped.
		 */
		public void DrawButtonsFromIdList(Context context, ArrayList<ArrayList<String>> idListList, BucketObject obj, String date, String buttonName,
				RelativeLayout relLayout) {
			int bucketNum = idListList.size();
			for (int bIdx = 0; bIdx < bucketNum; bIdx++) {
				ArrayList<String> curList = idListList.get(bIdx);
				int numId = curList.size();
				for (int idx = 0; idx < numId; idx++) {
					int eventIdx = obj.GetIndex(curList.get(idx));
					if (eventIdx != -1) {
						obj.SetIndex(eventIdx, date);
						int tsi = obj.GetStart(eventIdx);
						int startPos = (hourHeight * tsi) / minPerHour;
						int tei = obj.GetEnd(eventIdx);
						int endPos = (hourHeight * tei) / minPerHour;
						String id = obj.GetId(eventIdx);
						int color = obj.GetColor(eventIdx);
						String name = obj.GetName(eventIdx);
						String sub_name = obj.GetSubName(eventIdx);
						int height = endPos - startPos;
						// Gradient items share the full width starting 5 pixels in; others share
						// 20 pixels less starting 15 in. With buttonWidth 420 and two items that
						// gives widths of 210 or 200 and second-item offsets of 215 in both cases.
						int width = buttonWidth / numId;
						int offset = (idx * width) + 5;
						if (!obj.Gradient()) {
							width = (buttonWidth - 20) / numId;
							offset = (idx * width) + 15;
						}
						// Same half-hour shift as the time blocks, so items line up with the hour
						// labels; the container's padding, not layout margins, places the button.
						int start = (startPos - hourOffset * hourHeight) + (hourHeight * 30) / minPerHour;
						View v = CreateButton(DayScheduleActivity.this, name, sub_name, buttonName, id, eventIdx, color, 15, start, height, width - 2, obj
								.Gradient(), obj.GetPersonal(eventIdx));
						FrameLayout container = new FrameLayout(context);
						container.setPadding(buttonXOffset+offset, start, 0, 0);
						container.addView(v);
						relLayout.addView(container);
					} else {
						Log.e("DayScheduleActivity", "Unable to get EventIndex for item " + idx + " from UserProfile(schedule): " + curList.get(idx));
					}
				}
			}
		}

		/**
		 * Every page is built anew from the current dateTimeList, so notifyDataSetChanged is
		 * enough to show profile changes.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			return GetDayView(parent.getContext(), (ScrollView) convertView, position);
		}

		/*
		 * This is a helper function to see if we should move to the next or
		 * previous day based on motion event data
		 */
		public boolean onTouch(View v, MotionEvent event) {
			// Velocities are in pixels per second. A mostly horizontal movement faster than 1500
			// moves one day (rightward goes back, leftward goes forward), at most once per 1000
			// ms. Returning true for any mostly horizontal movement keeps the ScrollView from
			// handling it.
			Context context = getBaseContext();

			boolean tResult = false;

			if (velTracker == null)
				velTracker = VelocityTracker.obtain();

			velTracker.addMovement(event);
			velTracker.computeCurrentVelocity(1000);

			float xVel = velTracker.getXVelocity();
			if (xVel < 0)
				xVel = -xVel;

			float yVel = velTracker.getYVelocity();
			if (yVel < 0)
				yVel = -yVel;

			if (xVel > yVel) {
				long time = EPUtility.GetTimeMs(context);
				if (time > (lastTimeMsScrollHoriz + 1000)) {
					if (xVel > 1500) {
						Log.i("DayScheduleActivity", "Gallery move in x = " + velTracker.getXVelocity());
						if (velTracker.getXVelocity() > 0) {
							OnHandoutButtonClick("back", 0, 0);
						} else {
							OnHandoutButtonClick("next", 0, 0);
						}
						lastTimeMsScrollHoriz = time;
					}
				}
				tResult = true;
			}

			return tResult;
		}

		public void AlertUnableToFind(Activity activity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(EPLocal.GetString(EPLocal.LOC_UNABLE_FIND_SESSION_IN_BLOCK)).setCancelable(false).setTitle("Not Found").setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), null);
			AlertDialog alert = builder.create();
			alert.show();
		}

		/**
		 * Routes a button tap by its tag: "PSCHED:" ids open the meeting editor for that entry,
		 * time-block ids open the matching session or session list, and any other non-empty id is
		 * opened as a session.
		 */
		public void onClick(View v) {
			String id = (String) v.getTag();

			if (id != null) {
				if (id.startsWith("PSCHED:")) {
					// The view id is the index given to CreateButton and is read here as a
					// position in dateTimeList.
					int dateTimeIndex = v.getId();
					DateTimeItem item = dateTimeList.get(dateTimeIndex);
					// Saved so onActivityResult can tell an edit from a new meeting and remove the
					// old entry.
					selectedPersonalDate = item.GetDate();
					selectedPersonalStart = item.GetStart();
					selectedPersonalStop = item.GetStop();
					AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
					int numDays = agendaTable.GetNumDays();
					NorbeRaLaunchFactory.LaunchDateTimeActivity(DayScheduleActivity.this, item.GetDate(), agendaTable.GetDayDate(0), agendaTable
							.GetDayDate(numDays - 1), item.GetStart(), item.GetStop(), item.GetTitle(), true);
				} else {

					TimeBlockXml timeBlockXml = ApplicationData.GetTimeBlockXml(context);

					if (timeBlockXml != null) {
						int num = timeBlockXml.GetNumSubItems(0);
						for (int idx = 0; idx < num; idx++) {
							NorbeRaElement elem = timeBlockXml.GetElement(0, idx);
							if (elem != null && id.equals(elem.GetAttribute("id"))) {
								String day = elem.GetAttribute("day");
								String tsi = EPUtility.TsiTo24HourTime(elem.GetAttribute("tsi"));
								String tei = EPUtility.TsiTo24HourTime(elem.GetAttribute("tei"));
								String blockType = elem.GetAttribute("type");
								if (blockType == null) {
									blockType = "";
								}

								AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
								// The block's type filters the search by category; the selector is
								// cleared again right after the search so later queries are
								// unfiltered.
								if (blockType.length() > 0) {
									agendaTable.AddSelector("categoryid", blockType);
								} else {
									agendaTable.ClearSelector("categoryid");
								}
								ArrayList<TableData> agendaDataList = new ArrayList<TableData>();
								for (int idx2 = 0; idx2 < 2; idx2++) {
									agendaDataList.add(new AgendaData());
								}
								ArrayList<String> agendaIdList = new ArrayList<String>();

								String second = "sessnum";
								String third = "title";

								// Results are ordered by start, then session number, then title,
								// unless EP_SUBSESSION_ORDERING is "Title", which swaps the last
								// two keys.
								String subSessionOrdering = ApplicationData.GetDefine(context, "EP_SUBSESSION_ORDERING");
								if (subSessionOrdering.equals("Title")) {
									second = "title";
									third = "sessnum";
								}

								agendaTable.SearchTimeIds(EPUtility.GetDate2FromDate(day), tsi, tei, "start", second, third, agendaIdList, true);
								agendaTable.ClearSelector("categoryid");
								// Exactly one session opens directly, several open the time-block
								// list, and none shows the not-found alert.
								if (agendaIdList.size() == 1) {
									NorbeRaLaunchFactory.LaunchSessionViewActivity(activity, context, agendaIdList.get(0),
											(NorbeRaLaunchFactoryHandler) activity);
									return;
								} else if (agendaIdList.size() > 1) {
									NorbeRaLaunchFactory.LaunchAgendaTimeBlockActivity(activity, context, day, blockType, tsi, tei);
									return;
								} else {
									AlertUnableToFind(DayScheduleActivity.this);
									return;
								}
							}
						}
						// Reached when no time block has this id, so the id is opened as a
						// session; nothing here happens when the time-block XML is null.
						if (!id.equals("")) {
							Log.i("DayScheduleActivity", "looking up id as session item:" + id);
							AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(DayScheduleActivity.this, "agenda");
							AgendaData agendaData = new AgendaData();
							agendaTable.GetTableData(id, agendaData);
							NorbeRaLaunchFactory.LaunchSessionViewActivity(activity, context, id, (NorbeRaLaunchFactoryHandler) activity);
							Log.i("DayScheduleActivity", "Launching SessionView for id: " + id);
							return;
						}
						AlertUnableToFind(DayScheduleActivity.this);
					}
				}
			}
		}

	}

	@Override
	public void UserProfileUpdate(UserProfileItem item) {
		Log.i("DayScheduleActivity", "UserProfileUpdate");
		DetermineHourOffset();
	}

  @Override
  public void IcsManagerUpdated( boolean val ) {
    // Only a true result triggers the rebuild and redraw.
    if( val ) {
      DetermineHourOffset();
      GetGalleryViewAdapter().notifyDataSetChanged();      
    }
  }
	
	@Override
	public String UserProfileType() {
		return "schedule";
	}

	@Override
	public String UserProfileTid() {
		return "";
	}


	public void AlertNoScheduleToExport(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(EPLocal.GetString(EPLocal.LOC_SCHEDULE_EMPTY)).setCancelable(false).setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public boolean PopoverButtonPress(String name, boolean state) {
		if (name.equals("pschedule")) {
			// Add personal
			AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
			int numDays = agendaTable.GetNumDays();
			// New meetings default to 08:00 to 09:00 on the shown day, limited to the first
			// through last event day.
			NorbeRaLaunchFactory.LaunchDateTimeActivity(this, agendaTable.GetDayDate(curIndex), agendaTable.GetDayDate(0), agendaTable.GetDayDate(numDays - 1), "08:00:00",
					"09:00:00", "", false);
		} else if (name.equals("sessions")) {
			// Select Sessions
			NorbeRaLaunchFactory.LaunchAgendaDayActivity(this, this);
		} else if (name.equals("export")) {
			// Export

			String org = ApplicationData.GetDefine(this, "EP_ORG_NAME");
			String conf = ApplicationData.GetDefine(this, "EP_PROJECT_NAME");
			String username = ApplicationData.GetUsername(this, "urn:norbera:udent:ics");
			// Empty or "not set" usernames become "nousername" before building the ICS data.
			if( username.equals("") || username.equals("not set") ) {
				username = "nousername";
			}
			AgendaTable agendaTable = (AgendaTable) ApplicationData.GetTable(this, "agenda");
			String data = ApplicationData.Get(DayScheduleActivity.this).CreateICS_FromSchedule(this, ApplicationData.GetUserProfile(), agendaTable, username, org, conf, true, true);

			// Empty or null ICS data means there is nothing to export, so the empty-schedule alert
			// is shown instead.
			if( data != null && !data.equals("") ) {

				String path = DownloadLibrary.GetExternalPath(conf) + "/schedule.ics";
				File f = new File(path);
				FileOutputStream fileOut = null;
				OutputStreamWriter osw;
				try {
					fileOut = new FileOutputStream(f);
					osw = new OutputStreamWriter(fileOut);
					osw.write(data);
					osw.flush();
				} catch (IOException e) {
					Log.e("DayScheduleActivity", "IOException: " + e.getLocalizedMessage());
					// A failed write deletes the file, so the f.exists() check below skips sending
					// it.
					f.delete();
				} finally {
					if (fileOut != null) {
						try {
							fileOut.close();
						} catch (IOException e) {
							Log.e("DayScheduleActivity", "IOException: " + e.getLocalizedMessage());
						}
					}
				}
				if( f.exists() ) {
					String app_name = ApplicationData.GetDefine(this, "EP_APP_NAME");
					String subject = app_name;
					subject += " Event Schedule";
					String msg = "My entire schedule for "+app_name+" is attached. To add all sessions to the calendar, follow the steps below:\n\n";
					msg += "iOS devices:\nOpen the email in your Mail app, select the attached .ics file and press the Add All button.\n\n";
					msg += "Android Devices:\nTo support calendar files, please first install the free app 'ICS Importer' from Google Play. Once installed, follow these steps: \n";
					msg += "1. Press the View button for the attachment in this email\n2. Select ICS Importer when prompted\n3. Choose the calendar into which you would like to import the events\n4. Press the Add to Calendar button\n\n";
					msg += "Google Calendar:\n1. Save the attached .ics file on your computer.\n2. Click the down-arrow next to Other calendars and select Import calendar.\n";
					msg += "3. Click Choose file and find the file that contains your events, then click Open.\n4. Select the Google Calendar where you'd like to import events, then click Import.\n\n";
					msg += "Outlook Calendar:\n1. Save the attached .ics file on your computer.\n2. Open the Calendar view in Outlook.\n3. Drag and drop the .ics file onto one of your calendar categories.\n\n";
					msg += "Sent via the "+app_name+" NorbeRa conference app.\n";

					// The file is attached by file URI and sent as text/calendar through a
					// chooser, with instructions for several calendar apps in the body.
					Uri U = Uri.fromFile(f);
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
					i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
					i.setType("text/calendar");
					i.putExtra(android.content.Intent.EXTRA_STREAM, U);
					startActivity(Intent.createChooser(i, "Email:"));
				}
			}
			else {
				AlertNoScheduleToExport(this);
			}
		}
		return true;
	}
}
