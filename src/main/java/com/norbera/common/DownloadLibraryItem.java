/*
 * Tracks one downloadable file: its URL, its file name under a parent's base path, and whether it
 * is already on disk or still to be fetched. After init creates the UrlFileStore, Download starts
 * a load with this object as the callback, and the store answers through UrlFileUpdate or
 * UrlFileUpdateFailed. A success checks images and .opf files before marking the item local, while
 * network and I/O failures schedule a retry through the handler. Each outcome goes to every
 * registered DownloadLibraryHandler, and the downloading flag stops Download from starting a
 * second load while one is running.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class DownloadLibraryItem implements UrlFileStoreHandler
{
	/**
	 * Kinds of library item; NumDownloadLibraryItems comes last, so its ordinal, 12, equals the
	 * number of kinds before it. This class keeps its own type as the string in type, not as this
	 * enum.
	 */
	public static enum DownloadLibraryItemType_e { DownloadLibraryItemUnknownFile,
		DownloadLibraryItemXpub, DownloadLibraryItemLibrary, DownloadLibraryItemPngFile, 
		DownloadLibraryItemJpgFile, DownloadLibraryItemGifFile, DownloadLibraryItemXmlFile,
		DownloadLibraryItemNoteFile, DownloadLibraryItemAbstract, DownloadLibraryItemHtmlFile,
		DownloadLibraryItemData, DownloadLibraryItemHtmlLib,
		NumDownloadLibraryItems };

	private String url = "";
	protected String basePath = "";
	private String fileNameNoPath = "";
	private String type = "";
	private boolean local = false;
	private boolean download = false;
	
	protected String user, pass;
	protected DownloadLibraryItem parent = null;
	/**
	 * Set by Download and by a retry, and cleared by either store callback; while it is true,
	 * Download refuses to start another load.
	 */
	private boolean downloading = false;

	protected UrlFileStore urlFileStore = null;
	
	/**
	 * Only stores values; the file store is created later by init, which must run before Download,
	 * cancel or SetUsernamePassword, because all three call it.
	 */
	public DownloadLibraryItem(Context context, String url, boolean download, boolean local,
			String fileNameNoPath, String basePath, String type, DownloadLibraryItem parent)
	{
		this.url = url;
		this.download = download;
		this.local = local;
		this.fileNameNoPath = fileNameNoPath;
		this.basePath = basePath;
		this.type = type;
		this.parent = parent;
		handlerList = new LinkedList<DownloadLibraryHandler>();
	}
	
	/**
	 * Drops any retry still waiting in the handler queue (message 10) before stopping the current
	 * load, so a cancelled item does not restart itself later.
	 */
	public void cancel()
	{
		handler.removeMessages(10);
		urlFileStore.cancelLoad();
	}
	
	public boolean init(Context context)
	{
		urlFileStore = new UrlFileStore(context, basePath);
		urlFileStore.SetHandler(this);
		return true;
	}
	
	public boolean isDownloading()
	{
		return downloading;
	}
	
	public void SetDownloading(boolean val)
	{
		downloading = val;
	}
	
	public String GetType()
	{
		return type;
	}
	
	public String GetURL()
	{
		return url;
	}
	
	public boolean GetLocal()
	{
		return local;
	}

	public boolean GetDownload()
	{
		return download;
	}
	
	public void SetURL(String url)
	{
		this.url = url;
	}
	
	/**
	 * Returns false when a load is already running; otherwise marks the item busy and returns
	 * loadData's result.
	 */
	public boolean Download()
	{
		if (!downloading)		// Only one download at a time
		{
			downloading = true;
			
			Log.i("DownloadLibraryItem", "Load    : " + url);
			return urlFileStore.loadData(url, this);
		}
		else
		{
			return false;
		}
	}

	public void SetDownload(boolean download)
	{
		this.download = download;
	}

	public boolean Local()
	{
		return local;
	}
	
	public void SetLocal(boolean local)
	{
		this.local = local;
	}

	public void SetUsernamePassword(String user, String pass)
	{
		this.user = user;
		this.pass = pass;
		urlFileStore.SetUsernamePassword(user, pass);
	}
	
	public String GetBasePath()
	{
		return basePath;
	}

    public void SetBasePath(String basePath)
    {
    	this.basePath = basePath;
    }
	
	/**
	 * Uses the parent's base path, not this item's own basePath, and gives the empty string when
	 * there is no parent. Example: parent base path P and file name a.png give P/a.png.
	 */
	public String GetFilePath()
	{
		String path = "";		// Get path on disk

		if (parent != null) 
		{
			path = parent.GetBasePath() + "/" + fileNameNoPath;
		}
		
		return path;
	}
	
	public String GetFileNameNoPath()
	{
		return fileNameNoPath;
	}
	
	public void SetFilePath(String fileNameNoPath)
	{
		this.fileNameNoPath = fileNameNoPath;
	}
	
	public boolean ParseOpf(String xmlFile)
	{
		ParseOpf opf = new ParseOpf();
		opf.Clear();
		if (opf.Parse(xmlFile))
		{
			if (opf.GetNumChapters() > 0)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Success callback from the store. Images are checked by decoding only their bounds, so no
	 * pixels are loaded, and BitmapFactory leaves outWidth at -1 when the file can't be decoded.
	 * An .opf file must parse with at least one chapter; any other extension is accepted as it is.
	 */
	public void UrlFileUpdate(String url, String basePath, String fileNameNoPath)
	{
		boolean error = false;
		if (ApplicationData.EP_DEBUG)
		{
			Log.i("DownloadLibraryItem", "UrlFileUpdate("+fileNameNoPath+"): "+url);
		}
		if (fileNameNoPath.toLowerCase().endsWith(".png") || fileNameNoPath.toLowerCase().endsWith(".jpg") ||
			fileNameNoPath.toLowerCase().endsWith(".gif"))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(GetFilePath()+fileNameNoPath, options);

			if (options.outWidth == -1)
			{
				error = true;
			}
		}
		else if (fileNameNoPath.toLowerCase().endsWith(".opf"))
		{
			if (!ParseOpf(GetFilePath()+fileNameNoPath))
			{
				if (ApplicationData.EP_DEBUG)
				{
					Log.i("DownloadLibraryItem", "XmlValidate failed: "+url);
				}
				error = true;
			}
		}
		// Cleared before handlers are notified, so a handler may call Download again from inside
		// its callback.
		downloading = false;
		if (!error)
		{
			if (ApplicationData.EP_DEBUG)
			{
				Log.i("DownloadLibraryItem", "UrlFileUpdate Success: "+url);
			}
			// Only a file that passed the check is marked local and no longer pending; a failed
			// check leaves both flags as they were.
			SetDownload(false);
			SetLocal(true);
			SetURL(url);
			SetFilePath(fileNameNoPath); 
			NotifyDownloadLibraryUpdate(url);
		}
		else
		{
			Log.e("DownloadLibraryItem", "Failed to decode file: "+ GetFilePath()+fileNameNoPath);
			NotifyDownloadLibraryUpdateFailed(url);
		}
	}
	
	/**
	 * Retry path, posted with what 10 by UrlFileUpdateFailed. It sets downloading itself and calls
	 * loadData directly, so Download's busy check is skipped. The handler is built with no looper
	 * argument, so it runs on the looper of the thread that created the item.
	 */
	private Handler handler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg) 
        {
        	downloading = true;
        	urlFileStore.loadData(url, DownloadLibraryItem.this);
        	Log.e("DownloadLibraryItem", "Retry started: "+url);
        }
    };
	
	/**
	 * Failure callback. ERROR retries after 15 s and IO_EXCEPTION after 60 s; in both cases
	 * handlers get a failure notice now and may get a success later from the retry. DOES_NOT_EXIST
	 * stops without a retry, and AUTHENTICATION_ERROR goes to the separate authentication
	 * callback.
	 */
	public void UrlFileUpdateFailed(String url, int result)
	{
		if (ApplicationData.EP_DEBUG)
		{
			Log.i("DownloadLibrary", "UrlFileUpdateFailed("+url+"): "+result);
		}
		downloading = false;
		if (result == NetworkFile.ERROR)
		{
			Message msgResp = new Message();
			msgResp.what = 10;			// 10 == Retry
			handler.sendMessageDelayed(msgResp, 15000);
			Log.e("DownloadLibraryItem", "NetworkFile Error Received, retrying in 15s");
			NotifyDownloadLibraryUpdateFailed(url);
		}
		else if (result == NetworkFile.IO_EXCEPTION)
		{
			Message msgResp = new Message();
			msgResp.what = 10;			// 10 == Retry
			handler.sendMessageDelayed(msgResp, 60000);
			Log.e("DownloadLibraryItem", "NetworkFile IOException Received, retrying in 60s");
			NotifyDownloadLibraryUpdateFailed(url);
		}
		else if (result == NetworkFile.DOES_NOT_EXIST)
		{
			Log.e("DownloadLibraryItem", "NetworkFile Does Not Exist Received, stopping");
			NotifyDownloadLibraryUpdateFailed(url);
		}
		else if (result == NetworkFile.AUTHENTICATION_ERROR)
		{
			Log.e("DownloadLibraryItem", "NetworkFile Authentication Failure");
			NotifyDownloadLibraryAuthenticationError(url);
		}
		else
		{
			// Any result code not handled above is reported to handlers as a failed update.
			NotifyDownloadLibraryUpdateFailed(url);
		}
	}

	/**
	 * Registered listeners, compared by identity; created in the constructor and walked by the
	 * three Notify methods.
	 */
	LinkedList<DownloadLibraryHandler> handlerList = null;
	
	protected void NotifyDownloadLibraryAuthenticationError(String url)
	{
		// If a handler registers or unregisters during its callback, the size changes and
		// iteration restarts from the head. Handlers already called are skipped.
		int num = handlerList.size();
		LinkedList<DownloadLibraryHandler> notified = new LinkedList<DownloadLibraryHandler>();
		for (Iterator<DownloadLibraryHandler> itr = handlerList.iterator(); itr.hasNext();)
		{
			DownloadLibraryHandler curHandler = itr.next();
			if (notified.contains(curHandler))
			{
				continue;
			}
			notified.add(curHandler);
			curHandler.DownloadLibraryAuthenticationError(url);
			if (handlerList.size() != num) // Make sure list not modified during update
			{
				itr = handlerList.iterator();
				num = handlerList.size();
			}
		}
	}
	
	/**
	 * Uses the same restart rule as the authentication notice. Example: with A, B and C
	 * registered, if B unregisters during its call the size drops to 2, iteration restarts at A, A
	 * is skipped as already notified, and C is called once.
	 */
	protected void NotifyDownloadLibraryUpdate(String url)
	{
		int num = handlerList.size();
		LinkedList<DownloadLibraryHandler> notified = new LinkedList<DownloadLibraryHandler>();
		for (Iterator<DownloadLibraryHandler> itr = handlerList.iterator(); itr.hasNext();)
		{
			DownloadLibraryHandler curHandler = itr.next();
			if (notified.contains(curHandler))
			{
				continue;
			}
			notified.add(curHandler);
			curHandler.DownloadLibraryUpdate(url);
			if (handlerList.size() != num) // Make sure list not modified during update
			{
				itr = handlerList.iterator();
				num = handlerList.size();
			}
		}
	}

	protected void NotifyDownloadLibraryUpdateFailed(String url)
	{
		int num = handlerList.size();
		LinkedList<DownloadLibraryHandler> notified = new LinkedList<DownloadLibraryHandler>();
		for (Iterator<DownloadLibraryHandler> itr = handlerList.iterator(); itr.hasNext();)
		{
			DownloadLibraryHandler curHandler = itr.next();
			if (notified.contains(curHandler))
			{
				continue;
			}
			notified.add(curHandler);
			curHandler.DownloadLibraryUpdateFailed(url);
			if (handlerList.size() != num) // Make sure list not modified during update
			{
				itr = handlerList.iterator();
				num = handlerList.size();
			}
		}
	}

	/**
	 * Duplicates are found with ==, not equals; if the same object is already present, nothing is
	 * added and false is returned.
	 */
	public boolean Register(DownloadLibraryHandler handler)
	{
		for (int idx = 0, num = handlerList.size(); idx < num; idx++)
		{
			if (handlerList.get(idx) == handler)
			{
				return false;
			}
		}
		handlerList.add(handler);
		return true;
	}
	
	/**
	 * Removes only the first identical entry, and returns false when the handler was never
	 * registered.
	 */
	public boolean UnRegister(DownloadLibraryHandler handler)
	{
		for (int idx = 0, num = handlerList.size(); idx < num; idx++)
		{
			if (handlerList.get(idx) == handler)
			{
				handlerList.remove(idx);
				return true;
			}
		}
		return false;
	}
}
