package com.fendefen.formation.classes.datatables;

import org.json.JSONObject;

/**
 * One cell of a datatable row, read from an entry of the service's "columnData" array. The value
 * keeps the JSON type it arrived with (Integer, Double or String).
 */
public class Column
{
	private final String columnName;
	private final Object columnValue;

	public Column(JSONObject colObj)
	{
		// optString gives "" when the key is absent.
		columnName = colObj.optString("columnName");
		// opt gives null for an absent key and JSONObject.NULL for an explicit JSON null.
		columnValue = colObj.opt("columnValue");
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}
}
