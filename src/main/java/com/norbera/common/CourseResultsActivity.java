/*
 * Lists course results, one three-line cell per course showing type, credit range and
 * organization. When bSearch is set, rows come from a title search on the current search term;
 * otherwise they come from the whole course table ordered by title. Item view and click do the
 * same lookup, so an index maps to the same course in both. Tapping a course launches its detail
 * URN, and the filter action launches a selections URN before clearing the table's cached rows.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class CourseResultsActivity extends ResultsActivity
{
   static final String COURSE_ORDER_BY_FIELD = "title";

   int courseDataLen = 0;
   CourseData courseData = null;
   ArrayList<TableData> courseDataList = new ArrayList<TableData>();
   
   /**
    * Sets the table name and search field that ResultsActivity uses for this list.
    */
   public CourseResultsActivity()
   {
      tableName = "course";
      search_field = COURSE_ORDER_BY_FIELD;
   }

   public View DefinesListViewItemView(View view, int index)
   {
      View defultView = null;
      Context context = this.getBaseContext();
      DefinesTitle3Lines definesView = new DefinesTitle3Lines(context);
      if(bSearch) 
      {          
         String[] searchFields = new String[1];
         searchFields[0] = COURSE_ORDER_BY_FIELD;            
         String values[] = new String[1];
         values[0] = GetSearchTerm();
         // Searches only the title field for the term, ordered by title.
         courseData = (CourseData)((CourseTable)GetTable()).GetSearchTableData(index, searchFields, values, COURSE_ORDER_BY_FIELD);
      } else
         courseData = (CourseData)((CourseTable)GetTable()).GetTableData(index, COURSE_ORDER_BY_FIELD);
      definesView.SetTitle(courseData.GetTitle());

      // Line 1 stuff
      String tmp = "Course Type: ";
      tmp += courseData.GetLevel();
      definesView.SetLine(0, tmp);
      
      // Line 2 stuff
      String creditMin = courseData.GetCreditMin();
      String creditMax = courseData.GetCreditMax();
      tmp = "Course Credits: ";
      // Equal values show one number, e.g. "3"; different values show a range, e.g. "1-4".
      if(creditMin.equals(creditMax))
         tmp += creditMin;
      else
         tmp += creditMin + "-" + creditMax;
      definesView.SetLine(1, tmp);
      
      // Line 3 stuff
      definesView.SetLine(2, courseData.GetOrg());

      defultView = definesView.BuildView(context);
      
      return defultView;
   }
   
   public void OnFilterClick()
   {
      // The URN lists filter choices as name, field and icon triples: Subject on categoryid, Level
      // on metadata1 and Institution on org.
      String urn = "urn:norbera:all:selections:course:Subject|categoryid|icon_url|Level|metadata1|icon_paper|Institution|org|icon_paper";
      
      NorbeRaLaunchFactory.LaunchURN(this, urn, this);
           
      CourseTable courseTable = (CourseTable)GetTable();
      // Clears the cached rows after launching the selection screen.
      courseTable.ClearTableData();
   }

   public void DefinesListViewOnItemClick(View view, int index)
   {
      CourseData courseData;
      if(bSearch) 
      {          
         String[] searchFields = new String[1];
         searchFields[0] = COURSE_ORDER_BY_FIELD;            
         String values[] = new String[1];
         values[0] = GetSearchTerm();
         courseData = (CourseData)((CourseTable)GetTable()).GetSearchTableData(index, searchFields, values, COURSE_ORDER_BY_FIELD);
      } else
         courseData = (CourseData)((CourseTable)GetTable()).GetTableData(index, COURSE_ORDER_BY_FIELD);
      
      // Gives a URN such as "urn:norbera:all:detail:course:" followed by the course id.
      String urn = "urn:norbera:all:";
      urn += "detail:"; 
      urn += tableName;
      urn += ":";
      urn += courseData.GetId();
      
      NorbeRaLaunchFactory.LaunchURN(this, urn, this);
   }
}
