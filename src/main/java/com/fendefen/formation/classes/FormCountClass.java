/*
 * Holds a form name and its count as strings, set directly or read from a database cursor row.
 */
package com.fendefen.formation.classes;

import android.database.Cursor;

public class FormCountClass {

	private String FormName;
	private String FormCount;

	public FormCountClass()
	{

	}
	/**
	 * Reads column 0 as the name and column 1 as the count from the cursor's current row, so the
	 * caller must position the cursor first.
	 */
	public FormCountClass(Cursor _cursor)
	{

		this.setFormName(_cursor.getString(0));
		this.setFormCount(_cursor.getString(1));
	}
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
	}
	public String getFormCount() {
		return FormCount;
	}
	public void setFormCount(String formCount) {
		FormCount = formCount;
	}
}
