/*
 * Integer constants that give eight names the fixed numbers 0 through 7, with _all taking 0.
 */
package com.fendefen.formation;

public class BR {
    public static final int _all = 0;
    public static final int data = 1;
    public static final int firstIndex = 2;
    public static final int gridItem = 3;
    public static final int gridValue = 4;
    public static final int rowHeader = 5;
    public static final int secondIndex = 6;
    public static final int structure = 7;
}
