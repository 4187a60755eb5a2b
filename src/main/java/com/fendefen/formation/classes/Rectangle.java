/*
 * A drawable rectangle: the inherited start point is one corner and endX, endY the opposite
 * corner, drawn with the shape's paint.
 */
package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Rectangle extends DrawingObject {

    private int endX;
    private int endY;

    public Rectangle(int startX, int startY, Paint paint, int endX, int endY) {
        super(startX, startY, paint);
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void Draw(Canvas canvas){
        canvas.drawRect(startX, startY, endX, endY, this.paint);
    }
}
