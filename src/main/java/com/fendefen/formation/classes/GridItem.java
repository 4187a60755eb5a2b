/*
 * Describes one grid column: its title, type, ref, column ID, formula and sum flags, lookup
 * options and child refs.
 */
package com.fendefen.formation.classes;

import java.util.ArrayList;
import java.util.List;

public class GridItem {
    public String title;
    public String output;
    public String type;
    public String name;
    public String ref;
    public Double colID;
    public boolean hasFormula;
    public boolean sum;
    public int rule;
    public List<LookupOption> lookupOptions;
    public ArrayList<String> selectGroupChildren;
    public String formula;
    /**
     * A new column starts with no currency, is editable, and has visibility "Show".
     */
    public String currency = "";
    public boolean isReadOnly = false;
    public String defaultVisibility = "Show";
}
