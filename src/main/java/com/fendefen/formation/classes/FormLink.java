/*
 * Links a form ID to a group ID; both read 0 until set.
 */
package com.fendefen.formation.classes;

public class FormLink {

	private int formID;
	private int groupID;

	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	public int getGroupID() {
		return groupID;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

}
