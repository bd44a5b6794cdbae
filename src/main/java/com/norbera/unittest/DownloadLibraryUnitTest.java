/*
 * Tests DownloadLibrary with two chained downloads. Run wipes library.lib/, creates the library,
 * registers for callbacks and queues splash.png. When splash.png is reported,
 * DownloadLibraryUpdate checks that its file is on disk and then queues an xpub. When the xpub is
 * reported, it checks that the file of every item inside it exists. Run returns 0 right away, and
 * the outcome shows only in the text view.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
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

public class DownloadLibraryUnitTest extends UnitTest implements View.OnClickListener, DownloadLibraryHandler
{
	private DownloadLibrary library = null;

	public DownloadLibraryUnitTest(Activity main_activity)
	{
		super(main_activity);
		name = "DownloadLibrary Test";
	}
	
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

		if (!ApplicationData.isOnline(activity))
		{
			tv.setText("Requires Internet");
		}
		else
		{
			// Deleting the old folder means both files are fetched again instead of being found on
			// disk.
			File tmp_path = new File(DownloadLibrary.GetExternalPath("library.lib/" , ""));
			if (tmp_path.exists())
			{
				EPUtility.recursiveDelete(tmp_path);
			}
			library = new DefaultDownloadLibrary(context, "library.lib/" , "");
			library.init(context);
			library.Register(this);
			if (!library.AddItem("http://files.example/doc/clients/Test/Test/images/splash.png"))
			{
				tv.setText("Added splash.png");
			}
		}
		return result;
	}


	public void DownloadLibraryUpdate(String desc)
	{
		if (desc.equals("http://files.example/doc/clients/Test/Test/images/splash.png"))
		{
			tv.setText("Download XPUB");
			DownloadLibraryItem item = library.GetItem(desc);
			if (item != null)
			{
				File f = new File(item.GetFilePath());
				if (f.exists())
				{
					DownloadLibraryXpub xpub_list = library.AddXpubLibrary(activity, "http://files.example/clients/demo/xpub/test-b.xpub");
					// If the xpub is null, the chain ends without a message.
					if (xpub_list != null)
					{
						xpub_list.Register(this);
					}
				}
				else
				{
					tv.setText("Failure");
					Log.e("DownloadLibraryUnitTest", "DownloadLibraryUpdateFailed");
				}
			}
		}
		else if (desc.equals("http://files.example/clients/demo/xpub/test-b.xpub"))
		{
			DownloadLibraryItem item = library.GetItem(desc);
			if (item != null)
			{
				DownloadLibraryXpub lib = (DownloadLibraryXpub)item;
				int num_items = lib.GetNumItems();
				// The first missing file stops the check with Failure. "Success!" needs all
				// num_items files to be present, and an xpub with zero items passes.
				for (int i = 0; i < num_items; i++)
				{
					DownloadLibraryItem xpub_item = lib.GetItem(i);
					File f = new File(xpub_item.GetFilePath());
					if (!f.exists())
					{
						tv.setText("Failure");
						Log.e("DownloadLibraryUnitTest", "DownloadLibraryUpdateFailed");
						return;
					}
				}
				tv.setText("Success!");
			}
		}
		else
		{
			// Any other update shows its last path segment after "Success: ".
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
