package com.fendefen.formation.classes.datatables;

import org.json.JSONObject;

/**
 * A column of a datatable. From the service the type is "varChar", "bit", "numeric" or
 * "datetime"; read back from the "datatableColumns" table it is the SQLite type stored for it.
 */
public class ColumnHeader implements Comparable<ColumnHeader>
{
	private int columnID;
	private String name;
	private String type;
	private int length;
	private boolean visible;
	private boolean deleted;

	public ColumnHeader()
	{
	}

	/**
	 * Reads one entry of the service's "dataTableHeaders" array.
	 */
	public ColumnHeader(JSONObject headerObj)
	{
		// Absent keys fall back to 0, "" and false, so a header without an id sorts as id 0.
		columnID = headerObj.optInt("columnID");
		name = headerObj.optString("name");
		type = headerObj.optString("type");
		length = headerObj.optInt("length");
		visible = headerObj.optBoolean("visible");
		deleted = headerObj.optBoolean("deleted");
	}

	/**
	 * Boxes the int field, so the result is never null.
	 */
	public Integer getColumnID() {
		return columnID;
	}

	public void setColumnID(int columnID) {
		this.columnID = columnID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/** Columns sort by id, the order the service created them in. */
	@Override
	public int compareTo(ColumnHeader other) {
		// Integer.compare avoids the overflow that subtracting ids could give, e.g.
		// Integer.MIN_VALUE minus 1.
		return Integer.compare(columnID, other.columnID);
	}
}
