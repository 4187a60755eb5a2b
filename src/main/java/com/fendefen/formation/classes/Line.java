package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A straight line from (startX, startY) to (endX, endY). The float coordinates are kept for
 * drawing; the base class holds the start point rounded to ints.
 */
public class Line extends DrawingObject {

    private final float startXf;
    private final float startYf;
    private final float endX;
    private final float endY;

    public Line(float startX, float startY, float endX, float endY, Paint paint) {
        // The casts truncate toward zero, so 12.7 becomes 12. Drawing uses the unrounded floats
        // instead.
        super((int) startX, (int) startY, paint);
        this.startXf = startX;
        this.startYf = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void Draw(Canvas canvas){
        canvas.drawLine(startXf, startYf, endX, endY, this.paint);
    }
}
