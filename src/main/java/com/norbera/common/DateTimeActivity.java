/*
 * Shows a form for adding or editing a meeting and returns the chosen title, date and start and
 * end times to the calling activity. BeforeActivityCreated reads the meeting and the allowed date
 * range from the intent extras, seeds the date and time fields, and builds the whole layout in
 * code. Tapping the date, start or end field opens a picker dialog. The picker callbacks write
 * back into the m* fields and refresh the shown text, and selectedStartTime tells the shared time
 * listener which pair to change. onClick parses the shown text back into database formats and
 * passes it to setResult, either after checking that start is before end, or with the delete flag
 * set and no check.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Date;

/*
 * The default activity for 'type="datetime"' typically used by meetings for
 * adding a time to schedule a meeting
 */

public class DateTimeActivity extends NorbeRaActivity implements
View.OnClickListener
{
	/*
	 * Activity specific constants and variables
	 */

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; each must differ from the others,
	 * DATE_DIALOG_ID included.
	 */
	static final int TIME_START_DIALOG_ID = 1;
	static final int TIME_STOP_DIALOG_ID = 2;

	/**
	 * mYear holds the year minus 1900, as Date.getYear returns, and mMonth is zero-based; for 2013
	 * mYear is 113, and onCreateDialog adds 1900 back for the picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Hours are 0 to 23, as Date.getHours and TimePicker's hourOfDay give them.
	 */
	private int mStartHour;
	private int mStartMinute;
	private int mStopHour;
	private int mStopMinute;
	/**
	 * Set by the start and end field click handlers just before their dialog opens, so
	 * mTimeSetListener and the no-argument updateTimeDisplay know which pair to update; true means
	 * start.
	 */
	private boolean selectedStartTime = false;
	
	/**
	 * Epoch milliseconds of the parsed dateStart and dateStop, filled in BeforeActivityCreated;
	 * onDateSet parses the two strings again for its range check.
	 */
	private long minDate = 0;
	private long maxDate = 0;

	/**
	 * These fields show human-readable values, and onClick parses their text back, so what is
	 * displayed is what gets returned.
	 */
	private TextView dateEditView;
	private TextView startEditView;
	private TextView stopEditView;
	private EditText titleEditView;
	private ImageView button;
	
	/**
	 * Raw values from the intent extras in the database formats EPUtility parses; an empty date
	 * selects the new-meeting defaults.
	 */
	private String date = "";
	private String dateStart = "";
	private String dateStop = "";
	private String start = "";
	private String stop = "";
	private String title = "";
	
	/**
	 * True when editing an existing meeting: the header reads Edit Meeting and a delete button is
	 * added.
	 */
	boolean bDelete = false;

	/**
	 * One dialog shared by AlertDateRange and AlertTimeRange; each overwrites its title, message
	 * and button before showing it.
	 */
	public AlertDialog alertDialog = null;

	/**
	 * Builds the complete screen in code and fills the three fields from the m* values before the
	 * first tap; it always returns true.
	 */
	@Override 
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context context = getBaseContext();

		// get display size
		alertDialog = new AlertDialog.Builder(this).create();
		Display display = getWindowManager().getDefaultDisplay(); 
		// Used to make the title field screenWidth minus 80 pixels wide, matching titleLayout's
		// 40-pixel left and right padding; on a 480-pixel screen the field is 400 wide.
		final int screenWidth = display.getWidth();

		// get values passed to our activity
		Bundle extras = this.getIntent().getExtras();
		// Without extras every string stays empty and bDelete stays false.
		if (extras != null)
		{
			// meetings object
			date = extras.getString("date");
			dateStart = extras.getString("startDate");
			dateStop = extras.getString("stopDate");
			start = extras.getString("start");
			stop = extras.getString("stop");
			title = extras.getString("title");
			bDelete = extras.getBoolean("delete");
		}

		// Existing meeting: take the day from date and the hours and minutes from start and stop.
		if(!date.equals("") ){
			Date d = EPUtility.DBDateToDate( date );
			mYear = d.getYear();
			mMonth = d.getMonth();
			mDay = d.getDate();

			// Only the hour and minute of each parsed time are kept.
			d = EPUtility.DBTimeToDate( start );
			mStartHour = d.getHours();
			mStartMinute = d.getMinutes();
			d = EPUtility.DBTimeToDate( stop );
			mStopHour = d.getHours();
			mStopMinute = d.getMinutes();
			
			minDate = EPUtility.DBDateToDate( dateStart ).getTime();
			maxDate = EPUtility.DBDateToDate( dateStop ).getTime();
		}else{
			// New meeting: open on the first allowed day with a default slot from 8:00 to 8:30.
			Date d = EPUtility.DBDateToDate( dateStart );
			mYear = d.getYear();
			mMonth = d.getMonth();
			mDay = d.getDate();
			mStartHour = 8;
			mStartMinute = 0;
			mStopHour = 8;
			mStopMinute = 30;
			
			minDate = EPUtility.DBDateToDate( dateStart ).getTime();
			maxDate = EPUtility.DBDateToDate( dateStop ).getTime();
		}
		
		// create linear layout with light layout
		LinearLayout verLayout = new LinearLayout(context);
		verLayout.setBackgroundColor(Color.parseColor("#E4E5E6"));
		verLayout.setOrientation(LinearLayout.VERTICAL);

		/*
		 * Header bar
		 */

		// build header bar
		DefinesTitleDoneCancelHeaderView headerView = new DefinesTitleDoneCancelHeaderView(
				this, this);
		if (bDelete)
			headerView.SetText("Edit Meeting");
		else
			headerView.SetText("Add Meeting");
		verLayout.addView(headerView.BuildView(this));

		/*
		 * Content
		 */

		// add title record
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setPadding(40, 30, 40, 20);
		
		titleEditView = new EditText(context);
		titleEditView.setText(title);
		// Plain text input that starts each sentence with a capital letter.
		titleEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		titleEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleEditView.setPadding(20, 20, 20, 20);
		titleEditView.setLayoutParams(new LayoutParams(screenWidth - 80,
				LayoutParams.WRAP_CONTENT));
		titleEditView.setHint("Enter Meeting Title");
		titleLayout.addView(titleEditView);
		verLayout.addView(titleLayout);

		// A. DATE

		// create outer layout for this item
		LinearLayout dateLayout = new LinearLayout(context);
		dateLayout.setGravity(Gravity.CENTER_VERTICAL);
		dateLayout.setPadding(20, 10, 40, 10);
		dateLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// add date label
		TextView dateTextView = new TextView(context);
		dateTextView.setTextColor(Color.BLACK);
		dateTextView.setMinimumWidth(200);
		dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		dateTextView.setPadding(20, 0, 20, 0);
		dateTextView.setText("Date");
		dateLayout.addView(dateTextView);

		// add date field
		dateEditView = new EditText(context);
		dateEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dateEditView.setLines(2);
		dateEditView.setGravity(Gravity.CENTER);
		
		// Not focusable and with no cursor, so a tap reaches the click listener and the value
		// changes only through the picker dialogs.
		dateEditView.setFocusable(false);
		dateEditView.setCursorVisible(false);
		
		dateEditView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// showDialog keeps the dialog that onCreateDialog builds for this id, so the
				// picker's starting values come from the fields as they were on the first tap.
				showDialog(DATE_DIALOG_ID);
			}
		});
		dateEditView.setTag("DateEdit");
		dateEditView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		dateEditView.setPadding(20, 0, 10, 0);
		dateLayout.addView(dateEditView);
		
		
		// add content layout to main view
		verLayout.addView(dateLayout);
		
		
		
		// create outer layout for this item
		LinearLayout startLayout = new LinearLayout(context);
		startLayout.setGravity(Gravity.CENTER_VERTICAL);
		startLayout.setPadding(20, 10, 40, 10);
		startLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// add start label
		TextView startTextView = new TextView(context);
		startTextView.setTextColor(Color.BLACK);
		startTextView.setMinimumWidth(200);
		startTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		startTextView.setPadding(20, 0, 20, 0);
		startTextView.setText("Starts");
		startLayout.addView(startTextView);

		// add time field
		startEditView = new EditText(context);
		startEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		startEditView.setGravity(Gravity.CENTER);
		
		startEditView.setFocusable(false);
		startEditView.setCursorVisible(false);
		
		startEditView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Must be set before the dialog opens so that onTimeSet writes the start pair.
				selectedStartTime = true;
				showDialog(TIME_START_DIALOG_ID);
			}
		});
		startEditView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		startEditView.setPadding(20, 0, 10, 0);
		startLayout.addView(startEditView);

		// add content layout to main view
		verLayout.addView(startLayout);
		
		
		// create outer layout for this item
		LinearLayout stopLayout = new LinearLayout(context);
		stopLayout.setGravity(Gravity.CENTER_VERTICAL);
		stopLayout.setPadding(20, 10, 40, 10);
		stopLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// add stop label
		TextView stopTextView = new TextView(context);
		stopTextView.setTextColor(Color.BLACK);
		stopTextView.setMinimumWidth(200);
		stopTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		stopTextView.setPadding(20, 0, 20, 0);
		stopTextView.setText("Ends");
		stopLayout.addView(stopTextView);

		// add time field
		stopEditView = new EditText(context);
		stopEditView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		stopEditView.setGravity(Gravity.CENTER);
		
		stopEditView.setFocusable(false);
		stopEditView.setCursorVisible(false);
		
		stopEditView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// False routes onTimeSet to the stop pair.
				selectedStartTime = false;
				showDialog(TIME_STOP_DIALOG_ID);
			}
		});
		stopEditView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		stopEditView.setPadding(20, 0, 10, 0);
		stopLayout.addView(stopEditView);

		// add content layout to main view
		verLayout.addView(stopLayout);

		
		/*
		 * Delete button
		 */

		if (bDelete)
		{
			// Button size in pixels, enlarged for high-density screens.
			int width = 200;
			int height = 50;
			if (NorbeRaActivity.bHighDensity)
			{
				width = 340;
				height = 85;
			}

			// add button layout
			LinearLayout bgLayout = new LinearLayout(context);
			bgLayout.setPadding(20,20,20,20);
			bgLayout.setGravity(Gravity.CENTER);
			bgLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			bgLayout.setOrientation(LinearLayout.VERTICAL);
			
			Button button = new Button(context);
			button.setTextColor(Color.WHITE);

			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			// This tag sends the click to the delete branch of onClick.
			button.setTag("results:delete");
			button.setText("Delete Event");
			button.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			button.setBackgroundResource( ApplicationData.GetLayoutResource("button_red", context) );
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);
			bgLayout.addView( button );
			verLayout.addView( bgLayout );
		}

		// add view to layout
		setContentView(verLayout);

		// display the current start date and time
		updateDateDisplay();
		updateTimeDisplay( true );
		updateTimeDisplay( false );
		

		return true;
	}

	/**
	 * Looks up a drawable by name through ApplicationData and sets it on the image view; a zero id
	 * means no match, and then only a short toast is shown.
	 */
	protected void SetBackgroundDrawableXml(Context context, ImageView but, String name)
	{
		getResources();
		
		int resid = ApplicationData.GetResourceByName( name, "drawable", context );
		if( resid!= 0 )
			but.setImageResource( resid );
		else
			Toast.makeText(context,
					"Resource Error, unable to find resource: button_delete", Toast.LENGTH_SHORT).show();
	}
	
	
	// the callback received when the user "sets" the time in
	// the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
		new TimePickerDialog.OnTimeSetListener()
	{
		// hourOfDay is 0 to 23; the values go to whichever pair selectedStartTime names.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			if( selectedStartTime )
			{
				mStartHour = hourOfDay;
				mStartMinute = minute;
			}
			else
			{
				mStopHour = hourOfDay;
				mStopMinute = minute;
			}
			// Refreshes only the field that was just edited.
			updateTimeDisplay();
		}
	};

	// accepts the picked date only if it lies within the allowed range
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// The picker gives the full year and a zero-based month, so 1900 is subtracted to match
		// the form used by Date and stored in mYear.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			Date startD = EPUtility.DBDateToDate(dateStart);
			Date stopD = EPUtility.DBDateToDate(dateStop);
			Date curD = new Date( year-1900, monthOfYear, dayOfMonth );
			// Both ends are inclusive: a pick on dateStart or dateStop is accepted, while the day
			// after dateStop shows the range alert and keeps the previous date.
			if( (curD.getTime() <= stopD.getTime()) && 
					(curD.getTime() >= startD.getTime()) )
			{
				mYear = year-1900;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDateDisplay();
			}
			else
				AlertDateRange();
		}
	};

	/*
	 * Alert error message if date range is incorrect
	 */
	private void AlertDateRange()
	{
		alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_ERROR));
		// Shows the allowed range in readable form by converting both database dates.
		alertDialog.setMessage( "Date range should be between " + EPUtility.DBDateToHRDate(dateStart) + " and " + EPUtility.DBDateToHRDate(dateStop));
		alertDialog.setButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The button only closes the dialog; no value is changed.
				return;
			}
		});
		alertDialog.show();
	}

	/**
	 * Builds the picker for the given id from the current m* values; an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		switch (id)
		{
		case DATE_DIALOG_ID:
			// Adds 1900 back because DatePickerDialog expects the full year.
			DatePickerDialog datePicker = new DatePickerDialog(this, mDateSetListener, mYear+1900, mMonth, mDay);
			dialog = datePicker;
			break;
		case TIME_START_DIALOG_ID:
			// The false argument asks for a 12-hour clock rather than 24-hour view.
			dialog = new TimePickerDialog(this, mTimeSetListener, mStartHour,
					mStartMinute, false);
			break;
		case TIME_STOP_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mStopHour,
					mStopMinute, false);
			break;
		}
		return dialog;
	}

	/*
	 * Alert error message if time range is incorrect
	 */
	private void AlertTimeRange()
	{
		alertDialog.setTitle(EPLocal.GetString(EPLocal.LOC_ERROR));
		alertDialog.setMessage( "Start time must be before end time." );
		alertDialog.setButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				return;
			}
		});
		alertDialog.show();
	}

	// updates the date in the TextView
	private void updateDateDisplay()
	{
		// mYear is passed as stored, since this Date constructor takes the year minus 1900.
		Date d = new Date( mYear, mMonth, mDay );
		dateEditView.setText( EPUtility.DateToHRDate( d ) );
	}

	// updates the time in the TextView
	private void updateTimeDisplay(boolean bStart)
	{
		if( bStart == true )
		{
			Date d = new Date( mYear-1900, mMonth, mDay, mStartHour, mStartMinute );
			startEditView.setText( EPUtility.DateToHRTime( d ) );
		}
		else
		{
			Date d = new Date( mYear-1900, mMonth, mDay, mStopHour, mStopMinute );
			stopEditView.setText( EPUtility.DateToHRTime( d ) );
		}
	}
	
	// updates the time in the TextView
	private void updateTimeDisplay()
	{
		// Updates the start or end field according to the last field tapped.
		updateTimeDisplay( selectedStartTime );
	}

	/**
	 * Dispatches on the clicked view's tag: results:done saves, results:cancel leaves,
	 * results:delete returns a delete request.
	 */
	public void onClick(View v)
	{
		if (v.getTag().equals("results:done"))
		{
			// Both values are parsed from time text only, so the check compares times of day;
			// start 9:00 with end 8:30 shows the alert, and equal times are rejected too because
			// before is strict.
			Date date_start = EPUtility.HRTimeToDate( startEditView.getText().toString() );
			Date date_stop = EPUtility.HRTimeToDate( stopEditView.getText().toString() );
			if( date_start.before( date_stop ) )
			{
				// transport return bundle to parent
				Intent intent = new Intent();
				// add type to return value to know which return value we are looking at
				intent.putExtra("type", "datetime");

				intent.putExtra("title", titleEditView.getText().toString() );
				
				// date contains year month day
				String tmpDate = EPUtility.HRDateToDBDate( dateEditView.getText().toString() );
				intent.putExtra("date", tmpDate);
				
				String start = EPUtility.HRTimeToDBTime(startEditView.getText().toString());
				intent.putExtra("start", start);

				String stop = EPUtility.HRTimeToDBTime(stopEditView.getText().toString());
				intent.putExtra("stop", stop);

				// Marks this result as a save, not a delete.
				intent.putExtra("delete", false);
				
				// set intent and kill this activity
				setResult(EP_RESULT_NORMAL, intent);
				finish();
			}
			else
			{
				AlertTimeRange();
			}
		}
		else if (v.getTag().equals("results:cancel"))
		{
			// Finishes without setResult, so the caller gets no data and the default result code.
			finish();
		}
		else if (v.getTag().equals("results:delete"))
		{
			// transport return bundle to parent
			Intent intent = new Intent();
			// add type to return value to know which return value we are looking at
			intent.putExtra("type", "datetime");

			// date contains year month day
			String tmpDate = EPUtility.HRDateToDBDate( dateEditView.getText().toString() );
			intent.putExtra("date", tmpDate);
			intent.putExtra("start", EPUtility.HRTimeToDBTime(startEditView.getText().toString()));
			intent.putExtra("stop", EPUtility.HRTimeToDBTime(stopEditView.getText().toString()));
			intent.putExtra("delete", true);

			// set intent and kill this activity
			setResult(EP_RESULT_NORMAL, intent);
			finish();
		}
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		// The screen is built directly in BeforeActivityCreated, so no DefinesView handler is
		// supplied and HasHandler reports false.
		return null;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return false;
	}

	@Override
	public void CallDidYouKnow(Context data, int id) 
	{
	}
}
