package com.fendefen.formation.interfaces;

/**
 * The value, tag and visibility of a form row's data.
 */
public interface RowDataInterface {
    /**
     * emptyRow and isFilled are separate checks, and each implementation decides both.
     */
    boolean emptyRow();

    int getCurrentVisibility();

    void setCurrentVisibility(int visibility);

    String getValue();

    void setValue(String v);

    String getRowTag();

    void setRowTag(String rowTag);

    boolean isFilled();
}
