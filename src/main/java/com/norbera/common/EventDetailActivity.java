package com.norbera.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Details of the event named by the URN urn:norbera:all:event:start:<confid>: its name,
 * organisation, dates and state, with buttons to download it into its own folder, delete its
 * data, and activate it (make it the app's event and restart).
 */
public class EventDetailActivity extends NorbeRaActivity implements DefinesListViewHandler, ProjectsDataHandler, ManifestDownloadHandler, View.OnClickListener
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	private ProjectsData projectsData = null;
	private String confid = "";

	private boolean bDownloading = false;

	/**
	 * ApplicationData reports the image download every 2 s until the images are all local, and
	 * stops reporting when it gives up. Step 2 fails when no report comes for this long.
	 */
	private static final int AUX_REPORT_TIMEOUT = 5000;
	private Handler auxHandler = new Handler();
	private final Runnable auxTimeout = new Runnable() {
		public void run() {
			if (bDownloading)
				ManifestAuxillaryFilesDownloadFailed();
		}
	};

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		String url = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("url") != null)
			url = extras.getString("url");
		else if (urn != null)
			url = urn;

		ArrayList<String> valueList = new ArrayList<String>();
		if (EPUtility.ParseURN(url, "event", "start", valueList) && valueList.size() > 0)
			confid = valueList.get(0);
		Log.i("EventDetailActivity", "Event: " + confid);

		projectsData = OpenProjectsData(this, this);
		return true;
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		if (definesView == null)
			definesView = new DefinesListView(this);
		definesListView = (DefinesListView) definesView;
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);
		return definesListView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	/*********************************************************
	 * Event helpers, shared with EventSelectionActivity
	 *********************************************************/

	/**
	 * The projects list saved by the event search. Without it, the list is requested again and
	 * the handler hears when it arrives.
	 */
	static ProjectsData OpenProjectsData(Context context, ProjectsDataHandler handler)
	{
		ProjectsData projectsData = new ProjectsData(context, handler);
		if (!projectsData.ReadProjectsData())
		{
			String projectsUrl = ApplicationData.Get(context).GetDomain(context) + "doc/clients/projects.xml";
			projectsData.Request(projectsUrl);
		}
		return projectsData;
	}

	/**
	 * Index of the project with this confid in the projects list, or -1.
	 */
	static int FindProject(ProjectsXml projectsXml, String confid)
	{
		if (projectsXml == null)
			return -1;
		int num = projectsXml.GetNumItems();
		for (int i = 0; i < num; i++)
		{
			if (confid.equals(projectsXml.GetProjectConfid(i)))
				return i;
		}
		return -1;
	}

	/**
	 * The project's name attribute, or its confid when it has none.
	 */
	static String GetProjectName(ProjectsXml projectsXml, int idx)
	{
		String name = projectsXml.GetElement(idx).GetAttribute("name");
		if (name == null || name.equals(""))
			name = projectsXml.GetProjectConfid(idx);
		return name;
	}

	/**
	 * "start - end", or whichever of the two the project has.
	 */
	static String GetProjectDates(NorbeRaElement project)
	{
		String start = project.GetAttribute("start");
		String end = project.GetAttribute("end");
		if (start == null)
			start = "";
		if (end == null)
			end = "";
		if (!start.equals("") && !end.equals("") && !start.equals(end))
			return start + " - " + end;
		if (!start.equals(""))
			return start;
		return end;
	}

	/**
	 * The confid the app runs: the one set at start-up, else the stored setting, else the bundled
	 * event.
	 */
	static String GetActiveConfid(Context context)
	{
		String active = ApplicationData.GetCurrentConfid(null);
		if (active == null || active.equals(""))
			active = ApplicationData.GetSettingString("confid", context);
		if (active == null || active.equals(""))
			active = ApplicationData.GetDefine(context, "EP_PROJECT_NAME");
		return active;
	}

	static boolean IsActive(Context context, String confid)
	{
		return confid.equals(GetActiveConfid(context));
	}

	/**
	 * An event is installed once its folder holds a manifest, which a download writes last.
	 */
	static boolean IsInstalled(Context context, String confid)
	{
		File manifestFile = new File(ApplicationData.GetExternalPath(context, confid), "manifest.xml");
		return manifestFile.exists();
	}

	private int GetProjectIndex()
	{
		return FindProject(projectsData.GetProjectsXml(), confid);
	}

	/*********************************************************
	 * DefinesListViewHandler
	 *
	 * Rows: 0 title, 1 the event, 2 Download, 3 Delete, 4 Activate. Without the event in the
	 * projects list only the title and a "not available" message are shown.
	 *********************************************************/
	public int NumDefinesListViewItems()
	{
		if (GetProjectIndex() < 0)
			return 2;
		return 5;
	}

	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();
		int idx = GetProjectIndex();

		if (position == 0)
		{
			TextView textView = new TextView(context);
			textView.setText(EPLocal.GetString(EPLocal.LOC_EVENT_DETAILS));
			textView.setTextSize(18);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(20, 15, 20, 15);
			return textView;
		}

		if (idx < 0)
		{
			TextView textView = new TextView(context);
			textView.setText(EPLocal.GetString(EPLocal.LOC_EVENT_NOT_AVAIL_PART1) + " " + confid + " " + EPLocal.GetString(EPLocal.LOC_EVENT_NOT_AVAIL_PART2));
			textView.setTextSize(14);
			textView.setTextColor(Color.BLACK);
			textView.setPadding(20, 15, 20, 15);
			return textView;
		}

		if (position == 1)
			return EventSelectionActivity.CreateEventView(context, projectsData.GetProjectsXml(), idx);

		boolean installed = IsInstalled(context, confid);
		boolean active = IsActive(context, confid);

		if (position == 2)
			return CreateButton(context, EPLocal.GetString(EPLocal.LOC_DOWNLOAD), "event:download", !installed && !bDownloading);
		if (position == 3)
			return CreateButton(context, EPLocal.GetString(EPLocal.LOC_DELETE), "event:delete", installed && !active && !bDownloading);
		return CreateButton(context, EPLocal.GetString(EPLocal.LOC_ACTIVATE), "event:activate", installed && !active && !bDownloading);
	}

	private View CreateButton(Context context, String label, String tag, boolean enabled)
	{
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setPadding(20, 5, 20, 5);
		Button button = new Button(context);
		button.setText(label);
		button.setTag(tag);
		button.setEnabled(enabled);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		button.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(this);
		linLayout.addView(button);
		return linLayout;
	}

	public void DefinesListViewOnItemClick(View view, int position)
	{
	}

	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	private void Refresh()
	{
		GetListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getTag() == null)
		{
			super.onClick(v);
			return;
		}

		if (v.getTag().equals("event:download"))
			DownloadEvent();
		else if (v.getTag().equals("event:delete"))
			ConfirmDelete();
		else if (v.getTag().equals("event:activate"))
			ConfirmActivate();
		else
			super.onClick(v);
	}

	/**
	 * Only the OK button runs the action; Cancel just closes the dialog.
	 */
	private void Confirm(String title, String message, DialogInterface.OnClickListener okListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), okListener)
			.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
		builder.create().show();
	}

	private void DisplayMsg(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
		builder.create().show();
	}

	/**
	 * Deletes the event's folder, with its data, notes and contacts.
	 */
	private void ConfirmDelete()
	{
		Confirm(EPLocal.GetString(EPLocal.LOC_DELETE_APP_DATA), EPLocal.GetString(EPLocal.LOC_THIS_ACTION_WILL_DELETE_APP_DATA), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Context context = getBaseContext();
				File eventDir = new File(ApplicationData.GetExternalPath(context, confid));
				Log.i("EventDetailActivity", "Deleting event data: " + eventDir.getAbsolutePath());
				EPUtility.recursiveDelete(eventDir);
				// The libraries of this event point into the deleted folder.
				ApplicationData.Get(context).CloseEventLibraries();
				Refresh();
			}
		});
	}

	/**
	 * Makes this event the app's event. The app closes, and starts with it next time.
	 */
	private void ConfirmActivate()
	{
		Confirm(EPLocal.GetString(EPLocal.LOC_CLOSE_APP), EPLocal.GetString(EPLocal.LOC_THIS_WILL_CLOSE_APP), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i("EventDetailActivity", "Activating event: " + confid);
				ApplicationData.SetCurrentConfid(confid, EventDetailActivity.this);
				ApplicationData.RestartApp(EventDetailActivity.this);
			}
		});
	}

	/**
	 * Step 1 downloads the event's manifest and package into its folder; step 2, started when
	 * step 1 succeeds, downloads its maps, category and static images.
	 */
	private void DownloadEvent()
	{
		int idx = GetProjectIndex();
		if (idx < 0 || bDownloading)
			return;

		if (!ApplicationData.isOnline(this))
		{
			DisplayMsg(EPLocal.GetString(EPLocal.LOC_NEED_INTERNET_TO_DL_EVENT));
			return;
		}
		if (!ApplicationData.ExternalDriveAvailable())
		{
			DisplayMsg(EPLocal.GetString(EPLocal.LOC_EXT_DRIVE_UNAVAILABLE));
			return;
		}

		ApplicationData.CreateEventDirectory(this, confid);

		bDownloading = true;
		Refresh();

		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setMessage(EPLocal.GetString(EPLocal.LOC_EVENT_DL_1));
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.show();

		ManifestDownload manifestDownload = ApplicationData.GetManifestForEventDownload(this, this, projectsData.GetProjectsXml(), idx);
		manifestDownload.execute(new URL[0]);
	}

	private void DownloadDone(final String message)
	{
		bDownloading = false;
		auxHandler.removeCallbacks(auxTimeout);
		if (progressBar != null)
			progressBar.dismiss();
		Refresh();
		if (message != null)
			DisplayMsg(message);
	}

	/*********************************************************
	 * ManifestDownloadHandler
	 *********************************************************/
	public void ManifestDownloadFinished(final boolean success)
	{
		Log.i("EventDetailActivity", "ManifestDownloadFinished: " + success);
		runOnUiThread(new Runnable() {
			public void run() {
				if (!bDownloading)
					return;
				if (success)
				{
					progressBar.setMessage(EPLocal.GetString(EPLocal.LOC_EVENT_DL_2));
					progressBar.setMax(100);
					progressBar.setProgress(0);
					auxHandler.postDelayed(auxTimeout, AUX_REPORT_TIMEOUT);
					ApplicationData.DownloadManifestContent(true, confid, progressBar, false, EventDetailActivity.this);
				}
				else
				{
					DownloadDone(EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DOWNLOAD_CONTENT));
				}
			}
		});
	}

	public void ManifestDownloadUpdate(final int perc)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				if (bDownloading && progressBar != null)
					progressBar.setProgress(perc);
			}
		});
	}

	/**
	 * Reported every 2 s while the images download. Step 2 ends when both image libraries of the
	 * event are complete, or fails when the reports stop first.
	 */
	public void ManifestAuxillaryPerc(final int perc)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				if (!bDownloading)
					return;
				Context context = getBaseContext();
				progressBar.setMax(100);
				progressBar.setProgress(perc);

				auxHandler.removeCallbacks(auxTimeout);
				if (ApplicationData.Get(context).GetStaticImageLibrary(context, confid).AllLocal()
						&& ApplicationData.Get(context).GetEventImageLibrary(context, confid).AllLocal())
					ManifestAuxillaryFilesDownloaded();
				else
					auxHandler.postDelayed(auxTimeout, AUX_REPORT_TIMEOUT);
			}
		});
	}

	public void ManifestAuxillaryFilesDownloaded()
	{
		Log.i("EventDetailActivity", "Event downloaded: " + confid);
		DownloadDone(null);
	}

	public void ManifestAuxillaryFilesDownloadFailed()
	{
		Log.e("EventDetailActivity", "Event images failed to download: " + confid);
		DownloadDone(EPLocal.GetString(EPLocal.LOC_CONF_FAILED_DL_RESTART));
	}

	/*********************************************************
	 * ProjectsDataHandler
	 *********************************************************/
	public void ProjectsDataUpdate(Context context)
	{
		Log.i("EventDetailActivity", "ProjectsDataUpdate");
		runOnUiThread(new Runnable() {
			public void run() {
				Refresh();
			}
		});
	}

	public void ProjectsDataUpdateFailed()
	{
		Log.e("EventDetailActivity", "ProjectsDataUpdateFailed");
	}
}
