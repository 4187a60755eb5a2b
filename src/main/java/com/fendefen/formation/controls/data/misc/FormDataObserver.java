/*
 * Records the latest visibility code sent by an observable it watches; the argument must be an
 * Integer.
 */
package com.fendefen.formation.controls.data.misc;

import java.util.Observable;
import java.util.Observer;

public class FormDataObserver implements Observer {

    private int currentVisibility;

    @Override
    public void update(Observable observable, Object o) {
        this.currentVisibility = (int) o;
    }
}
