/*
 * Sets up a NorbeRaTable over the org table, keyed by id, searched and ordered by title, with
 * OrgData objects filled in advance for result rows and search rows.
 */
package com.norbera.common;

/**
 * Organisations of sessions, keyed by the ids that agenda_exhibitor_index.orgid holds.
 */
public class OrgTable extends NorbeRaTable {

	OrgTable(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "id";
		tableSearchField = "title";
		tableSearchFields.add("title");
		tableOrderField = "title";

		AddTable("org");

		tablePrimaryDataFieldList.add("id");
		tableAlternateNameFieldList.add("");

		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new OrgData());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new OrgData());
		}
	}

	public TableData CreateDataObject() {
		return new OrgData();
	}

	/**
	 * The cast throws ClassCastException for any row object that is not an OrgData.
	 */
	public String GetTitleFromData(TableData tableData) {
		return ((OrgData) tableData).GetTitle();
	}
}
