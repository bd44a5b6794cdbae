/*
 * Checks that a downloaded xpub stays readable without a connection. Run clears offline.lib/,
 * builds a library there and registers this object with both the library and the xpub it adds.
 * When the xpub URL is reported, DownloadLibraryUpdate switches airplane mode on. The receiver
 * registered in Run then checks one slide on disk, reports the outcome and switches airplane mode
 * off again. Run itself returns 0 before any of this happens.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import com.norbera.common.ApplicationData;
import com.norbera.common.DefaultDownloadLibrary;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.DownloadLibraryHandler;
import com.norbera.common.DownloadLibraryItem;
import com.norbera.common.DownloadLibraryXpub;
import com.norbera.common.EPUtility;

import java.io.File;
import java.util.ArrayList;

public class DownloadLibraryOfflineUnitTest extends UnitTest implements View.OnClickListener, DownloadLibraryHandler
{
	private DownloadLibrary library = null;

	public DownloadLibraryOfflineUnitTest(Activity main_activity)
	{
		super(main_activity);
		name = "DownloadLibrary Offline";
	}
	
	/**
	 * Returns the first attribute value, or "end" when attr_value is null. A non-null empty list
	 * makes get(0) throw.
	 */
	public String CreateUID(String uid_tag, ArrayList<String> attr_elem, ArrayList<String> attr_value, int maxlen)
	{
		String ret = "end";
		if (attr_value != null)
		{
			ret = attr_value.get(0);
		}
		return ret;
	}

	@Override
	public int Run(Context context)
	{
		result = 0;

		// Without a connection the test only shows that it needs one and returns 0.
		if (!ApplicationData.isOnline(activity))
		{
			tv.setText("Requires Internet");
		}
		else
		{
			// Deleting any earlier library folder forces the xpub to be downloaded again instead
			// of being found on disk. The folder is this test's own: DownloadLibraryUnitTest, run
			// right after it, empties library.lib/.
			File tmp_path = new File(DownloadLibrary.GetExternalPath("offline.lib/" , ""));
			if (tmp_path.exists())
			{
				EPUtility.recursiveDelete(tmp_path);
			}
			library = new DefaultDownloadLibrary(context, "offline.lib/" , "");
			library.init(context);
			library.Register(this);
			
			DownloadLibraryXpub xpub_list = library.AddXpubLibrary(activity, "http://files.example/clients/demo/xpub/test-a.xpub");
			// Registers this object with the xpub as well, so it gets the xpub's handler callbacks
			// in addition to the library's.
			xpub_list.Register(this);
			
			tv.setText("Downloading test files w/ internet");
			
			IntentFilter intentFilter = new IntentFilter("android.intent.action.SERVICE_STATE");
			 
			// On each service-state change, this checks that slide1.png from the xpub is still on
			// disk without a connection, then turns airplane mode off again.
			BroadcastReceiver boradcastreceiver = new BroadcastReceiver()
			{
			   @Override
			   public void onReceive(Context context, Intent intent)
			   {
				   Log.d("AirplaneMode", "Service state changed");
				   tv.setText("Internet Off");
				   // check that the downloaded slide is still available offline
				   DownloadLibraryXpub item = (DownloadLibraryXpub)library.GetItem("http://files.example/clients/demo/xpub/test-a.xpub");
				   DownloadLibraryItem file_item = item.GetItem("http://files.example/clients/demo/xpub/test-a.xpub/OEBPS/images/slide1.png");
				   // The receiver is unregistered only once the slide item exists. Until then,
				   // each later service-state change repeats the check.
				   if (file_item != null)
				   {
					   File f = new File(file_item.GetFilePath());
					   context.unregisterReceiver(this);
					   if (f.exists())
					   {
						   tv.setText("Success");
						   android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);
					   }
					   else
					   {
						   tv.setText("Failure: file does not exist");
						   android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0);						   
					   }
					   // Announces the setting that was just written, in the same way the
					   // broadcast in DownloadLibraryUpdate announced switching it on.
					   activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
				   }
			   }
			};

			context.registerReceiver(boradcastreceiver, intentFilter);
		}
		return result;
	}
	
	public void DownloadLibraryUpdate(String desc)
	{
		if (desc.equals("http://files.example/clients/demo/xpub/test-a.xpub"))
		{
			tv.setText("Disabling internet");
			boolean isAirplaneMode = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			// If airplane mode is already on, nothing is written or broadcast.
			if (!isAirplaneMode)
			{
				android.provider.Settings.System.putInt(activity.getContentResolver(), 
						android.provider.Settings.System.AIRPLANE_MODE_ON, 1); 

				// Post an intent to reload
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				// The extra tells receivers of ACTION_AIRPLANE_MODE_CHANGED the new state, here
				// true since the setting was just set.
				intent.putExtra("state", !isAirplaneMode);
				activity.sendBroadcast(intent);	
			}
		}
		else
		{
			// Shows the last path segment, so ".../images/slide1.png" shows "Success: slide1.png".
			// A desc of only slashes splits into no parts, which is why the length is checked.
			String []split = desc.split("/");
			if (split.length > 0)
			{
				tv.setText("Success: " + split[split.length - 1]);
			}
		}
	}
	public void DownloadLibraryUpdatePercent(String desc, int percent)
	{
		
	}
	public void DownloadLibraryUpdateFailed(String desc)
	{
		// Shows the last path segment of the failed URL, with the same empty-split guard used in
		// DownloadLibraryUpdate.
		String []split = desc.split("/");
		if (split.length > 0)
		{
			tv.setText("Failure: " + split[split.length - 1]);
		}
		Log.e("DownloadLibraryUnitTest", "DownloadLibraryUpdateFailed");
	}
	public void DownloadLibraryAuthenticationError(String desc)
	{
	}
}
