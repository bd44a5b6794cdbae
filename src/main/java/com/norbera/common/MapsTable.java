package com.norbera.common;

/**
 * Locations keyed by location name: the map file each lies on and the pin position.
 */
public class MapsTable extends NorbeRaTable {

	MapsTable(NorbeRaDatabase db, String name) {
		super(db, name);

		tablePrimaryKey = "location";
		tableSearchField = "location";
		tableSearchFields.add("location");
		tableOrderField = "location";

		AddTable("maps");

		tablePrimaryDataFieldList.add("location");
		tableAlternateNameFieldList.add("");

		for (int idx = 0; idx < maxRowsToStore; idx++) {
			tableDataList.add(new MapsData());
		}
		for (int idx = 0; idx < searchMaxRowsToStore; idx++) {
			searchTableDataList.add(new MapsData());
		}
	}

	public TableData CreateDataObject() {
		return new MapsData();
	}
}
