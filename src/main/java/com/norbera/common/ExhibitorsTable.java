package com.norbera.common;

/**
 * Exhibitor table keyed by id. The type (exhibitor category) and metaid1..metaid4 selectors are
 * columns of the main table, so no index tables are joined.
 */
public class ExhibitorsTable extends NorbeRaTable {

	ExhibitorsTable(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "id";
		tableSearchField = "title";
		tableSearchFields.add("title");
		tableSearchFields.add("description");
		tableOrderField = "title";
		orderNoCase = true;

		AddTable("exhibitors");

		// Parallel lists, one entry per table added above.
		tablePrimaryDataFieldList.add("id");
		tableAlternateNameFieldList.add("");

		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new ExhibitorData());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new ExhibitorData());
		}
	}

	public TableData CreateDataObject() {
		return new ExhibitorData();
	}

	public String GetTitleFromData(TableData tableData) {
		return ((ExhibitorData) tableData).GetTitle();
	}
}
