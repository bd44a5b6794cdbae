package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A library of URLs downloaded into one folder, one at a time, in the background (through each
 * item's UrlFileStore). The library is the handler of its items: it keeps each item's state in
 * the folder's library.dat, so a later run knows which files are already local, tells its own
 * handlers of every update, failure and authentication error, and then starts the next item.
 * A library can hold sub-libraries (an xpub), which fetch their own items into a sub-folder.
 */
public abstract class DownloadLibrary extends DownloadLibraryItem implements DownloadLibraryHandler {
	protected Context context;
	private ArrayList<DownloadLibraryItem> itemList = new ArrayList<DownloadLibraryItem>();
	/** URLs that failed authentication; they are fetched again once new credentials are set. */
	private ArrayList<String> authFailedList = new ArrayList<String>();

	/**
	 * With appPathFlag (or no parent) the folder is fileName under the event folder of confid;
	 * otherwise it is fileName inside the parent library's folder.
	 */
	public DownloadLibrary(Context context, String url, boolean download, boolean local, String fileName, String type, boolean appPathFlag,
			DownloadLibraryItem parent, String confid) {
		super(context, url, download, local, fileName, "", type, parent);
		this.context = context;
		String path;
		if (appPathFlag || parent == null) {
			path = GetExternalPath(fileName, confid);
		} else {
			path = parent.GetBasePath() + "/" + fileName;
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		SetBasePath(path);
	}

	/**
	 * The folder of the event confid ("" for the current event).
	 */
	public static String GetExternalPath(String confid) {
		return ApplicationData.GetExternalPath(confid);
	}

	/**
	 * The folder dir inside the folder of the event confid.
	 */
	public static String GetExternalPath(String dir, String confid) {
		return GetExternalPath(confid) + "/" + dir;
	}

	/**
	 * Creates the folder and reads back the items of an earlier run. A local item whose file is
	 * gone is fetched again.
	 */
	@Override
	public boolean init(Context context) {
		super.init(context);
		File dir = new File(basePath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.e("DownloadLibrary", "Unable to create " + basePath);
		}
		Load(context);
		return true;
	}

	private File GetStateFile() {
		return new File(basePath + "/library.dat");
	}

	/**
	 * One line per item: url, type, local, download and file name, separated by tabs.
	 */
	private void Load(Context context) {
		File file = GetStateFile();
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			try {
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.split("\t", -1);
				if (parts.length < 5 || GetItem(parts[0]) != null) {
					continue;
				}
				if (parts[1].equals("xpub")) {
					DownloadLibraryXpub xpub = new DownloadLibraryXpub(context, basePath, parts[0], false, this);
					xpub.Register(this);
					xpub.SetLocal(parts[2].equals("1"));
					xpub.SetDownload(parts[3].equals("1"));
					itemList.add(xpub);
					xpub.init(context);
				} else {
					DownloadLibraryItem item = new DownloadLibraryItem(context, parts[0], parts[3].equals("1"), parts[2].equals("1"), parts[4], basePath,
							parts[1], this);
					item.init(context);
					item.Register(this);
					if (item.Local() && !new File(item.GetFilePath()).isFile()) {
						item.SetLocal(false);
						item.SetDownload(true);
						item.SetFilePath("");
					}
					itemList.add(item);
				}
			}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("DownloadLibrary", "Unable to read " + file.getPath() + ": " + e.getLocalizedMessage());
		}
	}

	private void Save() {
		try {
			FileWriter out = new FileWriter(GetStateFile());
			try {
			for (int idx = 0; idx < itemList.size(); idx++) {
				DownloadLibraryItem item = itemList.get(idx);
				out.write(item.GetURL() + "\t" + item.GetType() + "\t" + (item.Local() ? "1" : "0") + "\t" + (item.GetDownload() ? "1" : "0") + "\t"
						+ item.GetFileNameNoPath() + "\n");
			}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("DownloadLibrary", "Unable to write " + GetStateFile().getPath() + ": " + e.getLocalizedMessage());
		}
	}

	public boolean AddItem(String url) {
		return AddItem(context, url);
	}

	/**
	 * Queues url for download and starts the queue. True when the url is in the library
	 * afterwards, whether just added or already known.
	 */
	public boolean AddItem(Context c, String url) {
		if (url == null || url.equals("")) {
			return false;
		}
		if (GetItem(url) != null) {
			return true;
		}
		DownloadLibraryItem item = new DownloadLibraryItem(c, url, true, false, "", basePath, EPUtility.GetURLExt(url).toLowerCase(), this);
		item.init(c);
		item.Register(this);
		itemList.add(item);
		Save();
		AddNextToDownload();
		return true;
	}

	/**
	 * True when every url is in the library afterwards.
	 */
	public boolean AddItemList(Context c, ArrayList<String> urls) {
		boolean result = true;
		for (int idx = 0; idx < urls.size(); idx++) {
			if (!AddItem(c, urls.get(idx))) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Adds the xpub at url as a sub-library, which starts fetching its opf and slides at once.
	 * An xpub already in the library is returned as is.
	 */
	public DownloadLibraryXpub AddXpubLibrary(Context c, String url) {
		DownloadLibraryItem existing = GetItem(url);
		if (existing instanceof DownloadLibraryXpub) {
			return (DownloadLibraryXpub) existing;
		}
		if (existing != null || url == null || url.equals("")) {
			return null;
		}
		DownloadLibraryXpub xpub = new DownloadLibraryXpub(c, basePath, url, false, this);
		xpub.Register(this);
		if (user != null && user.length() > 0) {
			xpub.SetUsernamePassword(user, pass);
		}
		itemList.add(xpub);
		Save();
		xpub.init(c);
		return xpub;
	}

	/**
	 * A library has no file of its own; downloading it means working through its queue.
	 */
	@Override
	public boolean Download() {
		return AddNextToDownload();
	}

	/**
	 * Starts the first item still to be fetched, unless one is already being fetched. Items that
	 * failed authentication are queued again when this library has credentials other than those
	 * they failed with. False only when the next item could not be started.
	 */
	public boolean AddNextToDownload() {
		for (int idx = 0; idx < itemList.size(); idx++) {
			if (itemList.get(idx).isDownloading()) {
				return true;
			}
		}
		boolean hasCredentials = (user != null && user.length() > 0);
		String password = (pass == null) ? "" : pass;
		for (int idx = 0; idx < itemList.size(); idx++) {
			DownloadLibraryItem item = itemList.get(idx);
			if (hasCredentials && authFailedList.contains(item.GetURL()) && !(user.equals(item.user) && password.equals(item.pass))) {
				authFailedList.remove(item.GetURL());
				item.SetDownload(true);
			}
		}
		for (int idx = 0; idx < itemList.size(); idx++) {
			DownloadLibraryItem item = itemList.get(idx);
			if (!(item instanceof DownloadLibrary) && item.GetDownload() && !item.Local()) {
				if (hasCredentials) {
					item.SetUsernamePassword(user, password);
				}
				return item.Download();
			}
		}
		return true;
	}

	public boolean AllLocal() {
		for (int idx = 0; idx < itemList.size(); idx++) {
			if (!itemList.get(idx).Local()) {
				return false;
			}
		}
		return true;
	}

	public int GetNumItemLocal() {
		int num = 0;
		for (int idx = 0; idx < itemList.size(); idx++) {
			if (itemList.get(idx).Local()) {
				num++;
			}
		}
		return num;
	}

	public int GetNumItems() {
		return itemList.size();
	}

	public DownloadLibraryItem GetItem(String url) {
		for (int idx = 0; idx < itemList.size(); idx++) {
			if (itemList.get(idx).GetURL().equals(url)) {
				return itemList.get(idx);
			}
		}
		return null;
	}

	public DownloadLibraryItem GetItem(int idx) {
		return itemList.get(idx);
	}

	/**
	 * Forgets the local copy of url (deleting its file) and fetches it again.
	 */
	public void ResetItem(String url) {
		DownloadLibraryItem item = GetItem(url);
		if (item == null) {
			return;
		}
		if (item.isDownloading()) {
			item.cancel();
			item.SetDownloading(false);
		}
		if (!item.GetFileNameNoPath().equals("")) {
			File file = new File(item.GetFilePath());
			if (file.isFile()) {
				file.delete();
			}
		}
		authFailedList.remove(url);
		item.SetLocal(false);
		item.SetDownload(true);
		item.SetFilePath("");
		Save();
		AddNextToDownload();
	}

	/**
	 * Stops the running downloads, of sub-libraries too; the items stay queued.
	 */
	@Override
	public void cancel() {
		for (int idx = 0; idx < itemList.size(); idx++) {
			DownloadLibraryItem item = itemList.get(idx);
			if (item instanceof DownloadLibrary) {
				item.cancel();
			} else if (item.isDownloading()) {
				item.cancel();
				item.SetDownloading(false);
			}
		}
	}

	/**
	 * Stops the running downloads and writes the items' state.
	 */
	public void Close() {
		cancel();
		Save();
	}

	/**
	 * From an item: its file is stored (the item has marked itself local); an item that is still
	 * not local had an unexpected failure and leaves the queue. From a sub-library: a report on
	 * its own url means all its files are local. Every update is passed on.
	 */
	public void DownloadLibraryUpdate(String url) {
		DownloadLibraryItem item = GetItem(url);
		if (item != null) {
			if (item instanceof DownloadLibrary) {
				if (((DownloadLibrary) item).AllLocal()) {
					item.SetLocal(true);
					item.SetDownload(false);
				}
			} else if (!item.Local()) {
				item.SetDownload(false);
			}
			Save();
		}
		NotifyDownloadLibraryUpdate(url);
		if (item != null) {
			AddNextToDownload();
		}
	}

	/**
	 * The failed item leaves the queue (a network error retries by itself later) and the next one
	 * starts.
	 */
	public void DownloadLibraryUpdateFailed(String url) {
		DownloadLibraryItem item = GetItem(url);
		if (item != null && !(item instanceof DownloadLibrary)) {
			item.SetDownload(false);
			Save();
		}
		NotifyDownloadLibraryUpdateFailed(url);
		if (item != null) {
			AddNextToDownload();
		}
	}

	public void DownloadLibraryAuthenticationError(String url) {
		DownloadLibraryItem item = GetItem(url);
		if (item != null && !(item instanceof DownloadLibrary)) {
			item.SetDownload(false);
			if (!authFailedList.contains(url)) {
				authFailedList.add(url);
			}
			Save();
		}
		NotifyDownloadLibraryAuthenticationError(url);
		if (item != null) {
			AddNextToDownload();
		}
	}

	/**
	 * Passed on to this library's handlers.
	 */
	public void DownloadLibraryUpdatePercent(String url, int percent) {
		for (int idx = 0; idx < handlerList.size(); idx++) {
			handlerList.get(idx).DownloadLibraryUpdatePercent(url, percent);
		}
	}
}
