package com.fendefen.formation.classes.Notification;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the state of the notification check: true while a check is running, false once its reply
 * has been handled. Starts as false.
 */
public class NotificationObserver implements Observer {
    private Boolean value;

    public NotificationObserver() {
        // false means no check is running, so the first check can start.
        value = false;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Boolean arguments are accepted; any other type throws ClassCastException.
        value = (Boolean) arg;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
