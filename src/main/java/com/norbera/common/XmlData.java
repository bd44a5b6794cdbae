/*
 * Base class for XML data that is downloaded and then parsed from local files. Request lazily
 * creates one UrlFileStore that saves into the app's local path, naming each file after the URL's
 * last segment. It registers this object as the handler, so subclasses receive the completion
 * callbacks. ReadXml opens a file through OpenFileInputStream and parses it into a caller-supplied
 * NorbeRaXml.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

abstract public class XmlData implements UrlFileStoreHandler {
	protected Context context = null;
	protected UrlFileStore urlFileStore = null;
	
	public XmlData(Context context) {
		this.context = context;
	}
	
	void Request(String url) {
		if (urlFileStore == null) {
			urlFileStore = new UrlFileStore(context, this);
		}
		// The boolean from loadData is ignored, so an empty URL starts nothing and produces no
		// callback.
		urlFileStore.loadData(url, this);
	}

    public InputStream OpenFileInputStream(Context context, String fileName)
    {
        InputStream is = null;
        try
        {
            // A name containing a slash is taken as a full path; a bare name is resolved with
            // GetLocalPath. A missing file is logged and null is returned.
            if(fileName.contains("/"))
            {
                File fis = new File(fileName);
                is = new FileInputStream(fis);
            }
            else
            {
                String path = ApplicationData.GetLocalPath(context, fileName);
                is = new FileInputStream(path);
            }
        }
        catch (FileNotFoundException e)
        {
            Log.e("AdData", "OpenFileInputStream: FileNotFound: " + e.getLocalizedMessage());
        }
        return is;
    }

    /**
     * Reads file, opened as OpenFileInputStream opens it, into xml. Returns xml, or null when the
     * file is missing or does not parse.
     */
    protected <T extends NorbeRaXml> T ReadXml(Context context, String file, T xml)
    {
        InputStream is = OpenFileInputStream(context, file);
        if (is == null)
            return null;
        boolean ok = xml.parseXmlFile(is, false);
        try
        {
            // Closed whether or not parsing succeeded; a close failure is only logged and does not
            // change the result.
            is.close();
        }
        catch (IOException e)
        {
            Log.e("XmlData", "IOException: " + e.getLocalizedMessage());
        }
        return ok ? xml : null;
    }
}
