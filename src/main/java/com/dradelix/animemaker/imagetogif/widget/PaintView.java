/*
 * A drawing view that paints finger strokes into an off-screen stroke bitmap and shows it over a
 * fill color and a background layer. Touch down takes a snapshot of the view, moves extend a
 * smoothed path drawn onto the stroke bitmap, and touch up reports the bitmap through drawOnChange
 * and takes another snapshot. These snapshot pairs feed an undo list, and undo swaps a snapshot in
 * as the stroke layer. onSizeChanged must run before any touch, because it creates the bitmap and
 * the canvas.
 */
package com.dradelix.animemaker.imagetogif.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.dradelix.animemaker.imagetogif.Interface.DrawingOnChanged;
import com.dradelix.animemaker.imagetogif.R;
import com.dradelix.animemaker.imagetogif.common.Common;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View {
    /**
     * Minimum movement in pixels on either axis before touchMove adds a segment, so tiny jitters
     * are skipped.
     */
    private int DEFFERENCE_SPACE = 4;
    /**
     * Strokes that undo can take back; each keeps two snapshots in bitmapList.
     */
    private int UNDO_STEPS = 10;
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * bitmap is the stroke layer that canvas draws into; lastBitmap is only stored and returned
     * here.
     */
    private Bitmap bitmap, lastBitmap;
    private Canvas canvas;
    private float mX;
    private float mY;
    private int mDrawColor;
    private List<Bitmap> bitmapList = new ArrayList<>();
    //Draw bitmap layer
    private Bitmap mBitmapBackground;
    /**
     * The field is static and shared by every PaintView; it must be set before a stroke ends, an
     * undo or saveBitmap, since each of these calls it without a null check.
     */
    public static DrawingOnChanged drawOnChange;

    public void saveBitmap(){
        drawOnChange.onDrawingChanged(bitmap);
    }


    public void init() {
        mDrawColor = ResourcesCompat.getColor(getResources(), R.color.black, null);
        // Every construction resets the global background color to colorBackground.
        Common.BACKGROUND_COLOR = ResourcesCompat.getColor(getResources(),R.color.colorBackground, null);

        paint.setColor(mDrawColor);
        paint.setStrokeWidth(toPx(Common.DEFAULT_BRUSH_SIZE));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

    }

    public void enableEraser() {
        // CLEAR makes the stroke pixels under the brush transparent, so the fill color and
        // background layer show through.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeWidth(toPx(Common.DEFAULT_ERASER_SIZE));

    }

    public void desableEraser() {
        paint.setXfermode(null);
        paint.setShader(null);
        paint.setMaskFilter(null);
        paint.setStrokeWidth(toPx(Common.DEFAULT_BRUSH_SIZE));

    }

    public void setBrushSize(int size) {
        // Unlike init and the eraser toggles, this value is used as raw pixels, with no dp
        // conversion.
        paint.setStrokeWidth(size);

    }

    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    public void setLastBitmap(Bitmap bitmap) {
        lastBitmap = bitmap;

    }


    public PaintView(Context context) {
        super(context);

        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void updateColorBrush(int color) {
        this.mDrawColor = color;
        paint.setColor(mDrawColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize replaces both layers with blank bitmaps, so any drawing is lost.
        mBitmapBackground = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw order sets the layers: fill color first, then the background bitmap, then the
        // strokes on top.
        canvas.drawColor(Common.BACKGROUND_COLOR);
        canvas.drawBitmap(mBitmapBackground, 0, 0, null);
        canvas.drawBitmap(bitmap, 0, 0, null);

    }


    private int toPx(int dp) {
        // The result is truncated toward zero: 5 dp at density 2.75 gives 13 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        bitmapList.clear();
        this.bitmap = bitmap;
        // The bitmap must be mutable, because a Canvas can't be built on an immutable one; the
        // undo list is cleared since older snapshots no longer apply.
        canvas = new Canvas(bitmap);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getBitmapBackground() {
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        // The cache is a render of the whole view, fill color and background included; copying it
        // as mutable lets undo later draw into it as the stroke layer.
        Bitmap bitmap = getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        setDrawingCacheEnabled(false);
        return bitmap;
    }




    public Bitmap getResizedBitmap(Bitmap image, int resizeBy) {

        float aspecRatio = image.getWidth() / (float) image.getHeight();
        int width = resizeBy;
        int height = resizeBy;
        // The longer side becomes resizeBy: a 400x200 image with resizeBy 100 has a ratio of 2 and
        // comes out 100x50.
        if (aspecRatio > 1)
            height = (int) (width / aspecRatio);
        else
            width = (int) (height * aspecRatio);
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public void clearPage() {
        bitmapList.clear();
        // The new blank layer takes the current canvas size, so the view must already have been
        // sized.
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The callback runs first, then the post-stroke snapshot is taken, then the path
                // is reset so the next stroke starts fresh.
                drawOnChange.onDrawingChanged(getBitmap());
                addLastAction(getBitmapBackground());
                touchUp();
                break;


            case MotionEvent.ACTION_DOWN:

                // This pre-stroke snapshot pairs with the one taken on ACTION_UP, giving two
                // entries per stroke.
                addLastAction(getBitmapBackground());
                touchStart(x, y);
        }
        return true;
    }

    private void touchMove(float x, float y) {

        float dx = Math.abs(x - this.mX);
        float dy = Math.abs(y - this.mY);
        if ((dx >= DEFFERENCE_SPACE) || dy >= DEFFERENCE_SPACE) {
            // Curves toward the midpoint of the old and new points, with the old point as the
            // control: from (0,0) to (10,4) the segment ends at (5,2).
            this.path.quadTo(this.mX, this.mY, (x + this.mX) / 2, (this.mY + y) / 2);
            this.mX = x;
            this.mY = y;
            this.canvas.drawPath(this.path, this.paint);

        }


    }


    private void touchUp() {
       path.reset();

    }

    private void touchStart(float x, float y) {
        this.path.moveTo(x, y);
        this.mX = x;
        this.mY = y;

    }

    public void addLastAction(Bitmap bitmap) {
        bitmapList.add(bitmap);
        // Past UNDO_STEPS strokes, the oldest stroke's two snapshots are dropped.
        if (bitmapList.size() > 2 * UNDO_STEPS) {
            bitmapList.subList(0, 2).clear();
        }

    }

    /**
     * Drops the newest entry and restores the one before it, which is also popped. With fewer than
     * two entries nothing is undone.
     */
    public void removeLastAction() {
        if (bitmapList.size() > 1) {
            bitmapList.remove(bitmapList.size( ) - 1);
            // With the usual down/up pairing, the top entry is now the pre-stroke snapshot; it
            // becomes the stroke layer and is then removed from the list.
            bitmap = bitmapList.get(bitmapList.size( ) - 1);
            bitmapList.remove(bitmapList.size() - 1);
            canvas = new Canvas(bitmap);

        }
        drawOnChange.onDrawingChanged(bitmap);
        invalidate();


    }

}
