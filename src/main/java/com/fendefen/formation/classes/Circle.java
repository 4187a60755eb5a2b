/*
 * Keeps a radius and draws a circle of it around the start point DrawingObject holds, with the
 * object's paint setting colour and fill.
 */
package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A circle centred on (startX, startY).
 */
public class Circle extends DrawingObject {

    private int radius;

    public Circle(int centreX, int centreY, int radius, Paint paint) {
        super(centreX, centreY, paint);
        this.radius = radius;
    }

    @Override
    public void Draw(Canvas canvas){
        canvas.drawCircle(startX, startY, radius, this.paint);
    }
}
