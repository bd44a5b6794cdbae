/*
 * Describes the course table: its primary key is _id, its search field is title, and it spans the
 * course table plus three index tables. The constructor also preallocates CourseData row objects
 * for normal and search results. GetFullNameFromFieldItem turns stored field codes into labels for
 * display.
 */
package com.norbera.common;

public class CourseTable extends NorbeRaTable 
{
   CourseTable(NorbeRaDatabase epDatabase, String tableName) 
   {
      super(epDatabase, tableName);
      
      tablePrimaryKey = "_id";
      tableSearchField = "title";
     
      AddTable("course");
      AddTable("course_category_index");
      AddTable("course_metadata1_index");
      AddTable("course_metadata2_index");
      
      // Entries pair in order with the tables added above, so course_category_index goes with
      // categoryid, and the course table itself has an empty field.
      tablePrimaryDataFieldList.add("");
      tablePrimaryDataFieldList.add("categoryid");
      tablePrimaryDataFieldList.add("metadata1");
      tablePrimaryDataFieldList.add("metadata2");

      for(int idx=0; idx<maxRowsToStore; ++idx)
         tableDataList.add(new CourseData());
            
      for(int idx=0; idx<searchMaxRowsToStore; ++idx)
         searchTableDataList.add(new CourseData());
   }
   
   /**
    * A null item means no selection and shows "All". For metadata1, known codes map to level
    * names, e.g. "grad" becomes "Graduate", and any unknown code becomes "N/A". Items of every
    * other field are returned unchanged.
    */
   String GetFullNameFromFieldItem(String field, String item)
   {
      if(item == null)
         return "All";
      else if(field.equals("metadata1"))
      {
              if(item.equals("ceu"))     return "Continuing Education";
         else if(item.equals("grad"))    return "Graduate";
         else if(item.equals("ugrad"))   return "Undergraduate";
         else if(item.equals("cert"))    return "Certificate";
         else if(item.equals("noncred")) return "Non-Credit";
         else if(item.equals("ceu"))     return "Continuing Education";
         else return "N/A";
      }
      return item;
   }
}
