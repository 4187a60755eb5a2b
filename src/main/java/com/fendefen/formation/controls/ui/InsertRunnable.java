/*
 * Wraps a position and an OnRun callback; running it calls onRun with that position and a fixed
 * second argument of 0.
 */
package com.fendefen.formation.controls.ui;

import com.fendefen.formation.interfaces.OnRun;

public class InsertRunnable implements Runnable {

    private int position;
    private OnRun callbackListener;

    public InsertRunnable(int _position, OnRun _callbackListener) {
        position = _position;
        callbackListener = _callbackListener;
    }

    @Override
    public void run() {
        callbackListener.onRun(position,0);
    }
}
