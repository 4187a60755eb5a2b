package com.fendefen.formation.interfaces;

/**
 * Callback of InsertRunnable (kind 0) and RemoveRunnable (kind 1) for a row position.
 */
public interface OnRun {
    /**
     * One listener serves both runnables, and kind tells which one ran.
     */
    void onRun(int position, int kind);
}
