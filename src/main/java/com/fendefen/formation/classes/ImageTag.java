package com.fendefen.formation.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fendefen.formation.R;

/**
 * A pin marker placed on a drawing, with a title and a description.
 */
public class ImageTag extends DrawingObject {

    private Bitmap pinImage;
    public Rect bounds;

    public String titleText = "Enter Title....";
    public String descText = "Enter description here...";

    private final Paint testPaint = new Paint();


    public ImageTag(Context context, int startX, int startY, String titleText,String descText, Paint paint)
    {
        super(startX, startY, paint);

        // Repeats what the super constructor already set.
        this.startX = startX;
        this.startY = startY;
        this.paint = paint;

        this.titleText = titleText;
        this.descText = descText;

        //---------------- Note ---------------------------------
        // *** leave the size of the pin as a constant ***
        // we could use the getDimension method but this gets messy when scaling as the numbers
        // given here are not in px's
        //--------------------------------------------------------

        //get image from vector drawables
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        pinImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.label, options);

        //create new image with certain dimensions
        pinImage = Bitmap.createScaledBitmap(pinImage, 50, 50,false);

        bounds = new Rect(startX,startY, startX + 50 , startY + 50 );

        // testPaint is set up here but Draw never uses it; the pin is drawn with a null paint.
        testPaint.setColor(Color.RED);
        testPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void Draw(Canvas canvas) {
        canvas.drawBitmap(pinImage,startX,startY,null);
    }

}
