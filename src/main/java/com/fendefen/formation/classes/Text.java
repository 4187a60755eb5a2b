/*
 * A text drawing object that draws its fixed string with the inherited paint, using startX as x
 * and startY as the baseline.
 */
package com.fendefen.formation.classes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Text extends DrawingObject{
    private final String text;

    public Text(int startX, int startY, String text, Paint paint) {
        super(startX, startY, paint);
        this.text = text;
    }

    @Override
    public void Draw(Canvas canvas){
        canvas.drawText(this.text, this.startX, this.startY, this.paint);
    }
}
