/*
 * Agenda-specific setup of the shared table layer. The constructor sets the key, search and order
 * fields, registers the agenda table and its index tables, pairs each data field with an alternate
 * name, and preallocates AgendaData rows. The date helpers list distinct dates, and the time
 * searches and the sub-session query build SQL through inherited helpers and run it on epDatabase.
 * Several methods set or clear the "date" selector, and that change stays on the table after they
 * return.
 */
package com.norbera.common;

import java.util.ArrayList;

public class AgendaTable extends NorbeRaTable {
	
	AgendaTable(NorbeRaDatabase inDatabase, String inPrefDBConnString)
	{
		super(inDatabase, inPrefDBConnString);	
		tablePrimaryKey = "sessionid";
		tableSearchField = "title";
		tableOrderField = "start";
		tableSearchFields.add("start");
		tableSearchFields.add("title");
		
		AddTable("agenda");
		AddTable("agenda_category_index");
		AddTable("agenda_exhibitor_index");
		AddTable("agenda_media_index");
		AddTable("agenda_speaker_index");
		AddTable("agenda_metadata1_index");
		AddTable("agenda_metadata2_index");
		
		AddTable("agenda");
		
		// The two lists are filled in step, so the field and alternate name at the same index
		// belong together; only "parent" has a non-empty alternate, "children".
		tablePrimaryDataFieldList.add("sessionid");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("categoryid");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("orgid");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("mediaid");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("personid");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("metaid1");
		tableAlternateNameFieldList.add("");
		tablePrimaryDataFieldList.add("metaid2");
		tableAlternateNameFieldList.add("");
		
		tablePrimaryDataFieldList.add("parent");
		tableAlternateNameFieldList.add("children");
		
		// Rows are created in advance, and the result lists are filled up to their preallocated
		// size.
		for (int idx=0; idx<maxRowsToStore; idx++)
			tableDataList.add(new AgendaData());
		
		for (int idx = 0; idx < searchMaxRowsToStore; idx++)
		{
			searchTableDataList.add(new AgendaData());
		}
	}
	/**
	 * Every date helper clears the date selector first so the distinct list covers all days, and
	 * that leaves the table without a date selector afterwards.
	 */
	int GetNumDays() {
		ClearSelector("date");
		ArrayList<String> dateList = GetDistinctValueList("date");
		return dateList.size();
	}
	/**
	 * Returns the position of day in the distinct date list, or -1 when no date matches exactly.
	 */
	int GetDayIndex(String day) {
		ClearSelector("date");
		ArrayList<String> dateList = GetDistinctValueList("date");
		for(int idx = 0; idx < dateList.size(); idx++)
		{
			String dbDate = dateList.get(idx);
			if(dbDate.equals(day))
				return idx;
		}
		return -1;
	}
	/**
	 * An index at or past the end returns an empty string instead of a date.
	 */
	String GetDayDate(int index) {
		ClearSelector("date");
		ArrayList<String> dateList = GetDistinctValueList("date");
		if(index < dateList.size())
			return dateList.get(index);
		return "";
	}
	/**
	 * Loads the sessions whose parent is sessionId into dataList. The statement is built in a
	 * one-element array so the helper methods can append to it. The row count is limited to
	 * dataList.size(), so the caller must presize the list.
	 */
	int GetSubSessionList(String sessionId, String subOrderField, ArrayList<TableData> dataList) {
		int cnt = 0;
		
		if (epDatabase == null)
	    	return cnt;
		
		String sqlStatement[] = new String[1];
		sqlStatement[0] = "";
		SelectAllConcat(sqlStatement, "sessionid");	
		FromAll(sqlStatement);
		// escape quotes so the id stays inside the SQL string literal
		String safeSessionId = sessionId == null ? null : sessionId.replace("'", "''");
		// A null id is concatenated as the text null, so the query then matches a parent equal to
		// 'null'. An id such as O'Brien becomes O''Brien.
		sqlStatement[0] += "WHERE a.parent = '" + safeSessionId + "' ";
				
		// AND is added only when selectors exist; WhereIn is applied in both branches.
		if (SelectorsEmpty() == false){
			sqlStatement[0] += " AND ";
			WhereSelectors(sqlStatement, false);
			WhereIn(sqlStatement, false);
		}
		else {
			WhereIn(sqlStatement, false);
		}
				
		GroupBy(sqlStatement);

		// The sub-order field is qualified with the alias of the table that holds it, so results
		// are ordered by the agenda start time and then by that field.
		String sub_order_field = GetTableAliasFromFieldName(subOrderField) + "." + subOrderField;
		sqlStatement[0] += " ORDER BY a.start, " + sub_order_field;
		
		cnt = epDatabase.GetItemList(sqlStatement[0], "", 0, dataList.size(), dataList);	    	
		return cnt;
	}
	 /**
	  * Leaves the date selector set to day after it returns, and fills at most
	  * agendaDataList.size() rows.
	  */
	 int SearchTime( String day, String searchTimeStart, String searchTimeStop, ArrayList<TableData> agendaDataList, boolean mapOnly ) {
	    	int retVal = 0;
	    	
	    	if (epDatabase == null)
	    		return retVal;
	    	
	    	// build time search query
	    	AddSelector("date", day);
	    	String sqlStatement = BuildTimeSearchQuery("start", searchTimeStart, "start", searchTimeStop, mapOnly);
        	retVal = epDatabase.GetItemList(sqlStatement, "start", 0, agendaDataList.size(), agendaDataList);
        	
	    	return retVal;
	    }
	 /**
	  * Returns the value of the database's GetList call, or false when no database is open.
	  */
	 boolean SearchTimeIds( String day, String searchTimeStart, String searchTimeStop, String id, String primaryOrder, String secondaryOrder, ArrayList<String> list, boolean mapOnly ) {
			boolean retVal = false;
			if (epDatabase == null)
				return retVal;
			
	    	AddSelector("date", day);
			String sqlStatement = BuildTimeSearchQueryForIds("start", searchTimeStart, "start", searchTimeStop, mapOnly);
	        retVal = epDatabase.GetList(sqlStatement, id, primaryOrder, secondaryOrder, list, true);
			return retVal;
		}
	 /**
	  * Used to presize result lists before SearchTime, and it sets the same date selector that
	  * SearchTime does.
	  */
	 int SearchTimeCount( String day, String searchTimeStart, String searchTimeStop ) {
	    	int retVal = 0;
	    	
	    	if (epDatabase == null)
	    		return retVal;
	    	
	    	// build time search query
	    	AddSelector("date", day);
	        String sqlStatement = BuildSearchTimeCountQuery("start", searchTimeStart, "start", searchTimeStop);
	        
	        retVal = epDatabase.GetNumItems(sqlStatement);
	        
	        return retVal;
	    }
}
