/*
 * Pairs a grid column ID and a visibility value with the list of element refs that a column
 * operation has to update.
 */
package com.fendefen.formation.classes;

import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/* Information about the elements that need to be updated by grid column operations. */
public class GridUpdateInfo {
    private ArrayList<String> updateList;
    private Double colID;
    /**
     * Defaults to 0, which is View.VISIBLE.
     */
    private int visibility;

    public Double getColID() {
        return colID;
    }

    public void setColID(Double colID) {
        this.colID = colID;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Only the setter is annotated, so lint checks arguments passed here against the three View
     * constants but not uses of the getter's result.
     */
    public void setVisibility(@Visibility int visibility) {
        this.visibility = visibility;
    }

    public ArrayList<String> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(ArrayList<String> updateList) {
        this.updateList = updateList;
    }

    /* The visibility types. */
    @IntDef({
        // Source retention confines the check to lint, so any int can still be stored at run time.
        View.VISIBLE,
        View.INVISIBLE,
        View.GONE
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {}
}
