/*
 * Holds one section row read from a database cursor, with each column stored as a string and
 * returned by its own getter. Init copies cursor columns 1 to 18, in order, into the fields and
 * reports whether the row has a non-empty id.
 */
package com.norbera.common;

import android.database.Cursor;

public class SectionData extends TableData
{
    private String idVal;
    private String sectnum;
    private String courseid;
    private String title;
    private String location;
    private String year;
    private String term;
    private String org;
    private String description;
    private String start;
    private String stop;
    private String reg_start;
    private String reg_stop;
    private String users;
    private String url;
    private String email;
    private String fees;
    private String active;
    

	@Override
	boolean Init( Cursor cursor ) 
	{
	    idVal  	 	= cursor.getString(1);
	    sectnum  	= cursor.getString(2);
	    courseid 	= cursor.getString(3);
	    title    	= cursor.getString(4);
	    location    = cursor.getString(5);
	    year    	= cursor.getString(6);
	    term    	= cursor.getString(7);
	    org    		= cursor.getString(8);
	    description = cursor.getString(9);
	    start    	= cursor.getString(10);
	    stop    	= cursor.getString(11);
	    reg_start   = cursor.getString(12);
	    reg_stop    = cursor.getString(13);
	    users   	= cursor.getString(14);
	    url     	= cursor.getString(15);
	    email       = cursor.getString(16);
	    fees  		= cursor.getString(17);
	    active  	= cursor.getString(18);
	    
	    // Returns false for a null or empty id, and true for any other id such as "12".
	    return idVal == null || idVal.equals("") ? false : true;
	}

	String GetId()
	{
		return idVal;
	}
	
	String GetSectNum()
	{
		return sectnum;
	}
	
	String GetCourseId()
	{
		return courseid;
	}
	
	String GetTitle()
	{
		return title;
	}
	
	String GetLocation()
	{
		return location;
	}
	
	String GetYear()
	{
		return year;
	}
	
	String GetTerm()
	{
		return term;
	}
	
	String GetOrg()
	{
		return org;
	}
	
	String GetDesc()
	{
		return description;
	}
	
	String GetStart()
	{
		return start;
	}
	
	String GetStop()
	{
		return stop;
	}
	
	String GetRegStart()
	{
		return reg_start;
	}
	
	String GetRegStop()
	{
		return reg_stop;
	}
	
	String GetUsers()
	{
		return users;
	}
	
	String GetURL()
	{
		return url;
	}
	
	String GetEmail()
	{
		return email;
	}
	
	String GetFees()
	{
		return fees;
	}
	
	String GetActive()
	{
		return active;
	}
}
