/*
 * Describes one entry in a form's navigation drawer tree. It records which form structure the
 * entry points at, its label, type and tag, and its depth. It also holds the entry's position
 * within the form and within the flat drawer list. Callers toggle the collapsed and complete flags
 * as UI state. Items compare by indexInList, so sorting a list of them puts it in drawer order.
 */
package com.fendefen.formation.classes;

import java.util.ArrayList;

public class NavigationTreeDrawerItem implements Comparable<NavigationTreeDrawerItem>{
    private int formStructureId;
    private String type;
    private String label;
    private String tag;
    private int depth;
    private int indexInForm;
    /**
     * Starts as an empty list for the no-argument constructor. The full constructor and the setter
     * replace it with the caller's list without copying, so later changes to that list show up
     * here.
     */
    private ArrayList<Integer> lineIndexes = new ArrayList<>();
    /**
     * Boxed so it can be unset: after the no-argument constructor it stays null until
     * setIndexInList is called.
     */
    private Integer indexInList;
    private boolean isCollapsed = false;
    private boolean isComplete = false;
    public NavigationTreeDrawerItem() { }

    /**
     * _isComplete is unboxed into the primitive field, so passing null throws
     * NullPointerException. indexInForm is not set here and stays 0.
     */
    public NavigationTreeDrawerItem(int _formStructureId, String _label, int _depth, String _type, String _tag, ArrayList<Integer> _lineIndexes, Integer _indexInList, Boolean _isComplete) {
        formStructureId = _formStructureId;
        label = _label;
        depth = _depth;
        type = _type;
        tag = _tag;
        lineIndexes = _lineIndexes;
        indexInList = _indexInList;
        isComplete = _isComplete;
    }

    /**
     * Unboxes indexInList, so it throws NullPointerException if the index was never set.
     */
    public int getIndexInList() {
        return indexInList;
    }
    public ArrayList<Integer> getLineIndexes() {
        return lineIndexes;
    }

    public int getDepth() {
        return depth;
    }

    public int getIndexInForm() {
        return indexInForm;
    }

    public void setIndexInForm(int indexInForm) {
        this.indexInForm = indexInForm;
    }

    public void setFormStructureId(int formStructureId) {
        this.formStructureId = formStructureId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLineIndexes(ArrayList<Integer> lineIndexes) {
        this.lineIndexes = lineIndexes;
    }

    public void setIndexInList(Integer indexInList) {
        this.indexInList = indexInList;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public int getFormStructureId() {
        return formStructureId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    @Override
    public int compareTo(NavigationTreeDrawerItem newItem) {
        // Orders by ascending indexInList, so items at 4 and 2 sort as 2 then 4. Both items must
        // have a non-null index.
        return this.indexInList.compareTo(newItem.indexInList);
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
