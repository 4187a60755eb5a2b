/*
 * Three summary kinds: NORMAL, GRID and DATATABLE.
 */
package com.fendefen.formation.enums;

public enum SummaryType {
    NORMAL,
    GRID,
    DATATABLE,
}
