/*
 * Records that a form set was removed: its row id, the form set id and a removal time string.
 */
package com.fendefen.formation.classes;

import android.database.Cursor;

public class RemovalClass {

    private int id;
    private int formSetId;
    private String removalDateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFormSetId() {
        return formSetId;
    }

    public void setFormSetId(int formSetId) {
        this.formSetId = formSetId;
    }

    public String getRemovalDateTime() {
        return removalDateTime;
    }

    public void setRemovalDateTime(String removalDateTime) {
        this.removalDateTime = removalDateTime;
    }

    public RemovalClass() {}

    /**
     * Reads only the cursor's current row, taking id from column 0 and formSetId from column 1, so
     * the query must return them in that order. removalDateTime stays null here.
     */
    public RemovalClass(Cursor cursor) {
        id = cursor.getInt(0);
        formSetId = cursor.getInt(1);
    }
}
