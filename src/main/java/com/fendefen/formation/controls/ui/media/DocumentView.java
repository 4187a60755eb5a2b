/*
 * Image view for a document attachment that also holds its download, insert and view buttons;
 * other code assigns them through the setters, and the view adds no behaviour to them.
 */
package com.fendefen.formation.controls.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.fendefen.formation.classes.customViews.CustomButton;
import com.fendefen.formation.enums.Media;

public class DocumentView extends MyImageView {

  CustomButton downloadButton;
  CustomButton insertButton;
  CustomButton viewButton;

  public DocumentView(Context context,AttributeSet attrs) {
    super(context,attrs,0);
    // Documents carry the photo media type, the same type the upload service gives any media type
    // other than 1, 2 or 3.
    setMediaType(Media.Photo);
  }

  public CustomButton getDownloadButton() {
    return downloadButton;
  }

  public void setDownloadButton(CustomButton downloadButton) {
    this.downloadButton = downloadButton;
  }

  public CustomButton getInsertButton() {
    return insertButton;
  }

  public void setInsertButton(CustomButton insertButton) {
    this.insertButton = insertButton;
  }

  public CustomButton getViewButton() {
    return viewButton;
  }

  public void setViewButton(CustomButton viewButton) {
    this.viewButton = viewButton;
  }
}
