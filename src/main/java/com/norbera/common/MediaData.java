/*
 * Holds one row of the media table as strings read by column position from a Cursor. Width and
 * height are parsed from their string columns on first request and then cached.
 */
package com.norbera.common;

import android.database.Cursor;
import android.util.Log;

/**
 * Data object for the MediaTable.
 */
public class MediaData extends TableData {
	private String idVal = "";
	private String name = "";
	private String start = "";
	private String stop = "";
	private String desc = "";
	private String type = "";
	private String url = "";
	private String img = "";
	private String icon = "";
	private String color = "";
	private String widthStr = "";
	private int width = -1;
	private String heightStr = "";
	private int height = -1;

	@Override
	/**
	 * Initialize data object from standard database cursor.
	 */
	public boolean Init(Cursor cursor) {
		boolean rc = true;
		
		// Column 0 is never read; columns 1–9 fill idVal through icon, then columns 12–14 fill
		// color, width and height.
		int index = 1;			
		idVal = cursor.getString(index++);
		name = cursor.getString(index++);
		start = cursor.getString(index++);
		stop = cursor.getString(index++);
		desc = cursor.getString(index++);
		type = cursor.getString(index++);
		url = cursor.getString(index++);
		img = cursor.getString(index++);
		icon = cursor.getString(index++);
		index = 12;	// columns 10 and 11 are not used
		color = cursor.getString(index++); 
		widthStr = cursor.getString(index++); 
		heightStr = cursor.getString(index++); 
		
		// All fields are still assigned before false is returned for an empty or null id.
		if ((idVal == null) || (idVal.equals(""))) {
			rc = false;
		}
	
		return rc;
	}

	/**
	 * Make a copy of this entry
	 * @return copy of media data
	 */
	public MediaData copy() {
		// The int width and height are not copied, so the copy keeps -1 and parses its own values
		// from the copied strings on first use.
		MediaData tmpMediaData = new MediaData();

		tmpMediaData.idVal = idVal;
		tmpMediaData.name = name;
		tmpMediaData.start = start;
		tmpMediaData.stop = stop;
		tmpMediaData.desc = desc;
		tmpMediaData.type = type;
		tmpMediaData.url = url;
		tmpMediaData.img = img;
		tmpMediaData.icon = icon;
		tmpMediaData.color = color;
		tmpMediaData.widthStr = widthStr;
		tmpMediaData.heightStr = heightStr;
		
		return tmpMediaData;
	}
	
	String GetId() {
		return idVal;
	}
	
	String GetName() {
		return name;
	}
	
	String GetStart() {
		return start;
	}
	
	String GetStop() {
		return stop;
	}
	
	String GetDesc() {
		return desc;
	}
	
	String GetType() {
		return type;
	}
	
	String GetURL() {
		return url;
	}
	
	String GetImg() {
		return img;
	}
	
	String GetIcon() {
		return icon;
	}
	
	String GetColor() {
		return color;
	}
	
	/**
	 * -1 marks "not parsed yet"; a null or empty string caches 0, and "120" caches 120. A parse
	 * failure leaves -1, so the caller gets 0 and the parse is retried on the next call.
	 */
	int GetWidth() {
		if (width == -1) {
			if ((widthStr == null) || widthStr.equals("")) {
				width = 0;
			} else {
				try {
					width =  Integer.parseInt(widthStr);  
				} catch(NumberFormatException nfe) {  
				  Log.e("MediaData", "NumberFormatException: " + nfe.getLocalizedMessage());
				} catch(Exception e) {
					Log.e("MediaData", "Exception: " + e.getLocalizedMessage());
				}
			}
		}
		return width == -1 ? 0 : width;
	}

	/**
	 * Follows the same parse-and-cache rules as GetWidth, using heightStr.
	 */
	int GetHeight() {
		if (height == -1) {
			if ((heightStr == null) || heightStr.equals("")) {
				height = 0;
			} else {
				try {
					height =  Integer.parseInt(heightStr);  
				} catch(NumberFormatException nfe) {  
				  Log.e("MediaData", "NumberFormatException: " + nfe.getLocalizedMessage());
				} catch(Exception e) {
					Log.e("MediaData", "Exception: " + e.getLocalizedMessage());
				}
			}
		}
		return height == -1 ? 0 : height;
	}
}
