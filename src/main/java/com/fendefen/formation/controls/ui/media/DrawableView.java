/*
 * Shows a bitmap in an image view and lets the user annotate it with freehand strokes, lines,
 * rectangles, circles, text, symbols and tags, or pan and pinch-zoom it. setDrawingMode installs
 * one touch listener per mode. Each listener maps touch points from view space to bitmap pixels
 * with getPointerCoordinates, previews the shape in progress on projectionBitmap through canvas1,
 * and on lift stores a copy of the shape in drawInputArrayList. Each onDraw rebuilds savedBitmap:
 * it paints it white, replays every stored object and tag, then overlays the preview.
 * setSavedImage must run before any drawing because it creates both canvases; onSizeChanged calls
 * it on first layout if no image was loaded. Undo and Redo move objects between two lists, and
 * zoom mode changes only the image matrix.
 */
package com.fendefen.formation.controls.ui.media;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.Circle;
import com.fendefen.formation.classes.DrawingBitmap;
import com.fendefen.formation.classes.DrawingObject;
import com.fendefen.formation.classes.FreeDraw;
import com.fendefen.formation.classes.ImageTag;
import com.fendefen.formation.classes.Line;
import com.fendefen.formation.classes.Rectangle;
import com.fendefen.formation.classes.TagPopupWindow;
import com.fendefen.formation.classes.Text;
import com.fendefen.formation.enums.DrawMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pixels of savedBitmap are rebuilt from the object list on every draw pass, so the lists, not
 * the bitmap, hold the drawing.
 */
public class DrawableView extends AppCompatImageView {
    /**
     * Records the mode last passed to setDrawingMode; the touch listener installed with it decides
     * how touches are handled.
     */
    @DrawMode
    int currentDrawMode;
    /**
     * Circle radius in bitmap pixels, recomputed on each move and reused unchanged on ACTION_UP.
     */
    private int radius;
    /**
     * View-space touch-down point for the line, circle, text and symbol modes; it is mapped to
     * bitmap space only when used.
     */
    private int downX, downY;

    /**
     * Latest view-space move point; line mode ends its line here on ACTION_UP instead of at the
     * lift point.
     */
    private int moveX, moveY;
    /**
     * When false, onDraw and redraw skip every tag; cleanTags sets it false and nothing here sets
     * it back.
     */
    public boolean drawTags = true;
    /**
     * When set before the first layout, onSizeChanged loads this image instead of creating a blank
     * bitmap.
     */
    public Bitmap preloadedImage;
    /**
     * Text that symbol mode places; the sym_x_squared string is drawn as an x with a smaller
     * raised 2.
     */
    public String symbol = "";
    float touchX = 0, touchY = 0;
    /**
     * Committed objects in draw order, so later entries cover earlier ones. The first entry is the
     * background DrawingBitmap, which Undo never removes.
     */
    private ArrayList<DrawingObject> drawInputArrayList;
    /**
     * Stack of objects taken off by Undo; Redo pops from its end, so the last object undone is the
     * first restored.
     */
    private ArrayList<DrawingObject> drawRedoInputArrayList;
    /**
     * Free-draw stroke being built, in bitmap coordinates; after a commit it is replaced so the
     * stored FreeDraw keeps its own Path.
     */
    private Path drawPath;
    /**
     * Draws onto projectionBitmap for live previews; it is wiped with PorterDuff CLEAR before each
     * new preview and after each commit.
     */
    private Canvas canvas1;
    /**
     * Draws into savedBitmap, the bitmap the view displays.
     */
    private Canvas scaledCanvas;
    /**
     * Current brush. Each committed object gets its own copy through Paint.set, so later brush
     * changes leave existing shapes unchanged.
     */
    private Paint drawPaint;
    /**
     * Transparent preview layer the same size as savedBitmap, drawn last in every rebuild.
     */
    private Bitmap projectionBitmap;
    private Bitmap savedBitmap;
    /**
     * Current image matrix from bitmap to view space; drag, zoom, resetScale and setSavedImage
     * change it, and getPointerCoordinates inverts it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken at gesture start. drag and zoom rebuild from it on each move, so
     * moves do not compound.
     */
    private final Matrix savedMatrix = new Matrix();
    /**
     * First finger position at ACTION_DOWN; drag measures its total displacement from here.
     */
    private final PointF mStartPoint = new PointF();
    /**
     * Midpoint between the two fingers at pinch start, used as the fixed pivot for scaling.
     */
    private final PointF mMiddlePoint = new PointF();
    /**
     * Popup opened most recently for a tag; the cancel and move listeners act on this instance.
     */
    private TagPopupWindow popupWindow;
    private PointF startPt;
    /**
     * Bitmap-space anchor: the first corner of a rectangle or line, or the most recent free-draw
     * history point.
     */
    private float[] startPoint;
    /**
     * Finger spacing at pinch start; zoom scales by current spacing divided by this value.
     */
    private float oldDist = 1f;
    /**
     * Scratch array filled by Matrix.getValues.
     */
    private final float[] matrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int paintColor = Color.BLACK;

    // we can be in one of these 3 states
    private int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Mutable copy of the loaded image, wrapped as the background object. It stays free of
     * annotations because savedBitmap is overwritten on every rebuild; clear reuses it.
     */
    private Bitmap backgroundImage;
    /**
     * Set false when a free-draw or line stroke leaves the bitmap, so the rest of that gesture is
     * ignored; ACTION_UP sets it true again for the next stroke.
     */
    private boolean validLine = true;
    /**
     * Tags are drawn after all objects, and Undo and Redo do not touch this list.
     */
    public ArrayList<ImageTag> drawTagArrayList;


    /**
     * Writes the edited title and description back into the popup's tag, then closes the popup.
     * The fields are found through the root view because the listener only receives the button.
     */
    private final View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
            EditText title = v.getRootView().findViewById(R.id.txtTitle);
            EditText description = v.getRootView().findViewById(R.id.txtDescription);
            popupWindow.imageTag.titleText = title.getText().toString();
            popupWindow.imageTag.descText = description.getText().toString();
            popupWindow.dismiss();
        }
    };

    /**
     * Drags the popup with the finger. On down it records the touch point inside the button. On
     * each move it places the popup at the raw screen position minus that offset, so the grab
     * point stays under the finger.
     */
    private final View.OnTouchListener moveButtonClickListener = new View.OnTouchListener() {
        int orgX, orgY;
        int offsetX, offsetY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    orgX = (int) event.getX();
                    orgY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    offsetX = (int) event.getRawX() - orgX;
                    offsetY = (int) event.getRawY() - orgY;
                    // Passing -1 for width and height keeps the popup's current size.
                    popupWindow.update(offsetX, offsetY, -1, -1, true);
                    break;
            }
            v.performClick();
            return true;
        }
    };

    public DrawableView(Context context) {
        super(context);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Draws the current date, time and last network location onto savedBitmap. It does this only
     * when both coarse and fine location permissions are granted; otherwise it does nothing. The
     * stamp goes straight into the pixels, not into the object list, so the next onDraw, which
     * paints white and replays the list, removes it.
     */
    public void addTimeStamp() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // The last known location can be null; that case produces the fixed placeholder text
            // below.
            Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            int mColor = ContextCompat.getColor(getContext(), R.color.text_colour_white);
            int width = savedBitmap.getWidth();
            String longLatText = "";

            if (l == null) {
                longLatText = "GPS Disabled on Device";
            } else {
                try {
                    double longitude = l.getLongitude();
                    double latitude = l.getLatitude();
                    longLatText = "(" + latitude + ", " + longitude + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Text size is 1% of the bitmap width, rounded up, with a floor of 9. A width of 1920
            // gives 20; a width of 600 gives 6, which is raised to 9.
            float textSize = (float) Math.ceil(0.01 * width);
            if (textSize < 9)
                textSize = 9;

            Paint paint = new Paint();
            paint.setStrokeWidth(0);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mColor);


            // Banner behind the text is 40% of the bitmap width (768 for 1920) and a fixed 25
            // pixels tall. The text baseline at y 20 sits inside it.
            scaledCanvas.drawRect(0, 0, (float) Math.ceil(width * 0.4), 25, paint);
            paint.setColor(Color.BLACK);
            paint.setLinearText(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTypeface(Typeface.DEFAULT);

            // Formats with the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());

            String stampText = currentDateandTime + "  " + longLatText;

            scaledCanvas.drawText(stampText, 10, 20, paint);
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This must run first, because it draws the image view's current drawable; the rest of the
        // method then rewrites that same bitmap's pixels.
        super.onDraw(canvas);

        // Starts each rebuild from plain white, so anything drawn directly into savedBitmap
        // outside the lists is lost here.
        scaledCanvas.drawColor(Color.WHITE);

        if (drawInputArrayList.size() > 0) {
            for (DrawingObject dObj : drawInputArrayList) {
                dObj.Draw(scaledCanvas);
            }
        }
        if (drawTags) {
            if (drawTagArrayList.size() > 0) {
                for (ImageTag dTagObj : drawTagArrayList) {
                    dTagObj.Draw(scaledCanvas);
                }
            }
        }

        // The preview layer is drawn last, so a shape in progress appears above all committed
        // content.
        scaledCanvas.drawBitmap(projectionBitmap, 0, 0, drawPaint);
    }

    /**
     * Performs the same rebuild as onDraw without waiting for a draw pass, so savedBitmap is
     * updated as soon as this returns.
     */
    void redraw() {

        scaledCanvas.drawColor(Color.WHITE);

        if (drawInputArrayList.size() > 0) {
            for (DrawingObject dObj : drawInputArrayList) {
                dObj.Draw(scaledCanvas);
            }
        }
        if (drawTags) {
            if (drawTagArrayList.size() > 0) {
                for (ImageTag dTagObj : drawTagArrayList) {
                    dTagObj.Draw(scaledCanvas);
                }
            }
        }
        scaledCanvas.drawBitmap(projectionBitmap, 0, 0, drawPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // When there is no real size yet, a blank bitmap falls back to 1920x1080.
        if (w == 0) {
            w = 1920;
        }
        if (h == 0) {
            h = 1080;
        }

        // The image is loaded only while savedBitmap is null, so later size changes keep the
        // current image and drawing.
        if (preloadedImage != null && savedBitmap == null) {
            setSavedImage(preloadedImage, null);
        }

        if (savedBitmap == null) {
            // Blank bitmap matching the view; setSavedImage then treats it like any loaded image.
            savedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            setSavedImage(savedBitmap, null);
        }
    }

    /**
     * ----- Free Draw functionality
     */
    final View.OnTouchListener freeDrawListener() {
        // Each event is mapped to bitmap space first. Down starts a subpath, move extends and
        // previews it, and up commits it. Returning false for other actions, such as cancel,
        // leaves them unconsumed and skips the redraw.
        return ((view, event) -> {
            float x = 0, y = 0;
            x = event.getX();
            y = event.getY();
            startPoint = getPointerCoordinates((ImageView) view, (int) x, (int) y);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// User has touched on the screen
                    if (validLine) {
                        drawPath.moveTo(startPoint[0], startPoint[1]);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:/*User has moved a finger while touching screen*/
                    if (validLine) {
                        // disable scrolling and zooming of the viewPager of view pager
                        if (getParent() != null) {
                            // Asks the grandparent container to stop intercepting this gesture, so
                            // a stroke is not taken as a swipe or pinch of the pager.
                            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        drawFreeDrawProjectedBitMap(view, event, x, y, false);
                    }
                    break;

                case MotionEvent.ACTION_UP:/* User has stopped touching screen */
                    if (validLine) {
                        drawFreeDrawProjectedBitMap(view, event, x, y, true);
                    }
                    // Resets after a stroke that was cut off at the bitmap edge, so the next touch
                    // starts a new stroke.
                    validLine = true;
                    break;

                default:
                    return false;
            }
            invalidate();
            view.performClick();
            return true;
        });
    }

    /**
     * Down fixes the first corner in bitmap space, each move redraws the preview rectangle, and up
     * stores the final one. Points outside the view are ignored by the helper.
     */
    final View.OnTouchListener rectangleDrawListener() {
        return ((view, event) -> {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startPoint = getPointerCoordinates((ImageView) view, x, y);
                    startPt.set(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // disable scrolling and zooming of the viewPager of view pager
                    if (getParent() != null) {
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    drawOnRectProjectedBitMap(view, x, y, false);
                    break;
                case MotionEvent.ACTION_UP:
                    drawOnRectProjectedBitMap(view, x, y, true);
                    break;
            }
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Line Draw functionality
     */

    final View.OnTouchListener lineDrawListener() {
        // Down fixes the start point, and each move redraws a preview line to the current point.
        // Up commits a line to the last move point, not to the lift point.
        return ((view, event) -> {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (validLine) {
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        startPoint = getPointerCoordinates((ImageView) view, x, y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (validLine) {
                        // disable scrolling and zooming of the viewPager of view pager
                        if (getParent() != null) {
                            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        moveX = (int) event.getX();
                        moveY = (int) event.getY();
                        drawOnLineProjectedBitMap(view, moveX, moveY, false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (validLine) {
                        drawOnLineProjectedBitMap(view, moveX, moveY, true);
                    }
                    validLine = true;
                    break;
            }
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Circle Draw functionality
     */

    final View.OnTouchListener circleDrawListener() {
        // The circle is centred on the touch-down point. Its radius is the bitmap-space distance
        // to the current point: down mapping to (100,100) and move to (130,140) gives
        // sqrt(900+1600) = 50.
        return ((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // disable scrolling and zooming of the viewPager of view pager
                    if (getParent() != null) {
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    moveX = (int) event.getX();
                    moveY = (int) event.getY();

                    ImageView iv = (ImageView) view;

                    float[] dXY = getPointerCoordinates(iv, downX, downY);
                    float[] mXY = getPointerCoordinates(iv, moveX, moveY);

                    radius = (int) Math.sqrt(Math.pow(mXY[0] - dXY[0], 2) + Math.pow(mXY[1] - dXY[1], 2));
                    drawOnCircleProjectedBitMap(view, downX, downY, radius, false);
                    break;
                case MotionEvent.ACTION_UP:
                    // Up reuses the radius from the last move and draws no new measurement.
                    drawOnCircleProjectedBitMap(view, downX, downY, radius, true);
                    break;
            }
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Text Draw functionality
     */
    final View.OnTouchListener textDrawListener() {
        // Nothing is placed until the finger lifts. A dialog then asks for text, and only Ok adds
        // a Text object at the touch-down point.
        return ((view, event) -> {
            int action2 = event.getAction();
            switch (action2) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    drawPath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // disable scrolling and zooming of the viewPager of view pager
                    if (getParent() != null) {
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    final EditText txtString = new EditText(getContext());
                    AlertDialog.Builder builderText = new AlertDialog.Builder(getContext());
                    builderText.setTitle("Add Text");
                    builderText.setView(txtString);

                    builderText.setPositiveButton("Ok", (dialog, which) -> {
                        // These settings stay on the shared brush after the dialog, so later
                        // shapes are filled until setStroke is called.
                        drawPaint.setStrokeWidth(2);
                        drawPaint.setStyle(Paint.Style.FILL);
                        float[] xy = getPointerCoordinates((ImageView) view, downX, downY);

                        if (drawInputArrayList == null) {
                            drawInputArrayList = new ArrayList<>();
                        }

                        Paint tPaint = new Paint();
                        tPaint.set(drawPaint);
                        Text txt = new Text((int) xy[0], (int) xy[1], txtString.getText().toString(), tPaint);
                        drawInputArrayList.add(txt);
                        // Needed here because the dialog finishes after the touch handler has
                        // already returned and redrawn.
                        invalidate();
                    });
                    builderText.setNegativeButton("Cancel", (dialog, which) -> {
                    });
                    builderText.create();
                    builderText.show();
                    break;
                default:
                    return false;
            }
            invalidate();
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Symbol Draw functionality
     */



    final View.OnTouchListener symbolDrawListener() {
        // On lift, the current symbol string is placed at the touch-down point straight away, with
        // no dialog.
        return ((view, event) -> {
            int action2 = event.getAction();
            switch (action2) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    drawPath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // disable scrolling and zooming of the viewPager of view pager
                    if (getParent() != null) {
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    drawPaint.setStrokeWidth(2);
                    drawPaint.setStyle(Paint.Style.FILL);
                    float[] xy = getPointerCoordinates((ImageView) view, downX, downY);

                    if (drawInputArrayList == null) {
                        drawInputArrayList = new ArrayList<>();
                    }

                    Text txt;

                    if (symbol.equals(getContext().getString(R.string.sym_x_squared))) {


                        // Saved so the brush text size can be restored after the smaller
                        // superscript paint is taken.
                        float oldTextSize = drawPaint.getTextSize();
                        Paint paint1 = new Paint();
                        Paint paint2 = new Paint();
                        int factor = 50;

                        paint1.set(drawPaint);

                        txt = new Text((int) xy[0], (int) xy[1], "x", paint1);
                        drawInputArrayList.add(txt);


                        // The code below this point is to calculate the offset of the smaller font size.
                        // The font size can vary, so we need to calculate an appropriate offset
                        // for the superscript character to sit nicely above the x character.
                        if (oldTextSize < 50) {
                            // The offset of the superscript 2, both right and up, grows with the
                            // text size. At size 60 the factor is 30, so the 2 sits 30 pixels
                            // right of and above the x, at size 30.
                            factor = 15;
                        } else if (oldTextSize < 70) {
                            factor = 30;
                        } else if (oldTextSize < 100) {
                            factor = 40;
                        } else if (oldTextSize < 140) {
                            factor = 50;
                        } else {
                            factor = 60;
                        }

                        // The shared brush is halved only long enough to copy it into paint2, then
                        // restored below.
                        drawPaint.setTextSize(oldTextSize / 2);

                        paint2.set(drawPaint);

                        txt = new Text((int) xy[0] + factor, (int) xy[1] - factor, "2", paint2);
                        drawInputArrayList.add(txt);

                        drawPaint.setTextSize(oldTextSize);

                    } else {
                        Paint tPaint = new Paint();
                        tPaint.set(drawPaint);
                        txt = new Text((int) xy[0], (int) xy[1], symbol, tPaint);
                        drawInputArrayList.add(txt);
                    }

                    break;
                default:
                    return false;
            }
            invalidate();
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Zoom functionality
     */
    final View.OnTouchListener zoomListener() {
        // ACTION_MASK strips the pointer index, so second-finger down and up events match their
        // cases. Lifting any finger ends the gesture until the next down.
        return ((view, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    mStartPoint.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // A pinch starts only when the fingers are more than 10 pixels apart, which
                    // keeps the scale ratio away from a near-zero divisor.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mMiddlePoint, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        drag(event);
                    } else if (mode == ZOOM) {
                        zoom(event);
                    }
                    break;
            }
            view.performClick();
            return true;
        });
    }

    /**
     * ----- Tag Draw functionality
     */

    final View.OnTouchListener tagDrawListener() {
        // Works only on lift. It maps the tap to bitmap space and builds a 50x50 box from that
        // point toward the lower right. For a tag whose bounds meet the box, the popup opens only
        // when the tap point itself is inside the bounds. Any tag meeting the box stops a new tag
        // from being added. With a tag at (100,100,140,140), a tap at (70,90) meets the box but
        // misses the bounds, so nothing happens.
        return ((view, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (event.getAction() == MotionEvent.ACTION_UP) {

                float[] mXY = getPointerCoordinates((ImageView) view, x, y);
                Rect clickedArea = new Rect((int) mXY[0], (int) mXY[1], (int) mXY[0] + 50, (int) mXY[1] + 50);

                boolean isOnTagArea = true;

                for (ImageTag tag : drawTagArrayList) {
                    if (Rect.intersects(tag.bounds, clickedArea)) {
                        if (tag.bounds.contains((int) mXY[0], (int) mXY[1])) {
                            // The popup is placed in view coordinates, 100 pixels below the
                            // finger, not at the bitmap point.
                            mXY[0] = event.getX();
                            mXY[1] = event.getY() + 100;
                            initiatePopupWindow(tag.titleText, tag.descText, mXY, tag);
                        }

                        isOnTagArea = false;
                    }
                }

                if (isOnTagArea) {
                    drawTag(view, x, y);
                }
            }

            view.performClick();
            return true;
        });
    }

    /**
     * Opens a 400x400 popup for the given tag, fills in its current title and description, and
     * wires the cancel and move buttons. Any failure is printed and no popup appears.
     */
    private void initiatePopupWindow(String titleText, String descText, float[] clickedLocation, ImageTag tag) {
        try {
            //We need to get the instance of the LayoutInflater
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.popup_layout, findViewById(R.id.popup_element));
            popupWindow = new TagPopupWindow(layout, 400, 400, tag);

            // Displaying the popup at the specified location.
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, (int) clickedLocation[0], (int) clickedLocation[1]);

            EditText txtTitle = layout.findViewById(R.id.txtTitle);
            txtTitle.setText(titleText);

            EditText txtDescription = layout.findViewById(R.id.txtDescription);
            txtDescription.setText(descText);

            Button cancel = layout.findViewById(R.id.cancel);
            cancel.setOnClickListener(cancel_button_click_listener);

            Button move = layout.findViewById(R.id.move);
            move.setOnTouchListener(moveButtonClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds from the gesture-start snapshot plus the total finger travel: down at (100,100) and
     * now at (130,90) gives a translation of (30,-10) on top of the snapshot.
     */
    public void drag(MotionEvent event) {
        matrix.set(savedMatrix);
        float mStartPointX = event.getX() - mStartPoint.x;
        float mStartPointY = event.getY() - mStartPoint.y;
        matrix.postTranslate(mStartPointX, mStartPointY);
        this.setImageMatrix(matrix);
    }

    /**
     * Scales the snapshot by the ratio of current to starting spacing around the pinch midpoint:
     * 200 growing to 300 gives 1.5.
     */
    public void zoom(MotionEvent event) {
        matrix.getValues(matrixValues);
        float newDist = spacing(event);
        matrix.set(savedMatrix);
        float scale = newDist / oldDist;
        matrix.postScale(scale, scale, mMiddlePoint.x, mMiddlePoint.y);
        this.setImageMatrix(matrix);
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it needs two fingers down: (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Fingers at (0,0) and (30,40) give a midpoint of (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Sets a black stroke brush, width 3, with round joins and text size 30, creates the lists,
     * and starts in free-draw mode. The lists must exist before setSavedImage adds to them.
     */
    private void init() {
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);

        drawPaint.setColor(paintColor);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(3);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setTextSize(30);
        drawInputArrayList = new ArrayList<>();
        drawRedoInputArrayList = new ArrayList<>();
        drawTagArrayList = new ArrayList<>();

        startPt = new PointF();

        setDrawingMode(DrawMode.FREE_DRAW);
    }

    // Clear Canvas
    public void clear() {
        drawInputArrayList.clear();
        drawRedoInputArrayList.clear();
        drawTagArrayList.clear();

        canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        DrawingBitmap image = new DrawingBitmap(backgroundImage, drawPaint);

        drawInputArrayList.add(image);
        invalidate();
    }

    /**
     * Returns the image to one bitmap pixel per view pixel, then removes the translation so the
     * bitmap's top-left sits at the view origin. Both factors reduce to 1 over MSCALE_X: at 0.5
     * the matrix is scaled by 2.
     */
    public void resetScale() {
        matrix.getValues(matrixValues);
        float height = (float) savedBitmap.getHeight();
        float width = savedBitmap.getWidth();

        // both dimensions use the horizontal scale factor
        float scaledWidth = matrixValues[Matrix.MSCALE_X] * width;
        float scaledHeight = matrixValues[Matrix.MSCALE_X] * height;

        matrix.postScale(width / scaledWidth, height / scaledHeight);
        this.setImageMatrix(matrix);

        matrix.getValues(matrixValues);

        // Indices 2 and 5 are MTRANS_X and MTRANS_Y, read after the rescale because postScale also
        // scales the translation.
        float xTranslate = matrixValues[2] * -1;
        float yTranslate = matrixValues[5] * -1;

        matrix.postTranslate(xTranslate, yTranslate);
        this.setImageMatrix(matrix);
    }


    // Set brush width
    public void setBrushWidth(int brushWidth) {
        // Brush setters affect only shapes drawn afterwards, since committed objects hold their
        // own paint copies.
        drawPaint.setStrokeWidth(brushWidth);
    }

    public void setStroke() {
        drawPaint.setStyle(Paint.Style.STROKE);
    }

    public void setTextSize(int textSize) {
        drawPaint.setTextSize(textSize);
    }

    public void setBrushColour(int colour) {
        paintColor = colour;
        drawPaint.setColor(paintColor);
    }

    public Bitmap getSavedBitmap() {
        // Returns the live bitmap, which later draw passes overwrite, not a snapshot.
        return savedBitmap;
    }

    /**
     * Loads a new base image, creates the preview layer and both canvases, scales the view so the
     * image height fills 1080 view pixels, and adds tags from tagList. tagList is a JSON array of
     * objects with x, y, title and desc; a malformed array yields no tags, and a malformed entry
     * is skipped on its own.
     */
    public void setSavedImage(Bitmap importedJpgSelected, String tagList) {

        // Reduce the image size if larger than max dimensions.
        if(importedJpgSelected != null && (importedJpgSelected.getHeight() > 4096 || importedJpgSelected.getWidth() > 4096)){
            // Images over 4096 on either side are scaled down with their aspect kept: 8000x6000
            // gives a ratio of 0.512 and 4096x3072. Math.max(1, ...) stops a very thin image from
            // rounding to zero.
            float ratio = 4096f / Math.max(importedJpgSelected.getWidth(), importedJpgSelected.getHeight());
            importedJpgSelected = Bitmap.createScaledBitmap(importedJpgSelected, Math.max(1, Math.round(importedJpgSelected.getWidth() * ratio)), Math.max(1, Math.round(importedJpgSelected.getHeight() * ratio)), false);
        }
        savedBitmap = importedJpgSelected;
        //Create a hard copy of the bitmap as the one the class uses changes.
        backgroundImage = importedJpgSelected.copy(importedJpgSelected.getConfig(), true);

        DrawingBitmap image = new DrawingBitmap(backgroundImage, drawPaint);

        projectionBitmap = Bitmap.createBitmap(savedBitmap.getWidth(), savedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas1 = new Canvas(projectionBitmap);

        this.setImageBitmap(savedBitmap);

        // An image 2160 pixels tall gives a scale of 0.5. postScale applies on top of whatever the
        // matrix already holds.
        float scale = 1080 / (float) backgroundImage.getHeight();

        matrix.postScale(scale, scale);

        // Appended, not replacing the list, so earlier objects stay in it.
        drawInputArrayList.add(image);

        // Canvas requires a mutable bitmap, so savedBitmap must be mutable here.
        scaledCanvas = new Canvas(savedBitmap);
        this.setImageMatrix(matrix);

        JSONArray jsonArray = new JSONArray();

        if (tagList != null) {
            try {
                jsonArray = new JSONArray(tagList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    ImageTag itObj = new ImageTag(getContext(), jsonObject.getInt("x"), jsonObject.getInt("y"), jsonObject.getString("title"), jsonObject.getString("desc"), drawPaint);

                    drawTagArrayList.add(itObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        invalidate();

    }

    /**
     * Each mode installs its own touch listener. Any value that is not a DrawMode throws.
     */
    public void setDrawingMode(@DrawMode int drawingMode) {
        switch (drawingMode) {

            case DrawMode.FREE_DRAW:
                this.setOnTouchListener(freeDrawListener());
                this.currentDrawMode = DrawMode.FREE_DRAW;
                break;

            case DrawMode.DRAW_RECTANGLE:
                this.setOnTouchListener(rectangleDrawListener());
                this.currentDrawMode = DrawMode.DRAW_RECTANGLE;
                break;

            case DrawMode.DRAW_CIRCLE:
                this.setOnTouchListener(circleDrawListener());
                this.currentDrawMode = DrawMode.DRAW_CIRCLE;
                break;

            case DrawMode.DRAW_TEXT:
                this.setOnTouchListener(textDrawListener());
                this.currentDrawMode = DrawMode.DRAW_TEXT;
                break;

            case DrawMode.DRAW_LINE:
                this.setOnTouchListener(lineDrawListener());
                this.currentDrawMode = DrawMode.DRAW_LINE;
                break;

            case DrawMode.ZOOM:
                this.setOnTouchListener(zoomListener());
                this.currentDrawMode = DrawMode.ZOOM;
                break;

            case DrawMode.TAG:
                this.setOnTouchListener(tagDrawListener());
                this.currentDrawMode = DrawMode.TAG;
                break;

            case DrawMode.SYMBOL:
                this.setOnTouchListener(symbolDrawListener());
                this.currentDrawMode = DrawMode.SYMBOL;
                break;

            default:
                throw new IllegalStateException("Unknown MotionMode " + drawingMode);
        }
    }

    /**
     * Moves the newest object onto the redo stack and never takes the first (background) entry:
     * [bg, line, circle] becomes [bg, line] with circle ready to redo. The preview layer is
     * cleared in any case.
     */
    public void Undo() {
        // Logic for undo.
        if (drawInputArrayList != null && drawInputArrayList.size() > 1) {
            DrawingObject drawObj = drawInputArrayList.get(drawInputArrayList.size() - 1);
            drawRedoInputArrayList.add(drawObj);
            drawInputArrayList.remove(drawInputArrayList.size() - 1);
            invalidate();
        }
        canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void Redo() {
        if (drawRedoInputArrayList != null && drawRedoInputArrayList.size() > 0) {
            DrawingObject drawObj = drawRedoInputArrayList.get(drawRedoInputArrayList.size() - 1);
            drawInputArrayList.add(drawObj);
            drawRedoInputArrayList.remove(drawRedoInputArrayList.size() - 1);
            invalidate();
        }
    }

    /**
     * Inverts the image matrix so a view touch maps to a bitmap pixel: with a scale of 0.5, view
     * point (100,50) maps to (200,100). Scroll offsets are added after the inversion.
     */
    final float[] getPointerCoordinates(ImageView iv, int x, int y) {
        float[] coords = {x, y};
        Matrix m = new Matrix();
        iv.getImageMatrix().invert(m);
        m.postTranslate(iv.getScrollX(), iv.getScrollY());
        m.mapPoints(coords);
        return coords;
    }

    /**
     * ----- Rectangle projection on bitmap while drawing
     */
    private void drawOnRectProjectedBitMap(View iv, int x, int y, boolean finished) {
        // Points outside the view are ignored entirely, so a lift outside the view commits
        // nothing.
        if (x < 0 || y < 0 || x > iv.getWidth() || y > iv.getHeight()) {

        } else {
            float[] xy = getPointerCoordinates(this, x, y);
            // Clearing before each preview leaves only the current rectangle visible, not a trail
            // of earlier sizes.
            canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas1.drawRect(startPoint[0], startPoint[1], xy[0], xy[1], drawPaint);
            if (finished) {
                // drawing of rect is completed. Add final rect drawn to the input list and reset bitMap
                Paint rPaint = new Paint();
                rPaint.set(drawPaint);
                Rectangle rect = new Rectangle((int) startPoint[0], (int) startPoint[1], rPaint, (int) xy[0], (int) xy[1]);
                drawInputArrayList.add(rect);

                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            invalidate();
        }

    }

    private void drawFreeDrawProjectedBitMap(View iv, MotionEvent event, float x, float y, boolean finished) {
        // Batched historical points are added before the current one, so fast strokes keep their
        // shape instead of being joined by straight chords.
        if (x < 0 || y < 0 || x > iv.getWidth() || y > iv.getHeight()) {

        } else {
            // draw on historical points
            final int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                float historicalX = event.getHistoricalX(i);
                float historicalY = event.getHistoricalY(i);
                float[] currXY = getPointerCoordinates((ImageView) iv, (int) historicalX, (int) historicalY);
                startPoint = currXY;
                drawPath.lineTo(startPoint[0], startPoint[1]);
            }

            float[] xy = getPointerCoordinates((ImageView) iv, (int) x, (int) y);
            drawPath.lineTo(xy[0], xy[1]); // draw on actual point
            canvas1.drawPath(drawPath, drawPaint);

            // A point leaving the bitmap ends the stroke at once: with a 1000-pixel-wide bitmap, a
            // point mapped to x 1005 commits the path and blocks further moves until the finger
            // lifts.
            if (xy[1] < 0 || xy[0] < 0 || xy[1] > scaledCanvas.getHeight() || xy[0] > scaledCanvas.getWidth()) {
                validLine = false;
                finished = true;
            }

            if (finished) {
                // drawing of path is completed. Add final path drawn to the input list and reset bitMap
                Paint rPaint = new Paint();
                rPaint.set(drawPaint);
                FreeDraw fd = new FreeDraw(drawPath, rPaint);
                drawInputArrayList.add(fd);

                // A new Path keeps the next stroke from extending the one just stored.
                drawPath = new Path();
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            invalidate();
        }

    }

    /*---- Line projection on bitmap while drawing -----------*/
    private void drawOnLineProjectedBitMap(View iv, int x, int y, boolean finished) {
        // Same edge rules as free draw: out-of-view points are ignored, and leaving the bitmap
        // commits the line early.
        if (x < 0 || y < 0 || x > iv.getWidth() || y > iv.getHeight()) {

        } else {
            canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float[] xy = getPointerCoordinates(this, x, y);
            canvas1.drawLine(startPoint[0], startPoint[1], xy[0], xy[1], drawPaint);

            if (xy[1] < 0 || xy[0] < 0 || xy[1] > scaledCanvas.getHeight() || xy[0] > scaledCanvas.getWidth()) {
                validLine = false;
                finished = true;
            }

            if (finished) {
                // drawing of line is completed. Add final line drawn to the input list and reset bitMap
                Paint lPaint = new Paint();
                lPaint.set(drawPaint);
                Line line = new Line(startPoint[0], startPoint[1], xy[0], xy[1], lPaint);
                drawInputArrayList.add(line);


                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            }
            invalidate();
        }
    }

    private void drawOnCircleProjectedBitMap(View iv, int x, int y, int radius1, boolean finished) {
        if (x < 0 || y < 0 || x > iv.getWidth() || y > iv.getHeight()) {

        } else {
            // x and y are the touch-down point, so the centre stays fixed while only the radius
            // changes.
            float[] xy = getPointerCoordinates(this, x, y);
            canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas1.drawCircle(xy[0], xy[1], radius1, drawPaint);

            if (finished) {
                // drawing of circle is completed. Add final circle drawn to the input list and reset bitMap
                Paint cPaint = new Paint();
                cPaint.set(drawPaint);
                Circle cir = new Circle((int) xy[0], (int) xy[1], radius1, cPaint);
                drawInputArrayList.add(cir);


                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            invalidate();
        }
    }

    /**
     * Adds a tag with empty title and description at the tapped bitmap point; taps outside the
     * view add nothing but still trigger a redraw.
     */
    private void drawTag(View iv, int x, int y) {
        if (x < 0 || y < 0 || x > iv.getWidth() || y > iv.getHeight()) {

        } else {
            float[] xy = getPointerCoordinates((ImageView) iv, x, y);
            Paint rPaint = new Paint();
            rPaint.set(drawPaint);
            ImageTag tag = new ImageTag(iv.getContext(), (int) xy[0], (int) xy[1], "", "", rPaint);
            drawTagArrayList.add(tag);
            canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        invalidate();
    }

    /**
     * Hides tags and rebuilds savedBitmap at once, so getSavedBitmap returns an image without tags
     * even before the next draw pass.
     */
    public void cleanTags() {
        drawTags = false;
        redraw();
    }
}
