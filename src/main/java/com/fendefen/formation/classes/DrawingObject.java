/*
 * Base for shapes drawn on a Canvas: holds a top-left origin and a paint, and its Draw does
 * nothing unless a subclass overrides it.
 */
package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawingObject {

    public int startX;
    public int startY;

    public Paint paint;

    public DrawingObject(int startX, int startY, Paint paint)
    {
        this.startX = startX;
        this.startY = startY;
        this.paint = paint;
    }

    public void Draw(Canvas canvas)
    {  }
}
