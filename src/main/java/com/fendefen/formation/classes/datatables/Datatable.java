package com.fendefen.formation.classes.datatables;

/**
 * A datatable the user can search, one row of the "datatables" table. dTableID is the service's
 * id of the table; its rows live in the SQLite table "t" + dTableID.
 */
public class Datatable
{
	private int ID;
	/**
	 * The row data table name is built from this id, e.g. 12 gives "t12".
	 */
	private int dTableID;
	private String dateModified;
	private String datatableName;

	public Datatable()
	{
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getdTableID() {
		return dTableID;
	}

	public void setdTableID(int dTableID) {
		this.dTableID = dTableID;
	}

	public String getDateModified() {
		return dateModified;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public String getDatatableName() {
		return datatableName;
	}

	public void setDatatableName(String datatableName) {
		this.datatableName = datatableName;
	}
}
