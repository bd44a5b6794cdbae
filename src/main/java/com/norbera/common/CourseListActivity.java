/*
 * Lists the title of every row in the course table, each with the same paper icon.
 * BeforeActivityCreated gets the database and course table, which the list callbacks then read.
 * Tapping a row starts the "Course" activity with the row position as its "type" extra, unless
 * CreateIntent returns null.
 */
package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class CourseListActivity extends NorbeRaActivity implements DefinesBasicListViewHandler
{
   CourseData courseData = null;
   CourseTable courseTable = null;
   NorbeRaDatabase epDatabase = null;
   
   @Override
   public void CallDidYouKnow(final android.content.Context context, int type) {}
   
   @Override
   protected boolean BuildActivityAfterViewsCreated() { return true; } 
   
   @Override
   protected boolean BeforeActivityCreated(Bundle savedInstanceState)
   {
      Context context = this.getBaseContext();
      epDatabase = ApplicationData.GetDatabase(context);
      courseTable = (CourseTable) ApplicationData.GetTable(this, "course");
      return true;
   }
   
   /**
    * Reports zero rows when no database was obtained.
    */
   public int NumDefinesListViewItems() { return epDatabase == null ? 0 : courseTable.GetNumItems(); }
   public String DefinesListViewIcon(int index) { return "icon_paper"; }
   public String DefinesListViewText(int index)
   {
      // Loads the row at index into a new courseData, passing "title" as the ordering field in the
      // same way the results list does.
      courseData = (CourseData)courseTable.GetTableData(index, "title");
      return courseData.GetTitle();
   }
   public void DefinesListViewOnItemClick(View view, int index)
   {
      Intent intent = CreateIntent(getBaseContext(), "Course");
      if (intent == null)
         return;
      intent.putExtra("type", index);
      startActivityForResult(intent, 0);
   }
   
   @Override protected boolean HasHandler() { return true; }
   /**
    * Registers this activity as the handler of the basic list view so the callbacks above are
    * used.
    */
   @Override protected DefinesView SetHandler(DefinesView definesView) { ((DefinesBasicListView)definesView).SetHandler(this); return definesView; }
}
