/*
 * Builds SQLite query text for a main table and any number of joined tables, runs it through the
 * shared database object and caches the results. Callers register tables with AddTable and fill
 * the parallel field and alias lists, set the primary key, then narrow results with selectors
 * (field/value filters, optionally ';'-separated and wrapped in a function) and a WHERE IN id
 * list. Each builder writes into a single-element String array that the Select/From/Where/Group
 * helpers append to in SQL clause order. Fetch methods compare the built text with the last one
 * run and return the stored list or count when they match. Row data is loaded in 50-row blocks
 * whose bounds live in one-element arrays.
 */
package com.norbera.common;

import java.util.ArrayList;

public abstract class NorbeRaTable {


	protected NorbeRaDatabase epDatabase;		// Database queried by this table
	int maxRowsToStore;								// Number of rows cached per block of table data
	int searchMaxRowsToStore;						// Number of rows cached per block of search data

	String lastListQuery;							// Comparison variable for caching table data
	String lastSelectorQuery;						// Comparison variable for caching selector values
	String lastIdQuery;								// Comparison variable for caching id data
	String lastIdListQuery;							// Comparison variable for caching id list data
	String lastCountQuery;							// Comparison variable for caching count
	int queryCount;									// Count from count query

	String name = "";        						// Table name, used for debugging.
	/**
	 * Bounds are one-element arrays so GetCachedTableData can move them through its parameters;
	 * upper == lower == 0 is read as an empty cache.
	 */
	int[] lower = new int[1];                       // Lower bound of current cached rows of tableNameList data
	int[] upper = new int[1];                       // Upper bound of current cached rows of tableNameList data
	ArrayList<TableData> tableDataList = new ArrayList<TableData>();    // The list of tableNameList data

	/**
	 * Bounds for the search cache, kept apart from lower/upper so paging through search results
	 * does not discard the cached table rows.
	 */
	int[] searchLower = new int[1];                 // Lower bound of current cached rows of search data
	int[] searchUpper = new int[1];                 // Upper bound of current cached rows of search data
	ArrayList<TableData> searchTableDataList = new ArrayList<TableData>();  // The list of search data

	/**
	 * Index 0 is the main table, always aliased "a". tablePrimaryDataFieldList and
	 * tableNameAliasList are read with the same index, so each needs an entry for every table
	 * added here.
	 */
	ArrayList<String> tableNameList = new ArrayList<String>();
	ArrayList<String> tablePrimaryDataFieldList = new ArrayList<String>();	// Field that is the main detailed item of this entry
	ArrayList<String> tableAlternateNameFieldList = new ArrayList<String>();// Alternate result name for the main detailed item
	ArrayList<String> tableNameAliasList = new ArrayList<String>();

	/**
	 * When true, GetTableData(int, String) adds COLLATE LOCALIZED to its ordering.
	 */
	boolean orderNoCase;

	String tableOrderField = "";		// field to order return data; "" leaves the order to SQLite
	String tablePrimaryKey;			// all tables can have their entries uniquely identified with an id field
	String tableSearchField;
	ArrayList<String> tableSearchFields;

	String valueListQuery = "";						// Comparison variable for caching values
	ArrayList<String> valueList = new ArrayList<String>();
	/**
	 * One-element array so the last distinct-values query can be compared and replaced in place;
	 * "" means nothing is cached.
	 */
	String distinctValueListQuery[] = new String[1];
	ArrayList<String> distinctValueList = new ArrayList<String>();

	String selectorQuery[] = new String[1];		// Buffer for the selector query
	String listQuery[] = new String[1];			// Buffer for the table query
	String idQuery[] = new String[1];			// Buffer for the id query
	String searchQuery[] = new String[1];		// Buffer for the search query
	String countQuery[] = new String[1];		// Buffer for the count query
	String idListQuery[] = new String[1];		// Buffer for the id list query
	/**
	 * Shared result list for the GetIdList variants; callers get this same object back, so a later
	 * query with different text clears and refills the list they hold.
	 */
	ArrayList<String> idList = new ArrayList<String>();

	// Filters
	// id's for courses, etc
	ArrayList<String> whereInList = new ArrayList<String>();
	// selectors
	ArrayList<String> selectorFieldArray = new ArrayList<String>();
	/**
	 * selectorFieldArray, selectorFieldValueArray and selectorFieldWrapperArray are parallel:
	 * entry i of each describes the same selector, so every add or remove touches all three at one
	 * index.
	 */
	ArrayList<String> selectorFieldValueArray = new ArrayList<String>();
	ArrayList<String> selectorFieldWrapperArray = new ArrayList<String>();

	/**
	 * Starts both caches empty (bounds 0,0) with a block size of 50 rows, and leaves the
	 * distinct-values cache empty.
	 */
	NorbeRaTable(NorbeRaDatabase db, String p_name) {
		name = p_name;
		maxRowsToStore = 50;
		lower[0] = 0;
		upper[0] = 0;
		searchMaxRowsToStore = 50;
		searchLower[0] = 0;
		searchUpper[0] = 0;
		epDatabase = db;
		tableSearchFields = new ArrayList<String>();
		distinctValueListQuery[0] = "";
	}

	/**
	 * Replaces the database used by every later query; cached query strings and rows are kept.
	 */
	void Init(NorbeRaDatabase db) {
		epDatabase = db;
	}

	NorbeRaDatabase GetDatabase() {
		return epDatabase;
	}

	public TableData CreateDataObject() {
		return null;
	}

	// Stores an ArrayList of id's for queries such as SELECT ... WHERE field IN (...)
	void SetWhereIn(ArrayList<String> arrayList) {
		// Copies the ids element by element, so later changes to the caller's list do not change
		// the filter.
		whereInList.clear();
		for (int i = 0; i < arrayList.size(); i++) {
			whereInList.add(arrayList.get(i));
		}
	}

	// Clears the stored id's used for WHERE ... IN (...) queries
	void ClearWhereIn() {
		whereInList.clear();
	}

	public String GetTitleFromData(TableData tableData) {
		return "";
	}

	/**
	 * True only when no selector has been added. SelectorsEmpty also returns true when selectors
	 * exist but every value is "".
	 */
	boolean SelectorsNotSet() {
		return (selectorFieldValueArray.size() == 0);
	}

	/**
	 * Scans every value; one non-empty value is enough to return false. No selectors at all also
	 * gives true.
	 */
	boolean SelectorsEmpty() {
		boolean foundNotEmpty = false;

		if (selectorFieldValueArray.size() != 0) {
			for (int selector_index = 0; selector_index < selectorFieldValueArray.size(); selector_index++) {
				if (selectorFieldValueArray.get(selector_index).equals("")) {
				} else {
					foundNotEmpty = true;
				}
			}
		}
		return !foundNotEmpty;
	}

	/**
	 * Also drops both cached value lists and their query strings, so the next value lookup queries
	 * the database again.
	 */
	boolean ClearSelectors() {
		selectorFieldArray.clear();
		selectorFieldValueArray.clear();
		selectorFieldWrapperArray.clear();
		valueList.clear();
		valueListQuery = "";
		distinctValueList.clear();
		distinctValueListQuery[0] = "";
		return true;
	}

	int GetNumSelectors() {
		return (selectorFieldArray.size());
	}

	/**
	 * Returns "" for an index past the end rather than throwing.
	 */
	String GetSelectorFieldName(int index) {
		if (index < selectorFieldArray.size()) {
			return (selectorFieldArray.get(index));
		} else {
			return "";
		}
	}

	/**
	 * Returns "" when no table has been added.
	 */
	String GetTableName() {
		if (tableNameList.size() > 0) {
			return (tableNameList.get(0));
		} else {
			return ("");
		}
	}

	boolean AddTable(String table_name) {
		tableNameList.add(table_name);
		StringBuffer str = new StringBuffer();
		// The alias is the letter at the table's position, so the first table gets "a", the second
		// "b" and the third "c". FromMain, FromSelected and FromAll hard-code "a" for the main
		// table.
		str.append((char) ('a' + (char) (tableNameList.size() - 1)));
		tableNameAliasList.add(str.toString());
		return true;
	}

	void PrintSelectors() {
		int num = selectorFieldValueArray.size();
		for (int i = 0; i < num; i++) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "field=" + selectorFieldArray.get(i) + " val=" + selectorFieldValueArray.get(i));
		}
	}

	/**
	 * An existing selector for the same field is overwritten in place and keeps its position. A
	 * new field is appended to all three parallel lists.
	 */
	boolean AddSelector(String field_name, String field_val, String wrapper) {
		if (ApplicationData.EP_DEBUG)
			android.util.Log.i("NorbeRaTable", "AddSelector(" + field_name + ", " + field_val + ")");

		// may already exist, if so use it!
		int num = selectorFieldValueArray.size();
		for (int index = 0; index < num; index++) {
			if (selectorFieldArray.get(index).equals(field_name)) {
				selectorFieldArray.set(index, field_name);
				selectorFieldValueArray.set(index, field_val);
				selectorFieldWrapperArray.set(index, wrapper);
				return true;
			}
		}

		// if here, then it doesn't exist
		selectorFieldArray.add(field_name);
		selectorFieldValueArray.add(field_val);
		selectorFieldWrapperArray.add(wrapper);
		return true;
	}

	boolean AddSelector(String field_name, String field_val) {
		return AddSelector(field_name, field_val, "");
	}

	/**
	 * Removes only the first selector with this name. The break is required because removal shifts
	 * the later entries down while max still holds the old size.
	 */
	boolean ClearSelector(String field_name) {
		if (ApplicationData.EP_DEBUG)
			android.util.Log.i("NorbeRaTable", "ClearSelector(" + field_name + ")");
		int max = selectorFieldValueArray.size();
		boolean found = false;

		for (int index = 0; index < max; index++) {
			if (selectorFieldArray.get(index).equals(field_name)) {
				found = true;
				selectorFieldValueArray.remove(index);
				selectorFieldArray.remove(index);
				selectorFieldWrapperArray.remove(index);
				break;
			}
		}

		// return true if value was removed
		return (found);
	}

	/**
	 * Behaves the same as ClearSelector. It returns false when the field has no selector.
	 */
	boolean RemoveSelector(String field_name) {
		if (ApplicationData.EP_DEBUG)
			android.util.Log.i("NorbeRaTable", "RemoveSelector(" + field_name + ")");

		int index;
		boolean found = false;

		for (index = 0; index < selectorFieldValueArray.size(); index++) {
			if (selectorFieldArray.get(index).equals(field_name)) {
				found = true;
				selectorFieldValueArray.remove(index);
				selectorFieldArray.remove(index);
				selectorFieldWrapperArray.remove(index);
				break;

			}
		}

		return (found);

	}

	/**
	 * Returns "" both when the field has no selector and when its value is "", so callers cannot
	 * tell those two cases apart.
	 */
	String GetSelectorValue(String field_name) {
		String retstr = "";
		int index;

		for (index = 0; index < selectorFieldValueArray.size(); index++) {
			if (selectorFieldArray.get(index).equals(field_name)) {
				if (ApplicationData.EP_DEBUG)
					android.util.Log.i("NorbeRaTable", "GetSelectorValue(" + field_name + ") =" + selectorFieldValueArray.get(index));
				retstr = selectorFieldValueArray.get(index);
				break;
			}
		}

		return (retstr);
		}

		/**
		 * Only changes an existing selector; an unknown field returns false and nothing is added,
		 * unlike AddSelector.
		 */
		boolean SetSelectorValue(String field_name, String field_val) {
			int index;
			boolean found = false;

			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "SetSelectorValue(" + field_name + ", " + field_val + ")");

			for (index = 0; index < selectorFieldValueArray.size(); index++) {
				if (selectorFieldArray.get(index).equals(field_name)) {
					found = true;
					selectorFieldValueArray.set(index, field_val);
					break;

				}
			}

			return (found);

		}

		/**
		 * Finds the first non-main table whose primary data field matches and returns its alias. A
		 * field held by the main table, or not found at all, falls back to "a". Example: tables
		 * [t1, t2], fields [f1, f2]: "f2" gives "b", while "f1" and "x" give "a".
		 */
		String GetTableAliasFromFieldName(String field) {
			int i;
			for (i = 0; i < tableNameList.size(); i++) {
				if (tablePrimaryDataFieldList.get(i).equals(field) && (!tableNameList.get(i).equals(tableNameList.get(0)))) {
					break;
				}
			}
			if (i == tableNameList.size()) {
				return (tableNameAliasList.get(0));
			} else {
				return (tableNameAliasList.get(i));
			}
		}

		/**
		 * Unlike the alias lookup it does not skip the main table, and an unknown field maps to
		 * the main table's name.
		 */
		String GetTableNameFromFieldName(String field) {
			int i;
			for (i = 0; i < tableNameList.size(); i++) {
				if (tablePrimaryDataFieldList.get(i).equals(field)) {
					break;
				}
			}
			if (i == tableNameList.size()) {
				return (tableNameList.get(0));
			} else {
				return (tableNameList.get(i));
			}
		}

		/*
		 * 	Query builder helper functions
		 * 	Pass in an array of a single element holding the query string to have it edited directly.
		 */

		String SelectCount(String query[]) {
			// Resets the buffer, so a count query must start with this call.
			query[0] = "";
			query[0] += "SELECT ";
			query[0] += "COUNT(*) ";
			return (query[0]);
		}

		/**
		 * Appends to the buffer without clearing it, so the caller must first set it to "". It
		 * always selects the primary key.
		 */
		String SelectId(String field, String queryStr[]) {
			queryStr[0] += "SELECT a.";
			queryStr[0] += tablePrimaryKey;
			queryStr[0] += " ";
			return (queryStr[0]);
		}

		/**
		 * Qualifies the column with the table name rather than an alias, to match
		 * FromCorrespondingTable, which gives no alias. Example: wrapper "UPPER", field f in table
		 * t gives "SELECT DISTINCT UPPER(t.f) ".
		 */
		String SelectDistinctFieldFromTable(String field, String queryStr[], String wrapper) {
			queryStr[0] = "";
			queryStr[0] += "";
			queryStr[0] += "SELECT DISTINCT ";
			if (wrapper.length() != 0) {
				queryStr[0] += wrapper;
				queryStr[0] += "(";
			}
			queryStr[0] += GetTableNameFromFieldName(field);
			queryStr[0] += ".";
			queryStr[0] += field;
			if (wrapper.length() != 0)
				queryStr[0] += ")";
			queryStr[0] += " ";
			return (queryStr[0]);
		}


		String SelectDistinctFieldFromTable(String field, String queryStr[]) {
			return SelectDistinctFieldFromTable(field, queryStr, "");
		}

		/**
		 * Qualifies the column with an alias, for use with FromAll or FromSpecifiedTables where
		 * aliases are declared.
		 */
		String SelectDistinctField(String field, String queryStr[], String wrapper) {
			queryStr[0] = "";
			queryStr[0] += "SELECT DISTINCT ";
			if (wrapper.length() != 0) {
				queryStr[0] += wrapper;
				queryStr[0] += "(";
			}
			queryStr[0] += GetTableAliasFromFieldName(field);
			queryStr[0] += ".";
			queryStr[0] += field;
			if (wrapper.length() != 0)
				queryStr[0] += ")";
			queryStr[0] += " ";
			return (queryStr[0]);
		}

		String SelectDistinctField(String field, String queryStr[]) {
			return SelectDistinctField(field, queryStr, "");
		}


		/**
		 * Resets the buffer through SelectAllConcat, so it must be the first helper in a builder.
		 */
		String SelectAll(String queryStr[], String forceField) {
			return SelectAllConcat(queryStr, forceField);
		}

		// Selects all fields of the main table; joined table values are combined with GROUP_CONCAT.

		String SelectAllConcat(String queryStr[], String forceField) {

			int i;
			queryStr[0] = "";
			queryStr[0] += "SELECT ";

			// Example with tables [t1, t2], fields [f1, f2] and forceField "": "SELECT a.*,
			// GROUP_CONCAT(DISTINCT b.f2) AS f2 ". Without GroupBy the GROUP_CONCAT would collapse
			// every row into one.
			for (i = 0; i < tableNameList.size(); i++) {
				// First item gets "*"
				if (i == 0) {
					if (tableNameList.size() > 1) {
						queryStr[0] += "a.*, ";
					} else {
						queryStr[0] += "a.* ";
					}
					// All other items get data concatenated
				} else {
					// A field matching forceField is selected directly
					// instead of being combined with GROUP_CONCAT
					if (forceField.length() > 0 && tablePrimaryDataFieldList.get(i).equals(forceField)) {
						queryStr[0] += " ";
						queryStr[0] += tableNameAliasList.get(i);
						queryStr[0] += ".";
						queryStr[0] += tablePrimaryDataFieldList.get(i);
						queryStr[0] += "";
						queryStr[0] += " AS ";
						queryStr[0] += tablePrimaryDataFieldList.get(i);
						queryStr[0] += " ";
					} else {
						queryStr[0] += "GROUP_CONCAT(DISTINCT ";
						queryStr[0] += tableNameAliasList.get(i);
						queryStr[0] += ".";
						// If this is the main table again, use the main table's data field
						if (tableNameList.get(i).equals(tableNameList.get(0))) {
							queryStr[0] += tablePrimaryDataFieldList.get(0);
						} else {
							// Otherwise use this table's data field
							queryStr[0] += tablePrimaryDataFieldList.get(i);
						}
						queryStr[0] += ")";
						queryStr[0] += " AS ";
						// The alternate name is used only when an entry exists at this index and
						// is non-empty; otherwise the column is named after the data field.
						if (i < tableAlternateNameFieldList.size() && tableAlternateNameFieldList.get(i).length() > 0) {
							queryStr[0] += tableAlternateNameFieldList.get(i);
						} else {
							queryStr[0] += tablePrimaryDataFieldList.get(i);
						}
						queryStr[0] += " ";
					}
					// A comma separates joined columns; the main "a.*" adds its own comma when
					// more tables follow.
					if (i != (tableNameList.size() - 1))
						queryStr[0] += ",";
				}
			}

			return (queryStr[0]);
		}

		/**
		 * Collapses joined rows to one row per main-table key, which the GROUP_CONCAT columns and
		 * the count subquery rely on.
		 */
		String GroupBy(String queryStr[]) {
			queryStr[0] += " GROUP BY a.";
			queryStr[0] += tablePrimaryKey;
			queryStr[0] += " ";
			return (queryStr[0]);
		}

		String FromMain(String queryStr[]) {
			queryStr[0] += "FROM ";
			queryStr[0] += tableNameList.get(0);
			queryStr[0] += " a ";
			return (queryStr[0]);
		}

		/**
		 * Adds no alias, so it must be paired with SelectDistinctFieldFromTable, which uses the
		 * bare table name.
		 */
		String FromCorrespondingTable(String field, String queryStr[]) {
			queryStr[0] += "FROM ";
			queryStr[0] += GetTableNameFromFieldName(field);
			queryStr[0] += " ";
			return (queryStr[0]);
		}

		// Starts with the table of the first field, and only joins the tables of the other given fields
		String FromSpecifiedTables(ArrayList<String> fieldList, String queryStr[]) {
			int index;

			// With no fields nothing is appended and "" is returned, so the caller's buffer is
			// left without a FROM clause.
			if (fieldList.size() == 0) {
				return "";
			}

			// Every later join is keyed on the first field's alias, which need not be "a".
			String firstTableAlias = GetTableAliasFromFieldName(fieldList.get(0));

			queryStr[0] += "FROM ";
			queryStr[0] += GetTableNameFromFieldName(fieldList.get(0));
			queryStr[0] += " ";
			queryStr[0] += firstTableAlias;
			queryStr[0] += " ";
			ArrayList<String> joinedAliases = new ArrayList<String>();
			joinedAliases.add(firstTableAlias);

			// Example with fields [f1, f2, f3], where f2 and f3 live in table b: "FROM t1 a LEFT
			// OUTER JOIN t2 b ON a.key = b.key ", with the second b skipped.
			for (index = 1; index < fieldList.size(); index++) {

				// Get the table name and alias from the filter field
				String tableName = GetTableNameFromFieldName(fieldList.get(index));
				String tableAlias = GetTableAliasFromFieldName(fieldList.get(index));
				// A table is joined once, however many of the fields it holds
				if (joinedAliases.contains(tableAlias))
					continue;
				joinedAliases.add(tableAlias);

				// The JOIN to the next table
				queryStr[0] += "LEFT OUTER JOIN ";
				queryStr[0] += tableName;
				queryStr[0] += " ";
				queryStr[0] += tableAlias;
				queryStr[0] += " ON ";
				queryStr[0] += firstTableAlias;
				queryStr[0] += ".";
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " = ";
				queryStr[0] += tableAlias;
				queryStr[0] += ".";
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " ";
			}
			return (queryStr[0]);
		}

		// Only joins the tables required for the non-empty selectors
		String FromSelected(String queryStr[]) {
			int index;

			queryStr[0] += "FROM ";
			queryStr[0] += tableNameList.get(0);
			queryStr[0] += " a ";

			// Joins only for selectors with a value whose field lives outside the main table,
			// matching the default filter in WhereSelectors. Two selectors on one joined table
			// each add a join with the same alias.
			for (index = 0; index < selectorFieldArray.size(); index++) {
				if (selectorFieldValueArray.get(index).equals("")) {
					continue;
				}
				String tableName = GetTableNameFromFieldName(selectorFieldArray.get(index));
				if (tableName.equals(tableNameList.get(0))) {
					continue;
				}
				String tableAlias = GetTableAliasFromFieldName(selectorFieldArray.get(index));
				queryStr[0] += "LEFT OUTER JOIN ";
				queryStr[0] += tableName;
				queryStr[0] += " ";
				queryStr[0] += tableAlias;
				queryStr[0] += " ON ";
				queryStr[0] += "a.";
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " = ";
				queryStr[0] += tableAlias;
				queryStr[0] += ".";
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " ";
			}
			return (queryStr[0]);
		}

		// Joins ALL Tables.
		// All fields will always be returned
		String FromAll(String queryStr[]) {
			int i;
			queryStr[0] += "FROM ";
			queryStr[0] += tableNameList.get(0);
			queryStr[0] += " a ";

			// LEFT OUTER joins keep main rows with no match in a joined table, so counts and lists
			// are not narrowed by the joins alone.
			for (i = 1; i < tableNameList.size(); i++) {
				queryStr[0] += "LEFT OUTER JOIN ";
				queryStr[0] += tableNameList.get(i);
				queryStr[0] += " ";
				queryStr[0] += tableNameAliasList.get(i);
				queryStr[0] += " ON ";
				queryStr[0] += "a.";
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " = ";
				queryStr[0] += tableNameAliasList.get(i);
				queryStr[0] += ".";
				// A table listed again as the main table is a self-join on its data field instead
				// of the key; this pairs with the same case in SelectAllConcat.
				if (tableNameList.get(i).equals(tableNameList.get(0))) {
					queryStr[0] += tablePrimaryDataFieldList.get(i);
				} else {
					queryStr[0] += tablePrimaryKey;
				}
				queryStr[0] += " ";
			}
			return (queryStr[0]);
		}

		/**
		 * Sorts by tableOrderField qualified with its table's alias.
		 */
		String OrderBy(String sql[]) {
			sql[0] += " ORDER BY ";
			sql[0] += GetTableAliasFromFieldName(tableOrderField);
			sql[0] += ".";
			sql[0] += tableOrderField;
			return (sql[0]);
		}

		String OrderByField(String sql[], String orderField) {
			sql[0] += " ORDER BY ";
			sql[0] += GetTableAliasFromFieldName(orderField);
			sql[0] += ".";
			sql[0] += orderField;
			return (sql[0]);
		}

		// Requires id query or selector query is made first
		String WhereIn(String queryStr[], boolean first) {
			if (whereInList.size() > 0) {
				// first chooses WHERE or AND, so the caller must know whether an earlier clause
				// already opened WHERE. An empty id list appends nothing at all.
				if (first) {
					queryStr[0] += " WHERE a.";
				} else {
					queryStr[0] += " AND a.";
				}
				queryStr[0] += tablePrimaryKey;
				queryStr[0] += " IN (";

				// Each id is wrapped in single quotes, e.g. [1, 2] gives "a.key IN ('1','2') ".
				for (int i = 0; i < whereInList.size(); i++) {
					if (i != 0) {
						queryStr[0] += ",";
					}
					queryStr[0] += "'";
					queryStr[0] += whereInList.get(i);
					queryStr[0] += "'";
				}
				queryStr[0] += ") ";
			}
			return (queryStr[0]);
		}

		/**
		 * Opens its own WHERE and ORs one LIKE test per field, pairing field[i] with term[i], so
		 * term needs at least as many entries as field.
		 */
		String WhereSearch(String[] field, String[] term, String queryStr[]) {
			int index;
			queryStr[0] += "WHERE ";
			for (index = 0; index < field.length; index++) {
				queryStr[0] += "a.";
				queryStr[0] += field[index];
				queryStr[0] += " LIKE '%";
				// Quotes in the search term are doubled so they stay inside the SQL literal
				queryStr[0] += (term[index] != null ? term[index].replace("'", "''") : term[index]);
				queryStr[0] += "%'";
				if (index < (field.length - 1)) {
					queryStr[0] += " OR ";
				}
			}
			return (queryStr[0]);
		}

		/**
		 * Opens its own WHERE; the range takes start inclusive and stop exclusive, and both sides
		 * are compared as quoted text.
		 */
		String WhereTimeBetween(String startField, String startTime, String stopField, String stopTime, String queryStr[]) {
			queryStr[0] += "WHERE a.";
			queryStr[0] += startField;
			queryStr[0] += " >= '";
			queryStr[0] += startTime;
			queryStr[0] += "' AND a.";
			queryStr[0] += stopField;
			queryStr[0] += " < '";
			queryStr[0] += stopTime;
			queryStr[0] += "' ";
			return (queryStr[0]);
		}


		String WhereId(String idVal, String queryStr[]) {

			queryStr[0] += "WHERE a.";
			queryStr[0] += tablePrimaryKey;
			// An id containing a single quote is put in double quotes instead, e.g. O'Brien
			// becomes = "O'Brien".
			if (idVal.contains("'")) {
				queryStr[0] += " =\"";
				queryStr[0] += idVal;
				queryStr[0] += "\" ";
			} else {
				queryStr[0] += " ='";
				queryStr[0] += idVal;
				queryStr[0] += "' ";
			}
			return (queryStr[0]);
		}

		String WhereId(String field_name, String field_val, String queryStr[]) {

			String tableAlias = GetTableAliasFromFieldName(field_name);

			queryStr[0] += "WHERE ";
			queryStr[0] += tableAlias;
			queryStr[0] += ".";
			queryStr[0] += field_name;
			queryStr[0] += " ='";
			queryStr[0] += field_val;
			queryStr[0] += "' ";
			return (queryStr[0]);
		}

		String WhereIds(String field_name, String vals, String queryStr[]) {

			String tableAlias = GetTableAliasFromFieldName(field_name);

			queryStr[0] += "WHERE ";
			queryStr[0] += tableAlias;
			queryStr[0] += ".";
			queryStr[0] += field_name;
			queryStr[0] += " IN (";
			// vals is inserted as given, so the caller must pass a ready SQL list such as
			// "'1','2'".
			queryStr[0] += vals;
			queryStr[0] += ") ";
			return (queryStr[0]);
		}

		String WhereSelectors(String queryStr[], boolean first) {
			return WhereSelectors(queryStr, first, null);
		}

		/**
		 * With a filter only the listed fields are used, whatever their values. Without one, empty
		 * selectors on joined tables are skipped because FromSelected did not join them.
		 */
		String WhereSelectors(String queryStr[], boolean first, ArrayList<String> selectorFilter) {
			int i, x;
			String field_name, field_val;

			// Check if we need to filter on select fields
			ArrayList<Integer> selectorIndexArray = new ArrayList<Integer>();

			if (selectorFilter != null) {

				// Only use the selectors whose fields are in the filter
				for (i = 0; i < selectorFieldArray.size(); i++) {
					for (int filterIdx = 0; filterIdx < selectorFilter.size(); filterIdx++) {
						if (selectorFilter.get(filterIdx).equals(selectorFieldArray.get(i))) {
							selectorIndexArray.add(i);
						}
					}
				}

			} else {
				// An empty selector on a joined table is left out, as FromSelected does not join it.
				for (i = 0; i < selectorFieldArray.size(); i++) {
					if (!selectorFieldValueArray.get(i).equals("")
							|| GetTableNameFromFieldName(selectorFieldArray.get(i)).equals(tableNameList.get(0)))
						selectorIndexArray.add(i);
				}
			}

			// WHERE is written only when at least one selector survives the filter; otherwise
			// first has no effect and nothing is appended.
			if (selectorIndexArray.size() > 0) {
				if (first) {
					queryStr[0] += "WHERE ";
				}
			}

			for (i = 0; i < selectorIndexArray.size(); i++) {

				String wrapper = selectorFieldWrapperArray.get(selectorIndexArray.get(i));
				field_name = selectorFieldArray.get(selectorIndexArray.get(i));
				field_val = selectorFieldValueArray.get(selectorIndexArray.get(i));

				// A value "x;y" becomes "( b.f = "x" OR b.f = "y") "; a single value gets no
				// parentheses. "".split(";") gives one empty element, so the zero-length branch is
				// reached only by values made up of nothing but semicolons, such as ";".
				String[] fieldVals = field_val.split(";");
				// No values left after splitting: compare against the whole value
				if (fieldVals.length == 0) {

					if (!wrapper.equals("")) {
						queryStr[0] += wrapper;
						queryStr[0] += "(";
					}

					queryStr[0] += GetTableAliasFromFieldName(field_name);
					queryStr[0] += ".";
					queryStr[0] += field_name;

					if (!wrapper.equals("")) {
						queryStr[0] += ")";
					}
					queryStr[0] += " = \"";
					queryStr[0] += field_val;
					queryStr[0] += "\" ";

				} else {
					// split value seperated by ";"
					if (fieldVals.length > 1) {
						queryStr[0] += "( ";
					}
					for (x = 0; x < fieldVals.length; x++) {

						if (!wrapper.equals("")) {
							queryStr[0] += wrapper;
							queryStr[0] += "(";
						}
						queryStr[0] += GetTableAliasFromFieldName(field_name);
						queryStr[0] += ".";
						queryStr[0] += field_name;

						if (!wrapper.equals("")) {
							queryStr[0] += ")";
						}
						queryStr[0] += " = \"";
						queryStr[0] += fieldVals[x];
						queryStr[0] += "\"";

						if (x < (fieldVals.length - 1)) {
							queryStr[0] += " OR ";
						}
					}
					if (fieldVals.length > 1)
						queryStr[0] += ") ";

				}

				// Selectors are joined with AND; the last one gets no trailing AND.
				if (i != (selectorIndexArray.size() - 1)) {
					queryStr[0] += " AND ";
				}
			}
			return (queryStr[0]);
		}

		/*
		 * 	Queries used by the superclass to communicate with all base tables
		 */

		ArrayList<String> GetIdList(String orderByField) {
			// Caches by query text: an identical query returns idList without touching the
			// database. The two-argument and three-argument variants and GetUpperIdList share
			// lastIdListQuery and idList.
			String query = BuildIdListQuery(orderByField);
			if (query.equals(lastIdListQuery)) {
				return idList;
			} else {
				lastIdListQuery = query;
				idList.clear();
				epDatabase.GetList(query, idList);
				return idList;
			}
		}

		/**
		 * Same caching as the single-field variant, ordered by three fields.
		 */
		ArrayList<String> GetIdList(String orderByField, String orderByField2, String orderByField3) {
			String query = BuildIdListQuery(orderByField, orderByField2, orderByField3);
			if (query.equals(lastIdListQuery)) {
				return idList;
			} else {
				lastIdListQuery = query;
				idList.clear();
				epDatabase.GetList(query, idList);
				return idList;
			}
		}


		/**
		 * Same caching as GetIdList but with UPPER() ordering; it shares lastIdListQuery, so
		 * switching between the two rebuilds the list.
		 */
		ArrayList<String> GetUpperIdList(String orderByField) {
			String query = BuildUpperIdListQuery(orderByField);
			if (query.equals(lastIdListQuery)) {
				return idList;
			} else {
				lastIdListQuery = query;
				idList.clear();
				epDatabase.GetList(query, idList);
				return idList;
			}
		}


		/**
		 * Fills the caller's list with no caching and returns the database's success flag.
		 */
		boolean GetIdList(String orderByField, ArrayList<String> idList) {
			String query = BuildIdListQuery(orderByField);
			idList.clear();
			return (epDatabase.GetList(query, idList));
		}


		/**
		 * Uncached, like the list-filling GetIdList, but ordered with UPPER() and COLLATE UNICODE.
		 */
		boolean GetIdListCollateUnicode(String orderByField, String orderByField2, ArrayList<String> idList) {
			String query = BuildIdListQueryCollateUnicode(orderByField, orderByField2);
			idList.clear();
			return (epDatabase.GetList(query, idList));
		}


		/**
		 * Caches the count by query text, so repeated calls with unchanged selectors cost no
		 * database round trip.
		 */
		int GetNumItems() {
			String query = BuildCountQuery();
			if (query.equals(lastCountQuery)) {
				return queryCount;
			} else {
				if (ApplicationData.EP_DEBUG)
					android.util.Log.i("NorbeRaTable", "GetNumCourses Query: " + query);
				lastCountQuery = query;
				queryCount = epDatabase.GetNumItems(query);
				return queryCount;
			}
		}

		/**
		 * Not cached; each call runs a count query.
		 */
		int GetNumItemsFromId(String field_name, String field_val) {
			String sqlQuery = BuildCountQueryForFieldValue(field_name, field_val);
			return (epDatabase.GetNumItems(sqlQuery));
		}

		/**
		 * The current size of tableDataList is passed as the row count, together with start 0.
		 */
		int GetListFromIds(String ids, ArrayList<TableData> tableDataList, boolean setSelectors) {
			String sqlQuery = BuildQueryForFieldValues(tablePrimaryKey, ids, setSelectors);
			return (epDatabase.GetItemList(sqlQuery, tableOrderField, 0, tableDataList.size(), tableDataList));
		}

		int GetItemFromId(int idx, int max, String field_name, String field_val, ArrayList<TableData> tableDataList) {
			String sqlQuery = BuildQueryForFieldValue(field_name, field_val);
			return (epDatabase.GetItemList(sqlQuery, tableOrderField, 0, max, tableDataList));
		}

		int GetItemFromIdWithSelectors(int idx, int max, String field_name, String field_val, ArrayList<TableData> tableDataList) {
			String sqlQuery = BuildQueryForFieldValueWithSelectors(field_name, field_val);
			return (epDatabase.GetItemList(sqlQuery, tableOrderField, 0, max, tableDataList));
		}

		/*
		 * 	Query builders.
		 */

		String BuildIdListQuery(String orderByField) {

			// Builds its own buffer, so these id queries never overwrite the shared idListQuery
			// field.
			String idListQuery[] = new String[1];
			idListQuery[0] = "SELECT a.";
			idListQuery[0] += tablePrimaryKey;
			idListQuery[0] += " ";

			FromSelected(idListQuery);
			// SelectorsEmpty false means at least one value is non-empty, so WhereSelectors is
			// sure to write WHERE and the id list can follow with AND. Otherwise WhereIn must open
			// WHERE itself.
			if (!SelectorsEmpty()) {
				WhereSelectors(idListQuery, true);
				WhereIn(idListQuery, false);
			} else {
				WhereIn(idListQuery, true);
			}
			GroupBy(idListQuery);

			idListQuery[0] += " ORDER BY a.";
			idListQuery[0] += orderByField;
			idListQuery[0] += " ";

			return (idListQuery[0]);
		}

		/**
		 * Same clauses as BuildIdListQuery, ordered by three main-table fields.
		 */
		String BuildIdListQuery(String orderByField1, String orderByField2, String orderByField3) {

			String idListQuery[] = new String[1];
			idListQuery[0] = "SELECT a.";
			idListQuery[0] += tablePrimaryKey;
			idListQuery[0] += " ";

			FromSelected(idListQuery);
			if (!SelectorsEmpty()) {
				WhereSelectors(idListQuery, true);
				WhereIn(idListQuery, false);
			} else {
				WhereIn(idListQuery, true);
			}
			GroupBy(idListQuery);

			idListQuery[0] += " ORDER BY a.";
			idListQuery[0] += orderByField1;
			idListQuery[0] += ", a.";
			idListQuery[0] += orderByField2;
			idListQuery[0] += ", a.";
			idListQuery[0] += orderByField3;

			return (idListQuery[0]);
		}

		/**
		 * Same clauses as BuildIdListQuery, ordered case-insensitively by two fields with SQLite's
		 * UNICODE collation.
		 */
		String BuildIdListQueryCollateUnicode(String orderByField1, String orderByField2) {

			String idListQuery[] = new String[1];
			idListQuery[0] = "SELECT a.";
			idListQuery[0] += tablePrimaryKey;
			idListQuery[0] += " ";

			FromSelected(idListQuery);
			if (!SelectorsEmpty()) {
				WhereSelectors(idListQuery, true);
				WhereIn(idListQuery, false);
			} else {
				WhereIn(idListQuery, true);
			}
			GroupBy(idListQuery);

			idListQuery[0] += " ORDER BY UPPER(a.";
			idListQuery[0] += orderByField1;
			idListQuery[0] += "), UPPER(a.";
			idListQuery[0] += orderByField2;
			idListQuery[0] += ") COLLATE UNICODE";

			return (idListQuery[0]);
		}

		/**
		 * Same clauses as BuildIdListQuery, ordered by the upper-cased field.
		 */
		String BuildUpperIdListQuery(String orderByField) {

			String idListQuery[] = new String[1];
			idListQuery[0] = "SELECT a.";
			idListQuery[0] += tablePrimaryKey;
			idListQuery[0] += " ";

			FromSelected(idListQuery);
			if (!SelectorsEmpty()) {
				WhereSelectors(idListQuery, true);
				WhereIn(idListQuery, false);
			} else {
				WhereIn(idListQuery, true);
			}
			GroupBy(idListQuery);

			idListQuery[0] += " ORDER BY UPPER(a.";
			idListQuery[0] += orderByField;
			idListQuery[0] += ") ";

			return (idListQuery[0]);
		}

		/**
		 * Joins every table, then adds selectors with AND only when some selector has a value,
		 * because WhereId has already opened WHERE.
		 */
		String BuildCountQueryForFieldValue(String field_name, String field_val) {
			String idCountQuery[] = new String[1];
			idCountQuery[0] = "";
			SelectCount(idCountQuery);
			FromAll(idCountQuery);
			WhereId(field_name, field_val, idCountQuery);
			if (!SelectorsEmpty()) {
				idCountQuery[0] += " AND ";
				WhereSelectors(idCountQuery, false);
			}
			return (idCountQuery[0]);

		}

		String BuildCountQuery() {
			countQuery[0] = "";
			SelectCount(countQuery);
			// Counting from a subquery means COUNT(*) counts distinct main keys left after GROUP
			// BY, not joined rows. Example with no selectors: "SELECT COUNT(*)  FROM (SELECT a.key
			// FROM t1 a ) AS cnt ".
			countQuery[0] += " FROM (SELECT a.";
			countQuery[0] += tablePrimaryKey;
			countQuery[0] += " ";

			// With no selectors the subquery reads the main table alone and is not grouped.
			if (SelectorsNotSet()) {
				FromMain(countQuery);
			} else {
				FromSelected(countQuery);
				WhereSelectors(countQuery, true);
				GroupBy(countQuery);
			}
			countQuery[0] += ") AS cnt ";


			return (countQuery[0]);

		}

		/**
		 * Shares the countQuery buffer with BuildCountQuery, so each call overwrites the other's
		 * text. The time range opens WHERE and selectors follow with AND.
		 */
		String BuildSearchTimeCountQuery(String startField, String startTime, String stopField, String stopTime) {
			countQuery[0] = "";
			SelectCount(countQuery);

			// Check if we have selectors set
			if (SelectorsEmpty()) {
				FromMain(countQuery);
				WhereTimeBetween(startField, startTime, stopField, stopTime, countQuery);
			} else {
				FromSelected(countQuery);
				WhereTimeBetween(startField, startTime, stopField, stopTime, countQuery);
				countQuery[0] += " AND ";
				WhereSelectors(countQuery, false);
			}

			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildCountQuery: " + countQuery[0]);
			return (countQuery[0]);

		}

		/**
		 * Reads the main table only, with no joins or grouping.
		 */
		String BuildQueryForIdMainOnly(String idVal) {
			idQuery[0] = "";
			idQuery[0] += "SELECT * ";
			idQuery[0] += "FROM ";
			idQuery[0] += tableNameList.get(0);
			idQuery[0] += " a ";
			WhereId(idVal, idQuery);
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildQueryForIdMainOnly(" + idVal + ") " + idQuery[0]);
			return (idQuery[0]);
		}

		/**
		 * Passes the id value as forceField, so a joined data field equal to that value is
		 * selected directly instead of through GROUP_CONCAT.
		 */
		String BuildQueryForId(String idVal) {
			idQuery[0] = "";
			SelectAllConcat(idQuery, idVal);
			FromAll(idQuery);
			WhereId(idVal, idQuery);
			return (idQuery[0]);
		}

		String BuildQueryForFieldValue(String field_name, String field_val, boolean useSelectors) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildQueryForFieldValue(" + field_name + "," + field_val + ")");
			// SelectAll resets idQuery before the clauses are appended.
			SelectAll(idQuery, field_name);
			FromAll(idQuery);
			WhereId(field_name, field_val, idQuery);
			if (useSelectors && !SelectorsEmpty()) {
				idQuery[0] += " AND ";
				WhereSelectors(idQuery, false);
			}
			GroupBy(idQuery);
			return (idQuery[0]);
		}

		String BuildQueryForFieldValueWithSelectors(String field_name, String field_val) {
			return BuildQueryForFieldValue(field_name, field_val, true);
		}

		String BuildQueryForFieldValue(String field_name, String field_val) {
			return BuildQueryForFieldValue(field_name, field_val, false);
		}

		/**
		 * Same as BuildQueryForFieldValue but matches a list of values with IN; vals must already
		 * be quoted.
		 */
		String BuildQueryForFieldValues(String field_name, String vals, boolean useSelectors) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildQueryForFieldValue(" + field_name + "," + vals + ")");
			SelectAll(idQuery, field_name);
			FromAll(idQuery);
			WhereIds(field_name, vals, idQuery);
			if (useSelectors && !SelectorsEmpty()) {
				idQuery[0] += " AND ";
				WhereSelectors(idQuery, false);
			}
			GroupBy(idQuery);
			return (idQuery[0]);
		}

		String BuildDistinctFieldQuery(String field, String wrapper) {
			boolean joinAll = false;
			// joinAll is fixed at false here, so the query reads only the field's own table.
			if (joinAll) {
				SelectDistinctField(field, selectorQuery, wrapper);
				FromAll(selectorQuery);
			} else {
				SelectDistinctFieldFromTable(field, selectorQuery, wrapper);
				FromCorrespondingTable(field, selectorQuery);
			}
			return (selectorQuery[0]);
		}

		String BuildSelectorQuery(String field) {
			return BuildSelectorQuery(field, null);
		}

		String BuildSelectorQuery(String field, ArrayList<String> filter) {
			// With selectors it joins all tables, or only the filter's tables, and selects through
			// aliases. With none it reads the field's own table, where WhereSelectors appends
			// nothing.
			if (selectorFieldArray.size() > 0) {
				SelectDistinctField(field, selectorQuery);
				if (filter == null) {
					FromAll(selectorQuery);
				} else {
					FromSpecifiedTables(filter, selectorQuery);
				}
				WhereSelectors(selectorQuery, true, filter);
			} else {
				SelectDistinctFieldFromTable(field, selectorQuery);
				FromCorrespondingTable(field, selectorQuery);
				WhereSelectors(selectorQuery, true);
			}
			return (selectorQuery[0]);
		}


		/**
		 * Lists every main row, with joined data concatenated and only non-empty joined selectors
		 * applied. The ordering is supplied separately by GetTableData.
		 */
		String BuildListQuery() {
			listQuery[0] = "";
			SelectAll(listQuery, "");
			FromAll(listQuery);
			WhereSelectors(listQuery, true);
			GroupBy(listQuery);
			return (listQuery[0]);
		}

		/**
		 * field[0] and term[0] are read for logging, so both arrays need at least one entry.
		 */
		String BuildSearchQuery(String field[], String[] term) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildSearchQuery(" + field[0] + "," + term[0] + "...)\n");
			searchQuery[0] = "";
			SelectAll(searchQuery, "");
			FromAll(searchQuery);
			WhereSearch(field, term, searchQuery);
			GroupBy(searchQuery);
			return (searchQuery[0]);
		}

		/**
		 * WhereTimeBetween opens WHERE, so selectors and the id list both follow with AND.
		 * useSelectors true with no active selectors leaves a dangling AND.
		 */
		String BuildTimeSearchQueryForIds(String startField, String startTime, String stopField, String stopTime, boolean useSelectors) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildTimeSearchQuery(" + startField + "," + startTime + "," + stopField + "," + stopTime + ")");
			searchQuery[0] = "SELECT a.";
			searchQuery[0] += tablePrimaryKey;
			searchQuery[0] += " ";
			FromSelected(searchQuery);
			WhereTimeBetween(startField, startTime, stopField, stopTime, searchQuery);
			if (useSelectors) {
				searchQuery[0] += " AND ";
				WhereSelectors(searchQuery, false);
			}
			WhereIn(searchQuery, false);
			GroupBy(searchQuery);
			return (searchQuery[0]);
		}

		/**
		 * Does not reset searchQuery; SelectAll does that through SelectAllConcat.
		 */
		String BuildTimeSearchQuery(String startField, String startTime, String stopField, String stopTime, boolean useSelectors) {
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "BuildTimeSearchQuery(" + startField + "," + startTime + "," + stopField + "," + stopTime + ")");
			SelectAll(searchQuery, "");
			FromAll(searchQuery);
			WhereTimeBetween(startField, startTime, stopField, stopTime, searchQuery);
			if (useSelectors) {
				searchQuery[0] += " AND ";
				WhereSelectors(searchQuery, false);
			}
			WhereIn(searchQuery, false);
			GroupBy(searchQuery);
			return (searchQuery[0]);
		}

		/**
		 * The current size of the caller's list is used as the row count.
		 */
		int GetTableSearch(String[] search_field, String[] search_term, String orderByField, ArrayList<TableData> searchTableDataList) {
			String sqlQuery = BuildSearchQuery(search_field, search_term);
			return (epDatabase.GetItemList(sqlQuery, orderByField, 0, searchTableDataList.size(), searchTableDataList));
		}

		int GetItemIdsFromSearch(String searchString, ArrayList<String> fieldList, ArrayList<String> list) {
			int idx;
			String sqlStatement[] = new String[1];
			sqlStatement[0] = "";

			// An empty search string clears the list and returns 0 without querying.
			if (searchString.equals("")) {
				list.clear();
				return 0;
			} else {
				SelectId(tablePrimaryKey, sqlStatement);
				FromSelected(sqlStatement);

				sqlStatement[0] += " WHERE (";
				for (idx = 0; idx < fieldList.size(); idx++) {
					if (idx != 0) {
						sqlStatement[0] += " OR ";
					}

					sqlStatement[0] += GetTableAliasFromFieldName(fieldList.get(idx));
					sqlStatement[0] += ".";
					sqlStatement[0] += fieldList.get(idx);
					sqlStatement[0] += " like '%";
					// Quotes in the search string are doubled so they stay inside the SQL literal
					sqlStatement[0] += searchString.replace("'", "''");
					sqlStatement[0] += "%'";
				}
				sqlStatement[0] += ") ";
				if (!SelectorsEmpty()) {
					sqlStatement[0] += " AND ";
					WhereSelectors(sqlStatement, false);
				}
				// The search group already opened WHERE, so the id list joins with AND.
				WhereIn(sqlStatement, false);
				OrderBy(sqlStatement);
				list.clear();
				epDatabase.GetList(sqlStatement[0], list);
			}
			return (list.size());
		}

		/*
		 * 	Cached table data access helper. Rows are loaded from the database in blocks
		 * 	and served from the given list while the position stays within the cached bounds.
		 */

		TableData GetCachedTableData(String sqlStatement, String orderByClause, ArrayList<TableData> tableDataList, int position, int[] lowBounds, int[] upBounds, int rowsToStore) {
			// Serves a row from an in-memory block, loading the block that holds the position on a
			// miss. The bounds say what is cached but not which query filled them, so after query
			// text or selectors change, ClearTableData or ClearTableSearchData must be called or
			// old rows are served. Blocks are sized by maxRowsToStore.
			int ind, cnt;

			// If we have no data in memory, this implies we are at a location outside array
			if (upBounds[0] == lowBounds[0] && upBounds[0] == 0) {
				// Example: position 123 with 50-row blocks gives ind 2, lower 100, a fetch from
				// offset 100, and the row at list index 23. upper becomes 100 plus the rows
				// actually returned.
				ind = position / maxRowsToStore;
				lowBounds[0] = maxRowsToStore * ind;
				cnt = epDatabase.GetItemList(sqlStatement, orderByClause, lowBounds[0], maxRowsToStore, tableDataList);
				upBounds[0] = lowBounds[0] + cnt;
				return tableDataList.get(position - lowBounds[0]);
			}
			// It's in the array, then return that
			else if (position < upBounds[0] && position >= lowBounds[0]) {
				// A hit needs lower <= position < upper, so a block that returned fewer rows than
				// requested still bounds the hit range.
				return tableDataList.get(position - lowBounds[0]);
			}
			// It's not a value we have cached where within our search data
			else if (position >= upBounds[0]) {
				ind = position / maxRowsToStore;
				lowBounds[0] = maxRowsToStore * ind;
				cnt = epDatabase.GetItemList(sqlStatement, orderByClause, lowBounds[0], maxRowsToStore, tableDataList);
				upBounds[0] = lowBounds[0] + cnt;
				return tableDataList.get(position - lowBounds[0]);
			}
			// It's not a value we have cached where beginning of array
			else if (position < lowBounds[0]) {
				ind = position / maxRowsToStore;
				lowBounds[0] = maxRowsToStore * ind;
				if (position >= 0) {
					cnt = epDatabase.GetItemList(sqlStatement, orderByClause, lowBounds[0], maxRowsToStore, tableDataList);
				} else {
					// A negative position makes the fetch start at row 0.
					lowBounds[0] = 0;
					cnt = epDatabase.GetItemList(sqlStatement, orderByClause, lowBounds[0], maxRowsToStore, tableDataList);
				}
				upBounds[0] = lowBounds[0] + cnt;
				return tableDataList.get(position - lowBounds[0]);
			}

			// null if failed to find
			return null;
		}



		/**
		 * Uses the separate search list and bounds, so ClearTableSearchData resets it without
		 * touching the table cache.
		 */
		TableData GetSearchTableData(int position, String[] search_field, String[] search_term, String orderByField) {
			String sqlStatement = BuildSearchQuery(search_field, search_term);
			if (ApplicationData.EP_DEBUG)
				android.util.Log.i("NorbeRaTable", "GetSearchTableData(" + position + ") Query: " + sqlStatement);
			return GetCachedTableData(sqlStatement, orderByField, searchTableDataList, position, searchLower, searchUpper, searchMaxRowsToStore);
		}



		/**
		 * Reads only the main table. It returns false without querying when the id or the database
		 * is null.
		 */
		boolean GetTableData(String idVal, TableData tableData, boolean noJoin) {

			String sqlStatement;
			if ((idVal != null) && (epDatabase != null)) {
				sqlStatement = BuildQueryForIdMainOnly(idVal);
				return (epDatabase.GetItem(sqlStatement, tableData));
			}
			return (false);
		}

		/**
		 * Joins all tables for one id; returns false without querying when the id or the database
		 * is null.
		 */
		boolean GetTableData(String idVal, TableData tableData) {
			String sqlStatement;
			if ((idVal != null) && (epDatabase != null)) {
				sqlStatement = BuildQueryForId(idVal);
				return (epDatabase.GetItem(sqlStatement, tableData));
			}
			return (false);
		}

		// Position is what item in returned list of data

		TableData GetTableData(int position, String orderField) {
			String sqlStatement = BuildListQuery();
			// The alias comes from the field named "title", and orderField is attached to that
			// alias.
			String orderByClause = GetTableAliasFromFieldName("title");
			orderByClause += ".";
			orderByClause += orderField;
			if (orderNoCase)
				orderByClause += " COLLATE LOCALIZED";

			return GetCachedTableData(sqlStatement, orderByClause, tableDataList, position, lower, upper, maxRowsToStore);
		}

		// In program, often convenient for field to reference a name
		// Sometimes, data comes from other program representations which dont have information on this
		// this converts those abbreviations into full names

		String GetFullNameFromFieldItem(String field, String val) {
			return (val);
		}



		/**
		 * Setting both bounds to 0 makes the next GetCachedTableData take the empty-cache branch
		 * and reload. The row list itself is not cleared.
		 */
		boolean ClearTableData() {
			lower[0] = 0;
			upper[0] = 0;
			return true;
		}



		/**
		 * Same reset as ClearTableData, applied to the search cache bounds.
		 */
		boolean ClearTableSearchData() {
			searchLower[0] = 0;
			searchUpper[0] = 0;
			return true;
		}


		ArrayList<String> GetValueListFromCurrentSelectors(String field) {
			return GetValueListFromCurrentSelectors(field, null);
		}

		ArrayList<String> GetValueListFromCurrentSelectors(String field, ArrayList<String> filter) {

			String sqlStatement = BuildSelectorQuery(field, filter);
			// The query text is stored before the fetch, so a later call with the same text
			// returns this list even when the fetch returned false.
			if (valueListQuery.equals(sqlStatement)) {
				return valueList;
			} else {
				valueListQuery = sqlStatement;
				valueList.clear();
				if (ApplicationData.EP_DEBUG)
					android.util.Log.i("CourseTable", "GetValueListFromCurrentSelectors(" + field + " Query: " + sqlStatement);
				if (epDatabase.GetList(sqlStatement, valueList)) {
					return valueList;
				} else {
					return valueList;
				}
			}
		}

		ArrayList<String> GetDistinctValueList(String field, String wrapper) {

			String sqlStatement = BuildDistinctFieldQuery(field, wrapper);

			if (distinctValueListQuery[0].equals(sqlStatement)) {
				return distinctValueList;
			} else {
				distinctValueList.clear();
				// The query text is recorded only when the fetch succeeds, so a failed fetch is
				// run again on the next call with the same field.
				if (epDatabase.GetList(sqlStatement, distinctValueList)) {
					distinctValueListQuery[0] = sqlStatement;
					return distinctValueList;
				} else {
					return distinctValueList;
				}
			}
		}

		ArrayList<String> GetDistinctValueList(String field) {
			return GetDistinctValueList(field, "");
		}

		/**
		 * Returns the list object itself, so changes made by callers change this table's search
		 * fields.
		 */
		String GetTableSearchField() {
			return (tableSearchField);
		}

		ArrayList<String> GetTableSearchFields() {
			return (tableSearchFields);
		}

	}
