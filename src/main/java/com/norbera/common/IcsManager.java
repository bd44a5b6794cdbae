/*
 * Keeps the user's personal agenda in step with a server as an ICS calendar file. Run picks one
 * step from configuration defines and two static flags shared by all instances: show a one-time
 * warning, ask for login, download, or upload. A download's reply arrives through the
 * HttpPostFileHandler callbacks. HttpPostFileReceived parses it with ReadICS into the agenda table
 * and user profile; outside Slave mode it then clears downloadSchedule and, through
 * downloadSuccessHandler, calls UploadICS to send the merged schedule back. A confirmed login
 * re-enters Run, and successful reads and download errors are reported to the IcsManagerHandler.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/********************************************************************************

 Purpose
 -------
 Downloads personal agenda ICS file from specified project URL. 

 Runtime
 -------
 Upload the schedule as an ICS file

*********************************************************************************/
public class IcsManager implements HttpPostFileHandler, LoginDialogHandler
{
	/**
	 * Shared by all instances: while true, Run in non-Slave mode downloads before any upload. It
	 * is cleared after a downloaded schedule is read and set again by onCreate unless in upload
	 * mode.
	 */
	private static boolean downloadSchedule = true;
	/**
	 * Shared by all instances, so the download warning appears at most once per process, even when
	 * new managers are created.
	 */
	private static boolean warningMsgDisplayed = false;
	LoginDialog icsLoginDialog = null;
	Activity activity = null;
	ProgressDialog progressBar  = null;
	
	/**
	 * Receives IcsManagerUpdated(true) after a schedule is read and IcsManagerUpdated(false) after
	 * a download error.
	 */
	IcsManagerHandler icsMgrhandler;
	
    private HttpPostFileDownload icsPostDownload = null;
    private HttpPostFileUpload icsPostUpload = null;
	private iCal ical = null;
	/**
	 * When true, Run may upload once no download is pending, and onCreate leaves downloadSchedule
	 * unchanged.
	 */
	private boolean upload = false;
	/**
	 * In Slave mode Run always takes the download path, and a read schedule is pruned to match the
	 * server instead of being uploaded back.
	 */
	private boolean slave = false;
	
	public IcsManager(Activity activity,
				      IcsManagerHandler icsMgrHandler,
				      boolean upload) {
		
		this.activity = activity;
		this.icsMgrhandler = icsMgrHandler;
		
		if (ApplicationData.GetDefine(activity, "EP_ICS_MODE").equals("Slave"))
			slave = true;
		
		this.upload = upload;
		
		
		// The dialog uses the same identifier string that the HTTP requests and GetUsername use
		// for the schedule login.
		icsLoginDialog = new LoginDialog(
				activity,
				this,                                  // LoginHandler
				"urn:norbera:udent:ics",
				ApplicationData.GetDefine(activity, "EP_ICS_USER_DLG_MSG"),
				"ep_addtoschedule");
	}
	
	/**---------------------------------------------------------------------------
	 * method: run
	 * 
	 * purpose: Update user schedule
	 ----------------------------------------------------------------------------*/	
	public void Run(){
		
		// Don't do if disabled
		if (ApplicationData.GetDefine(activity, "EP_ICS_ENABLED").equals("Disabled")){
			return;
		}
		
		// An empty username means no schedule login exists yet; the Warning's Cancel button stores
		// "not set", so the warning no longer matches.
		String user = ApplicationData.GetUsername(activity, "urn:norbera:udent:ics");
		if ( !warningMsgDisplayed && ApplicationData.GetDefine(activity,"EP_ICS_ENABLED").equals("Remote") &&
				(user.length() == 0) && !user.equals("not set") ) {
			
			// OK calls Run again, and because warningMsgDisplayed is already true, that second
			// call reaches the login-or-download branch.
			Warning(activity, "Would you like to download your schedule? Schedule login is intended for use on a single mobile device and, once synchronized, will overwrite changes made through the website and other devices.");
			warningMsgDisplayed = true;
		} else if (downloadSchedule || slave) {
			
			// If the user cancelled the login dialog nothing happens; with no stored credentials
			// the dialog is shown, and its LoginOk re-enters Run to download.
			if (!icsLoginDialog.CancelledCredentials()){
				if(icsLoginDialog.NoCredentials()){
					icsLoginDialog.Show();
				}else{
					DownloadICS();	
				}
			}
		} else {
			// Reached only in non-Slave mode after a successful read has cleared downloadSchedule.
			if (upload)
				UploadICS();
		}
	}
	
	public void Warning(Context context, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg)
			.setCancelable(false)
			.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ApplicationData.SetUsername(activity, "urn:norbera:udent:ics", "not set");
					Toast.makeText(activity, "Use Settings Tab if you change your mind", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			})
			.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					// kick-off schedule login
					Run();
				}
			});

		AlertDialog alert = builder.create();
		// Moves the dialog's window 100 down from its default vertical position before it is
		// shown.
		WindowManager.LayoutParams WMLP = alert.getWindow().getAttributes();
		WMLP.y = 100;
		alert.getWindow().setAttributes(WMLP);
		alert.show();
	}
	
	/**---------------------------------------------------------------------------
	 * method: DownloadICS
	 * 
	 * purpose: Download ICS file with schedule 
	 ----------------------------------------------------------------------------*/
	private boolean DownloadICS() {
		
		if (progressBar != null) {
			progressBar.dismiss();
		}
		
		// Check if enabled
		if (ApplicationData.GetDefine(activity, "EP_ICS_ENABLED").equals("Disabled")) {
			return false;
		}
		
		// Check if online
		if(ApplicationData.isOnline(activity) == false) { 
			return false; 
		}
		
		// Check if cancelled credentials
		if (!icsLoginDialog.CancelledCredentials()){
			
			if (progressBar != null) {
				progressBar.dismiss();
			}
		
			String url = ApplicationData.GetDefine(activity, "EP_ICS_DOWNLOAD_URL");
			
			icsPostDownload = new HttpPostFileDownload(url, "urn:norbera:udent:ics", this);
			
			// With EP_ANDROID_URL_ENCODE set to true, the request is sent without multipart
			// encoding.
			if (ApplicationData.GetDefine(activity, "EP_ANDROID_URL_ENCODE").equals("true")){
				
				icsPostDownload.SetUseMultipart(false);
			}
			
			if(icsPostDownload.Request(url, activity, "urn:norbera:udent:ics")){
				Log.i("DayScheduleActivity", "Schedule Updating");
			}else{
				
				Log.i("DayScheduleActivity", "Unable to update Schedule");
			}
		}
		
		return false; 
	}
	
	/**---------------------------------------------------------------------------
	 * method: UploadICS
	 * 
	 * purpose: Upload ICS file with schedule 
	 ----------------------------------------------------------------------------*/
	public boolean UploadICS() {
		
		if (progressBar != null) {
			progressBar.dismiss();
		}
		
		// Check if enabled
		if (ApplicationData.GetDefine(activity,"EP_ICS_ENABLED").equals("Disabled")) {
			return true;
		}
		
		if (progressBar != null) {
			progressBar.dismiss();
		}
		
		// Create ICS data
		AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(activity, "agenda");		
		// The iCal instance is created on first use and then shared with ReadICS and later
		// uploads.
		if (ical == null)
			ical = new iCal();
		
		String org = ApplicationData.GetDefine(activity, "EP_ORG_NAME");
		String conf = ApplicationData.GetDefine(activity, "EP_PROJECT_NAME");
		// Builds the ICS text from the agenda table and user profile, labelled with the stored
		// schedule username and the organisation and project names, without all-day events.
		String data = ical.CreateICS_FromSchedule(
				activity,
				ApplicationData.GetUserProfile(),
				agendaTable,
				ApplicationData.GetUsername(activity, "urn:norbera:udent:ics"),
				org, 
				conf,
				false);     // allDayEvents 
		
		// An empty or null ICS text, or an empty upload URL, only logs an error; nothing is sent
		// and the method still returns true.
		if(data == null || data.equals("")){
		    Log.e("DayScheduleActivity", "CreateICS_FromSchedule data invalid");
		}else{
			
		    // Upload ICS data
			String url = ApplicationData.GetDefine(activity, "EP_ICS_UPLOAD_URL");
         	
         	if(url==null || url.equals("")){
         		Log.e("DayScheduleActivity", "Invalid ICS Upload URL");          		
         	}else{
     			// The reply comes back through HttpPostFileSent or HttpPostFileSentError, which
     			// only log and dismiss the progress dialog.
     			icsPostUpload = new HttpPostFileUpload(url, "urn:norbera:udent:ics", data, "ics", this);
     			
    			Toast.makeText(activity, "Updating Schedule on Server ...", Toast.LENGTH_SHORT).show();
    			if(icsPostUpload.Request(url, activity, "urn:norbera:udent:ics")){
    				Log.i("DayScheduleActivity", "Schedule Updating: \n"+data);
    			}else{
    				
    				Log.i("DayScheduleActivity", "Unable to update Schedule");
    			}

         	}
		}
		
		return true;
	}
	
	/**
	 * Resetting the shared flag here makes the next Run download the server's schedule before
	 * uploading again.
	 */
	public void onCreate() {
		// Download schedule again unless in upload mode
		if (!upload)
			downloadSchedule = true;
	}
	
	/**
	 * Parses ICS text into the agenda table and user profile and returns whether iCal accepted it.
	 * In Slave mode it also deletes from the profile's schedule every session id still left in the
	 * map after parsing.
	 */
	public boolean ReadICS(String val) {

		boolean success = false;
		
		// Read ICS data into table and user profile 
		AgendaTable agendaTable = (AgendaTable)ApplicationData.GetTable(activity, "agenda");
		if (ical == null)
			ical = new iCal();

		// Each key and its value are the same session id; outside Slave mode the map starts empty.
		Map<String, String> map = new HashMap<String, String>();
		if (ApplicationData.GetDefine(activity, "EP_ICS_MODE").equals("Slave")) {
			// build map of session ids currently on the schedule so that the ones
			// no longer on the server can be removed
			ArrayList<String> list = new ArrayList<String>();
			ApplicationData.GetUserProfile(activity).GetFieldArrayFromType("agenda", "schedule", list);
			for (int i=0; i<list.size(); i++)
				map.put(list.get(i), list.get(i));
		}
		// Whatever iCal.ReadICS leaves in the map is removed below; for example, if the schedule
		// holds ids 1, 2 and 3 and only 3 remains after parsing, session 3 is dropped from the
		// schedule.
		boolean result = ical.ReadICS(val, ApplicationData.GetUserProfile(), agendaTable, map);
		Log.i("DayScheduleActivity","Added "+map.size()+" session items from ICS");
		if(result){
			success = true;
			// if the map is empty there is nothing to prune,
			// otherwise prune the entries that are on the schedule but no longer are on the server
			if (map.size() > 0) {
				if (ApplicationData.GetDefine(activity, "EP_ICS_MODE").equals("Slave")) {
					Log.i("DayScheduleActivity", "ICS Slave Mode: removing sessions that are not on server");
					Iterator it = map.entrySet().iterator();
				    while (it.hasNext()) {
				        Map.Entry pairs = (Map.Entry)it.next();
				        ApplicationData.GetUserProfile(activity).Remove("agenda", "schedule", pairs.getKey().toString());
				        it.remove(); // avoids a ConcurrentModificationException
						
					}
				}
			} else {
				Log.i("IcsManager", "Empty ICS file received: "+val);
			}
		}else{
			success = false;
		}
		
		return success;
	}
	
	@Override
	public void HttpPostFileUsernameCancel() {
		
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}
	
	@Override
	public void HttpPostFileReceived(String val) {
		
		// A failed parse only logs; the handler is not told.
		if(ReadICS(val)){
			Toast.makeText(activity, "Schedule Received ...", Toast.LENGTH_SHORT).show();
			if (ApplicationData.GetDefine(activity, "EP_ICS_MODE").equals("Slave")) {
				Log.i("DayScheduleActivity","Read ICS Successfully, not sending new ICS (Slave Mode)");
				icsMgrhandler.IcsManagerUpdated(true);
			}
			else {
				downloadSchedule = false;
				// dispatchMessage calls handleMessage at once on this thread instead of queueing,
				// so the upload starts before this callback returns.
				Message msg = new Message();
				msg.what = 10; // request upload of the new ICS
				downloadSuccessHandler.dispatchMessage(msg);
				Log.i("DayScheduleActivity","Read ICS Successfully, sending msg to send new ICS");
			}
		}else{
			Log.i("DayScheduleActivity","Unable to read downloaded ICS: "+val);
		}
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	/**
	 * Notifies the IcsManagerHandler first, then uploads only for what code 10, the code
	 * HttpPostFileReceived sends.
	 */
	final Handler downloadSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			icsMgrhandler.IcsManagerUpdated(true);
			if (msg.what == 10) {
				UploadICS();
			}
		}
	};
	
	/**
	 * A download error is treated as a bad login: the user is told, the handler gets false, and
	 * the login dialog reopens so LoginOk can retry through Run.
	 */
	@Override
	public void HttpPostFileReceivedError() {
		
		Toast.makeText(activity, "Invalid login!", Toast.LENGTH_SHORT).show();
		Log.e("DayScheduleActivity","Schedule error downloading");
		if (progressBar != null) {
			progressBar.dismiss();
		}
		icsMgrhandler.IcsManagerUpdated(false);
		icsLoginDialog.Show();
	}

	@Override
	public void HttpPostFileSent() {
		
		Log.i("DayScheduleActivity","Schedule successfully sent");
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	@Override
	public void HttpPostFileSentError() {
		
		Log.e("DayScheduleActivity","Schedule error sending");
		if (progressBar != null) {
			progressBar.dismiss();
		}
	}

	/**
	 * Called when a request needs credentials; the dialog's LoginOk then restarts Run.
	 */
	@Override
	public void HttpPostFileDisplayLogin(String login_identifier) {
		
		icsLoginDialog.Show();
	}
	
	@Override
	public void LoginCancel() {
		// Nothing to do here
	}

	/**
	 * Run checks every condition again, so with credentials now stored it goes on to DownloadICS
	 * or UploadICS.
	 */
	@Override
	public void LoginOk(String user, String pass) {
		Run();
	}
}
