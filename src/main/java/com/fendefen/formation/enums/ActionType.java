/*
 * Enumerates four action kinds: Show, Hide, UpdateSelectGroup and Counter.
 */
package com.fendefen.formation.enums;

public enum ActionType {
    Show,
    Hide,
    UpdateSelectGroup,
    Counter
}
