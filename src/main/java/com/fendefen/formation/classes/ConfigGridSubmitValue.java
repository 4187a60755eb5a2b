package com.fendefen.formation.classes;

/// <summary>
/// In order to amend a grid form, instead of using the normal combination of objects passed in,
/// we can pass back the grid values.
/// </summary>
public class ConfigGridSubmitValue {
    private String gridRefList;
    private String rowTag;
    private int filledFormID;
    private int formID;
    private String value;


    /// <summary>
    /// This will record the references in the grid and the order they are seen on screen.
    /// </summary>
    public String getGridRefList() {
        return gridRefList;
    }

    /**
     * Holds the grid references in the order they appear on screen, so a consumer can rebuild the
     * row order from this string.
     */
    public void setGridRefList(String gridRefList) {
        this.gridRefList = gridRefList;
    }

    /// <summary>
    /// Note: row tag field is used as a row tag value in the ori grid form object.
    /// </summary>
    public String getRowTag() {
        return rowTag;
    }

    /// <summary>
    /// Note: row tag field is used as a row tag value in the ori grid form object.
    /// </summary>
    public void setRowTag(String rowTag) {
        this.rowTag = rowTag;
    }

    public int getFilledFormID() {
        return filledFormID;
    }

    public void setFilledFormID(int filledFormID) {
        this.filledFormID = filledFormID;
    }

    public int getFormID() {
        return formID;
    }

    public void setFormID(int formID) {
        this.formID = formID;
    }

    /**
     * Carries the grid values passed back to amend a grid form in place of the usual set of
     * objects.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
