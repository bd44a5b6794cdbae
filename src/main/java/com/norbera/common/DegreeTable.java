package com.norbera.common;

public class DegreeTable extends NorbeRaTable
{
    DegreeTable(NorbeRaDatabase database, String name)
    {
    	super(database, name);
    	
    	tablePrimaryKey = "_id";
    	tableSearchField = "title";
        // Database: Table and indexed field names...
    	AddTable("degree");
        AddTable("degree_metadata1_index");

        // Table primary data field names...
        tablePrimaryDataFieldList.add("");
        // The entries pair by index with the added tables. The main table gets an empty field, and
        // the index table gets metadata1.
        tablePrimaryDataFieldList.add("metadata1");

        // Put in blank data rows...
        for( int i = 0 ; i < maxRowsToStore ; i++ )
        {
            // Slots are pre-filled with DegreeData, which is the type the degree screens cast rows
            // to.
            tableDataList.add(new DegreeData());
        }
        for( int i = 0 ; i < searchMaxRowsToStore ; i++ )
        {
            searchTableDataList.add(new DegreeData());
        }
    }	
}
