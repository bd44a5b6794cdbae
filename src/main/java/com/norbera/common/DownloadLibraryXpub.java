/*
 * Downloads an xpub package: first the default.opf under OEBPS, then one jpg and one png for each
 * chapter the opf lists. init either parses an opf already on disk or queues the opf and starts
 * fetching. When the opf arrives through DownloadLibraryUpdate, it is parsed and the image URLs
 * are queued. Each later arrival either starts the next download or, once every item is local,
 * notifies listeners with the library's own URL.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DownloadLibraryXpub extends DownloadLibrary implements DownloadLibraryHandler
{
	
	String baseURL = "";
	String opfURL = "";
	ParseOpf opf = null;
	
	public DownloadLibraryXpub(Context context, String basePath, String url, boolean appPathFlag, DownloadLibraryItem parent)
	{
		// The library file name is EPUtility.md5 of the URL plus .lib; baseURL keeps the package
		// root that init and ParseOpf extend.
		super(context, url, true, false, EPUtility.md5(url)+".lib", "xpub", appPathFlag, parent, "");
		baseURL = url;
	}
	
	public boolean init(Context context)
	{
		super.init(context);
		opfURL = baseURL + "/OEBPS/default.opf";
		DownloadLibraryItem item = GetItem(baseURL + "/OEBPS/default.opf");
		if ((item != null) && (item.Local()))
		{
			if (ParseOpf(context, item))
			{
				Download();
			}
			else
			{
				if (ApplicationData.EP_DEBUG)
				{
					Log.e("DownloadLibraryXpub", "ParseOpf Failed");
				}
				ResetItem(item.GetURL());
			}
		}
		else
		{
			AddItem(context, opfURL);
			Download();
		}
		return true;
	}

	public boolean Download()
	{
		return AddNextToDownload();
	}

	/**
	 * Only URLs the library does not know yet are queued, so parsing again adds nothing twice.
	 * Example: chapter image a.jpg under root R becomes R/OEBPS/a.jpg. A file that fails to parse
	 * is deleted from disk, while one that parses with zero chapters is kept and false is
	 * returned.
	 */
	private boolean ParseOpf(Context context, DownloadLibraryItem item)
	{
		boolean result = false;
		ArrayList<String> urlList = new ArrayList<String>();
		opf = new ParseOpf();
		opf.Clear();
		if (opf.Parse(item.GetFilePath()))
		{
			if (opf.GetNumChapters() != 0)
			{
				ParsedOpfDataSet opfData = opf.GetOpfData();
				int num = opfData.GetNumChapters();
				for (int idx = 0; idx < num; idx++)
				{
					String jpgURL = baseURL+"/OEBPS/"+opfData.GetJpgFile(idx);
					DownloadLibraryItem jpgImageItem = GetItem(jpgURL);
					if (jpgImageItem == null)
					{
						urlList.add(jpgURL);
					}
					String pngURL = baseURL+"/OEBPS/"+opfData.GetPngFile(idx);
					DownloadLibraryItem pngImageItem = GetItem(pngURL);
					if (pngImageItem == null)
					{
						urlList.add(pngURL);
					}
				}
				AddItemList(context, urlList);
				NotifyDownloadLibraryUpdate(item.GetURL());
				result = Download();
			}
		}
		else
		{
			File file = new File(item.GetFilePath());
			file.delete();
		}
		return result;
	}

	/**
	 * Stays 0 until an opf has been parsed; GetTitle likewise gives the empty string until then.
	 */
	public int GetNumSlides()
	{
		if (opf != null)
		{
			return opf.GetNumChapters();
		}
		else
		{
			return 0;
		}
	}
	
	public String GetTitle()
	{
		if (opf != null)
		{
			return opf.GetTitle();
		}
		else
		{
			return "";
		}
	}

	public void DownloadLibraryAuthenticationError(String url)
	{
		super.DownloadLibraryAuthenticationError(url);
		if (ApplicationData.EP_DEBUG)
		{
			Log.i("DownloadLibraryXpub", "DownloadLibraryAuthenticationError: "+url);
		}
	}

	public void DownloadLibraryUpdate(String url)
	{
		super.DownloadLibraryUpdate(url);
		if (ApplicationData.EP_DEBUG)
		{
			Log.i("DownloadLibraryXpub", "DownloadLibraryUpdate: "+EPUtility.GetLastPathItemFromString(url));
		}
		// When the opf arrives it is parsed, which queues the images; any other file that arrives
		// moves the queue on.
		if (url.equals(opfURL))
		{
			DownloadLibraryItem item = GetItem(url);
			if (item.Local())
			{
				if (!ParseOpf(context, item))
				{
					if (ApplicationData.EP_DEBUG)
					{
						Log.e("XpubDownloadLibrary", "ParseOpf Failed");
					}
				}
			}
			else
			{
				Log.i("DownloadLibraryXpub", "Opf File not local");
			}
		}
		else
		{
			if (AllLocal())
			{
				NotifyDownloadLibraryUpdate(GetURL());
			}
			else
			{
				Download();
			}
		}
	}
	
	/**
	 * Only records the credentials in the inherited fields; nothing here passes them on to a file
	 * store.
	 */
	public void SetUsernamePassword(String user, String pass)
	{
		this.user = user;
		this.pass = pass;
	}

	@Override
	public void DownloadLibraryUpdatePercent(String url, int percent)
	{
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url)
	{
		super.DownloadLibraryUpdateFailed(url);
	}
}
