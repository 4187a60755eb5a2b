/*
 * Draws a bitmap on a Canvas with its top-left corner at the stored origin, using the stored
 * paint. The two-argument constructor places it at 0,0.
 */
package com.fendefen.formation.classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawingBitmap extends DrawingObject{
    private Bitmap bitmap;

    public DrawingBitmap(Bitmap bitmap, Paint paint, int startX, int startY)
    {
        super(startX, startY, paint);
        this.bitmap = bitmap;
    }

    public DrawingBitmap(Bitmap bitmap, Paint paint)
    {
        super(0,0, paint);
        this.bitmap = bitmap;
    }

    @Override
    public void Draw(Canvas canvas) {
        canvas.drawBitmap(bitmap,startX,startY,paint);
    }
}
