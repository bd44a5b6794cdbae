package com.norbera.common;

import android.database.Cursor;

import java.util.ArrayList;

// This is a set of data params per this degree...
//
// <degree id="...">
//    <Title>...</Title>
//    <Organization>...</Organization>
//    <Subject>...</Subject>
//    <Level>...</Level>
//    <Description>...</Description>
//    <Department>...</Department>
//    <Contact>...</Contact>
//    <City>...</City>
//    <Email>...</Email>
//    <URL></URL>
//    <Img></Img>
//    <Active>true</Active>
//    <metadata1>...</metadata1>
// </degree>
//

public class DegreeData extends TableData
{
	/**
	 * Parallel lists: a code in delivRef maps to the label at the same index in delivVal. They are
	 * static, so all instances share them.
	 */
	static ArrayList<String> delivRef = new ArrayList<String>();
	static ArrayList<String> delivVal = new ArrayList<String>();

	private String idVal = "";						// _id field
	private String title = "";						// Title field
	private String org = "";						// Organization field
	private String subject = "";					// Subject field
	private String level = "";						// Level field
	private String description = "";				// Description field
	private String dept = "";						// Deparment field
	private String contact = "";					// Contact field
	private String city = "";						// City field
	private String email = "";						// Email field
	private String url = "";						// URL field
	private String img = "";						// Img field
	private String active = "";						// Active field
	private String metadata1 = "";					// Metadata1 field

	@Override
	public boolean Init(Cursor cur)
	{
		// Init lookup tables if needed...
		if( delivRef.size() == 0 )
		{
			delivRef.add("web");
			delivVal.add("World Wide Web");
			delivRef.add("othermethod");
			delivVal.add("Other Method");
			delivRef.add("cd_dvd");
			delivVal.add("CD/DVD");
			delivRef.add("corresp");
			delivVal.add("Correspondence");
			delivRef.add("ivideo");
			delivVal.add("iVideo");
			delivRef.add("tv");
			delivVal.add("TV");
			delivRef.add("video");
			delivVal.add("Video");
		}

		// Set data...
		idVal = cur.getString(1);
		title = cur.getString(2);
		org = cur.getString(3);
		subject = cur.getString(4);
		level = cur.getString(5);
		description = cur.getString(6);
		dept = cur.getString(7);
		contact = cur.getString(8);
		city = cur.getString(9);
		email = cur.getString(10);
		url = cur.getString(11);
		img = cur.getString(12);
		active = cur.getString(13);
		metadata1 = cur.getString(14);

		// Look up delivery values...
		ArrayList<String> delivValTemp = new ArrayList<String>();
		// The comma-separated delivery codes in metadata1 are replaced by their labels. The labels
		// are rejoined with commas, or "N/A" when nothing matched.
		TableLookup(metadata1, ",", delivRef, delivVal, delivValTemp);
		metadata1 = "";
		if( delivValTemp.size() == 0 )
		{
			metadata1 += "N/A";
		}
		for( int i = 0 ; i < delivValTemp.size() ; i++ )
		{
			metadata1 += delivValTemp.get(i);
			if( i < delivValTemp.size() - 1 )
			{
				metadata1 += ",";
			}
		}
		
		// Confirm any data...
		return ((idVal != null) && (!idVal.equals("")));
	}

	String GetId() { return idVal; }
	String GetTitle() { return title; }
	String GetOrg() { return org; }
	String GetSubject() { return subject; }
	String GetLevel() { return level; }
	String GetDesc() { return description; }
	String GetDept() { return dept; }
	String GetContact() {return  contact; }
	String GetCity() { return city; }
	String GetEmail() { return email; }
	String GetURL() { return url; }
	String GetImg() { return img; }
	String GetActive() { return active; }
	String GetMetadata1() { return metadata1; }
}
