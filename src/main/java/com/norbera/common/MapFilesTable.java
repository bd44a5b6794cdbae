/*
 * Sets up the mapfiles table, keyed, searched and ordered by map name.
 */
package com.norbera.common;

/**
 * Map files keyed by map name, with their size in pixels.
 */
public class MapFilesTable extends NorbeRaTable {

	MapFilesTable(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "map";
		tableSearchField = "map";
		tableSearchFields.add("map");
		tableOrderField = "map";

		AddTable("mapfiles");

		tablePrimaryDataFieldList.add("map");
		tableAlternateNameFieldList.add("");

		// The row lists are filled in advance with one MapFilesData per stored row, up to
		// maxRowsToStore and searchMaxRowsToStore.
		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new MapFilesData());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new MapFilesData());
		}
	}

	public TableData CreateDataObject() {
		return new MapFilesData();
	}
}
