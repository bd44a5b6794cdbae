/*
 * Holds one course row read from a database Cursor. Init fills the shared level and period code
 * tables on first use and copies columns 1 to 11 into string fields. It then turns the
 * comma-separated level and period codes into display text through the inherited TableLookup,
 * joining the results with commas or using "N/A" when there are none. Init reports success only
 * for a non-empty id, and the getters return the stored values.
 */
package com.norbera.common;

import android.database.Cursor;

import java.util.ArrayList;

public class CourseData   extends TableData {
        
        //data codes
    	static ArrayList<String> levelsRef = new ArrayList<String>();
		static ArrayList<String> levelsVal = new ArrayList<String>();
		static ArrayList<String> periodsRef = new ArrayList<String>();
		static ArrayList<String> periodsVal = new ArrayList<String>();
        //data members (from database columns)
        private String idVal ="";
        private String coursenum ="";   
        private String org ="";
        private String title ="";
        private String description ="";
        private String creditmin ="";
        private String creditmax ="";
        private String active ="";
        private String category ="";
        private String level ="";
        private String period ="";
        
        public CourseData()
        {
                super();
        }
        
        //Call this function to read the member variables from the passed cursor
        @Override
	    public boolean Init(Cursor c){
        	//populate our arrays of references codes and corresponding descriptive values
            if(levelsRef.size()==0){
            	levelsRef.add("ceu");
          		levelsVal.add("Continuing Education");
          		levelsRef.add("grad");
          		levelsVal.add("Graduate");
          		levelsRef.add("ugrad");
          		levelsVal.add("Undergraduate");
          		levelsRef.add("cert");
          		levelsVal.add("Certificate");
          		levelsRef.add("noncred");
          		levelsVal.add("Non-Credit");
          		levelsRef.add("noncred");
          		levelsVal.add("Non-Credit");
            }
            if(periodsRef.size()==0){
            	periodsRef.add("Q");
            	periodsVal.add("Quarter");
            	periodsRef.add("S");
            	periodsVal.add("Semester");
            	periodsRef.add("O");
            	periodsVal.add("Other");
            }
            
            //the 0 element is for internal database use only
            idVal = c.getString(1);
            coursenum = c.getString(2);
            org = c.getString(3);
            title = c.getString(4);
            description = c.getString(5);
            creditmin = c.getString(6);
            creditmax = c.getString(7);
            active = c.getString(8);
            category = c.getString(9);
            level = c.getString(10);
            period = c.getString(11);
            
            //lookup level ref to output values (to decouple code from display)
            ArrayList<String> refs = new ArrayList<String>();
            // level is rebuilt from the lookup results. If refs holds "Graduate" and
            // "Certificate", level becomes "Graduate,Certificate"; a single entry gives just that
            // value, and an empty list gives "N/A".
            TableLookup(level, ",", levelsRef, levelsVal, refs);
            level = "";
            if(refs.size()==0)
            	level +="N/A";
            for (int i=0; i<refs.size();i++){
            	level += refs.get(i);
            	if(i < (refs.size()-1))
            		level += ",";
            }
            
          //lookup period ref to output values (to decouple code from display)
            ArrayList<String> prefs = new ArrayList<String>();
            TableLookup(period, ",", periodsRef, periodsVal, prefs);
            period = "";
            if(prefs.size()==0)
            	period +="N/A";
            for (int i=0; i<prefs.size();i++){
            	period += prefs.get(i);
            	if(i < (prefs.size()-1))
            		period += ",";
            }
            
            // A null or empty id makes Init return false even though the other fields have already
            // been set.
            return idVal != null ? !idVal.equals("") : false;
        }
        
        //Each of the Get functions returns the member variable with the same name
        String GetId(){ return idVal; }
        
        String GetCourseNum(){ return coursenum; }
        
        String GetOrg(){ return org; }
        
        String GetTitle() { return title; }
        
        String GetDesc(){ return description; }
        
        String GetCreditMin() { return creditmin; }
        
        String GetCreditMax() { return creditmax; }
        
        String GetActive() { return active; }
        
        String GetCategory() {return category; }
        
        String GetLevel() {return level; }
        
        String GetPeriod() {return period; }
}
