package com.norbera.common;

/**
 * K12 course catalogue, keyed by _id and read by column index into K12Data.
 */
public class K12Table extends NorbeRaTable {

	K12Table(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "_id";
		tableSearchField = "course_title";
		tableSearchFields.add("course_title");
		tableOrderField = "course_title";

		AddTable("k12");

		// The main table has no data field of its own, as in CourseTable.
		tablePrimaryDataFieldList.add("");
		tableAlternateNameFieldList.add("");

		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new K12Data());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new K12Data());
		}
	}

	public TableData CreateDataObject() {
		return new K12Data();
	}
}
