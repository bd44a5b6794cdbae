/*
 * Parses an XML document with a SAX reader and a ParseOpfHandler, then exposes the result's title,
 * chapter count and per-chapter image file names. Parse reads a local file and must succeed before
 * the image getters are used; GetTitle and GetNumChapters fall back to "" and 0 when nothing was
 * parsed. Both parse paths turn off external general and parameter entities before parsing.
 */
package com.norbera.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ParseOpf {
    
    private ParsedOpfDataSet opfData;
    /**
     * Item-reference count from the last parse; public, and reset to 0 by Clear.
     */
    public int itemRefCnt;
    
    /**
     * Reads the document from a URL at construction; any failure, network errors included, is only
     * logged and leaves itemRefCnt at 0.
     */
    ParseOpf( String urlString )
    {
        try
        {
            URL url = new URL(urlString);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            ParseOpfHandler opfHandler = new ParseOpfHandler();
            
            xr.setContentHandler(opfHandler);
            // The stream is closed in finally even when parsing throws; a failure to close is
            // ignored.
            InputStream in = url.openStream();
            try
            {
                xr.parse(new InputSource(in));
            }
            finally
            {
                try { in.close(); } catch (IOException ignored) { }
            }
            
            ParsedOpfDataSet opfData = opfHandler.getParsedData();
            this.itemRefCnt = opfData.itemRefCnt;
        }
        catch (Exception e)
        {
            Log.i("ParseOpf", e.getLocalizedMessage());
        }
        
    }

    ParseOpf()
    {
        
    }
    
    /**
     * Returns true only when the file was read and parsed fully; on any exception it logs and
     * returns false, leaving opfData and itemRefCnt from the previous successful parse.
     */
    public boolean Parse(String path)
    {
        boolean retval = false;
        try
        {
            
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Do not resolve external entities
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            ParseOpfHandler opfHandler = new ParseOpfHandler();
            xr.setContentHandler(opfHandler);
            
            File file = new File(path);
            InputStream fis = new FileInputStream(file);
            try
            {
                InputSource is = new InputSource(fis);
                xr.parse(is);
            }
            finally
            {
                try { fis.close(); } catch (IOException ignored) { }
            }

            opfData = opfHandler.getParsedData();
            itemRefCnt = opfData.itemRefCnt;
            
            retval = true;
        }
        catch (SAXException e)
        {
            Log.e("ParseOpf", e.getLocalizedMessage());
        }
        catch (IOException e)
        {
            // The path is appended so a missing or unreadable file can be identified in the log.
            Log.e("ParseOpf", e.getLocalizedMessage() + "  " + path);
        }
        catch (Exception e)
        {
            Log.e("ParseOpf", e.getLocalizedMessage());
         }
        return retval;
    }

    /**
     * Clears the parsed data in place and zeroes the count; opfData stays referenced, so the
     * getters then reflect the cleared set.
     */
    void Clear()
    {
        if (opfData != null)
            opfData.Clear();
        itemRefCnt = 0;
    }
    
    ParsedOpfDataSet GetOpfData()
    {
        return opfData;
    }

    public String GetTitle()
    {
        if (opfData != null)
            return opfData.GetTitle();
        else
            return "";
    }
    
    public int GetNumChapters()
    {
        if (opfData != null)
            return opfData.GetNumChapters();
        else
            return 0;
    }
    
    /**
     * Requires a successful Parse first, since opfData is used here without a null check.
     */
    public String GetPngFile(int chapter)
    {
        return opfData.GetPngFile(chapter);
    }
    
    public String GetJpgFile(int chapter)
    {
        return opfData.GetJpgFile(chapter);
    }
}
