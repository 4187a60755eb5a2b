package com.fendefen.formation.classes;

import android.database.Cursor;

/**
 * The stored value of a counter control in a form, one row of the "formCounters" table.
 */
public class UserFormCounter {

    private int counterValue;
    private String controlTag;
    private int formStructureID;
    private int userID;

    public UserFormCounter() {}

    /**
     * Reads a row selected with DatabaseHelper's formCounterColumns: id, counterValue, controlID,
     * formsStructureID, userId.
     */
    public UserFormCounter(Cursor cursor) {
        // Index 0 (id) is not read. The indices follow the formCounterColumns order, so a change
        // to that order must be made here too.
        counterValue = cursor.getInt(1);
        // The controlID column is read as the control's tag text.
        controlTag = cursor.getString(2);
        formStructureID = cursor.getInt(3);
        userID = cursor.getInt(4);
    }

    public int getCounterValue() {
        return counterValue;
    }

    public void setCounterValue(int counterValue) {
        this.counterValue = counterValue;
    }

    public String getControlTag() {
        return controlTag;
    }

    public void setControlTag(String controlTag) {
        this.controlTag = controlTag;
    }

    public int getFormStructureID() {
        return formStructureID;
    }

    public void setFormStructureID(int formStructureID) {
        this.formStructureID = formStructureID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
