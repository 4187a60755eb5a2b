/*
 * Wraps a stored position and a callback so the callback can be run later as a Runnable.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.interfaces.OnRun;

public class RemoveRunnable implements Runnable {

    private int position;
    private OnRun callbackListener;

    public RemoveRunnable(int _position, OnRun _callbackListener){
        this.position = _position;
        this.callbackListener = _callbackListener;
    }

    @Override
    public void run(){
        // Passes the position with a fixed second argument of 1.
        this.callbackListener.onRun(this.position, 1);
    }
}
