/*
 * Holds a calculation's operation, two input labels, a result label and its list of rows.
 */
package com.fendefen.formation.classes;

import java.util.ArrayList;

public class CalcOption {
    public String operation;
    public String label1;
    public String  label2;
    public String resultLabel;
    public ArrayList<String> rows;
}
