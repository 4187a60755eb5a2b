/*
 * Broadcasts upload state flags; setChanged must come before notifyObservers, or Observable skips
 * the notification.
 */
package com.fendefen.formation.controls.ui.media;

import java.util.Observable;

public class SubmissionObservable extends  Observable {

  void fireEvent(Boolean value) {
    setChanged();
    notifyObservers(value);
  }
}
