/*
 * Holds a group's name together with its parent group's ID and its online group ID; both IDs read
 * 0 until set.
 */
package com.fendefen.formation.classes;

//***************************************************************************
// Group:		Group class to wrap up the Group properties. 
//
//***************************************************************************
public class Group {
	private String name;
	private int groupParentID;
	private int onlineGroupID;

	public int getOnlineGroupID() {
		return onlineGroupID;
	}
	public void setOnlineGroupID(int onlineGroupID) {
		this.onlineGroupID = onlineGroupID;
	}
	public int getGroupParentID() {
		return groupParentID;
	}
	public void setGroupParentID(int groupParentID) {
		this.groupParentID = groupParentID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
