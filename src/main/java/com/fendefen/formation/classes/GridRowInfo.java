/*
 * Pairs a grid row's ref with an integer visibility value.
 */
package com.fendefen.formation.classes;

public class GridRowInfo {
    private String ref;
    /**
     * No annotation limits this value to the View visibility constants.
     */
    private int visibility;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
