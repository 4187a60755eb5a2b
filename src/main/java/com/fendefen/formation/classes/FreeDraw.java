/*
 * Draws a freehand Path with the stored paint; the origin stays at 0,0 because the path holds its
 * own coordinates.
 */
package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class FreeDraw extends DrawingObject{

    private Path path;

    public FreeDraw(Path path, Paint paint)
    {
        super(0, 0, paint);

        this.path = path;

    }

    @Override
    public void Draw(Canvas canvas) {
        canvas.drawPath(path,paint);
    }
}
