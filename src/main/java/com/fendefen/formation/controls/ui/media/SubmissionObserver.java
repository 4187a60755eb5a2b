/*
 * Remembers the last flag an observable pushed, starting at false, so callers can poll whether a
 * media upload is still running.
 */
package com.fendefen.formation.controls.ui.media;

import java.util.Observable;
import java.util.Observer;

public class SubmissionObserver implements Observer {
  private Boolean value;

  public SubmissionObserver() {
    value = false;
  }

  @Override
  public void update(Observable o, Object arg) {
    value = (Boolean)arg;
  }

  public Boolean getValue() {
    return value;
  }

  public void setValue(Boolean value) {
    this.value = value;
  }
}
