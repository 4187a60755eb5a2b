package com.fendefen.formation.interfaces;

/**
 * Told when the sub form at a list position is deleted.
 */
public interface ISubFormDeleteListener {
    /**
     * position is the deleted sub form's index in its list.
     */
    void deleteSubFormSet(int position);
}
