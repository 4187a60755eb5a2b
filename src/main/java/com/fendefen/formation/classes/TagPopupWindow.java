/*
 * A focusable popup window that carries the ImageTag it was opened for, so its handlers can reach
 * it.
 */
package com.fendefen.formation.classes;

import android.view.View;
import android.widget.PopupWindow;

public class TagPopupWindow extends PopupWindow {
    public ImageTag imageTag;
    public TagPopupWindow(View _contentView, int _width, int _height, ImageTag _tag) {
        super(_contentView, _width, _height, true);
        imageTag = _tag;
    }

}
