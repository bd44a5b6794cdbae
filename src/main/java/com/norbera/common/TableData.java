package com.norbera.common;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * One table row. Subclasses read their columns from a cursor in Init. Rows that are written back
 * (BaseDatabase) also list their column names and values in the same order.
 */
public abstract class TableData {

	abstract boolean Init(Cursor cursor);

	/**
	 * Column names written by BaseDatabase; rows that are only read list none.
	 */
	public ArrayList<String> GetFieldList() {
		return new ArrayList<String>();
	}

	/**
	 * Values in GetFieldList order; rows that are only read list none.
	 */
	public ArrayList<String> GetValList() {
		return new ArrayList<String>();
	}

	/**
	 * The named column of the cursor's row; absent columns and NULL values both read as "".
	 */
	protected static String GetColumn(Cursor cursor, String name) {
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return "";
		}
		String val = cursor.getString(index);
		return (val == null) ? "" : val;
	}

	/**
	 * A whole number read from a column; "" or text that does not parse gives 0.
	 */
	protected static int ParseInt(String val) {
		if (val.equals("")) {
			return 0;
		}
		try {
			return Integer.parseInt(val.trim());
		} catch (NumberFormatException e) {
			Log.e("TableData", "NumberFormatException: " + e.getLocalizedMessage());
			return 0;
		}
	}

	/**
	 * Splits value on sep and adds, for each code found in ref, the entry of val at the same
	 * position to out, in the order the codes appear in value. Codes are trimmed; unknown codes
	 * add nothing, and a null value adds nothing. For example "grad,cert" with ref
	 * [grad, cert] and val [Graduate, Certificate] adds Graduate and Certificate.
	 */
	protected void TableLookup(String value, String sep, ArrayList<String> ref, ArrayList<String> val, ArrayList<String> out) {
		if (value == null) {
			return;
		}
		String[] codes = value.split(java.util.regex.Pattern.quote(sep));
		for (int i = 0; i < codes.length; i++) {
			int idx = ref.indexOf(codes[i].trim());
			if (idx >= 0 && idx < val.size()) {
				out.add(val.get(idx));
			}
		}
	}
}
