/*
 * The bitmap is drawn scaled to fit, centred in the view. Every draw and every touch recomputes
 * the bitmap-to-view matrix, so the frame stays on the same part of the image when the view
 * resizes. Touch deltas in view pixels are divided by the matrix scale to move the frame in bitmap
 * pixels. setBitmap must come before any touch or getCropImage call, as both use the bitmap and
 * its size.
 */
package com.fenlenex.rebarcount.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging one of its corners resizes it; getCropImage() returns the framed part.
 */
public class CropImageView extends View {
    /**
     * Any value outside the corner range 0..3 works here; it marks a move of the whole frame.
     */
    private static final int MOVE = 4;

    private Bitmap bitmap;
    /**
     * The size is passed in, not read from the bitmap. It must not exceed the bitmap's real size,
     * because getCropImage cuts the bitmap at frame coordinates bounded by these values.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    // The frame in bitmap pixels, so it does not depend on the view's size.
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Corner index 0..3 (top-left, top-right, bottom-right, bottom-left), MOVE, or -1.
    private int dragging = -1;
    /**
     * Last touch position in view pixels, so that ACTION_MOVE gets the step since the previous
     * event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows bitmap (width x height pixels) with the frame at its middle, a tenth in from each side.
     */
    public void setBitmap(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        bitmapWidth = width;
        bitmapHeight = height;
        // Example: a 1000x800 bitmap gets the frame from 100,80 to 900,720.
        frame.set(width / 10f, height / 10f, width * 9 / 10f, height * 9 / 10f);
        invalidate();
    }

    /**
     * The framed part of the bitmap, in bitmap pixels.
     */
    public Bitmap getCropImage() {
        // Casting truncates: left 100.7 and right 899.6 give x 100 and width 799.
        int x = (int) frame.left;
        int y = (int) frame.top;
        return Bitmap.createBitmap(bitmap, x, y, (int) frame.right - x, (int) frame.bottom - y);
    }

    private void updateMatrix() {
        // CENTER keeps the aspect ratio. A 1000x800 bitmap in a 500x500 view is scaled by 0.5 to
        // 500x400 and shifted 50 px down.
        matrix.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight), new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        canvas.save();
        // The frame is clipped out so that the translucent black dims only the area outside it;
        // restore() drops the clip before the border is drawn. clipOutRect needs API level 26.
        canvas.clipOutRect(shown);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(shown, framePaint);
        float handle = 6 * getResources().getDisplayMetrics().density;
        for (float[] corner : corners(shown)) {
            canvas.drawRect(corner[0] - handle, corner[1] - handle, corner[0] + handle, corner[1] + handle, framePaint);
        }
    }

    private static float[][] corners(RectF r) {
        return new float[][]{{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateMatrix();
        // mapRadius(1) gives view pixels per bitmap pixel, 0.5 in the example above, so a 10 px
        // finger move shifts the frame by 20 bitmap pixels.
        float scale = matrix.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF shown = new RectF();
                matrix.mapRect(shown, frame);
                // Corners take priority over the inside. A touch within 24 dp of a corner on both
                // axes resizes the frame; corners are checked in index order, so the first match
                // wins when corners lie close together.
                float reach = 24 * getResources().getDisplayMetrics().density;
                float[][] corners = corners(shown);
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(event.getX() - corners[i][0]) <= reach && Math.abs(event.getY() - corners[i][1]) <= reach) {
                        dragging = i;
                        break;
                    }
                }
                // A touch outside the frame and away from the corners leaves dragging at -1, so
                // moves are ignored until the next touch-down.
                if (dragging == -1 && shown.contains(event.getX(), event.getY())) {
                    dragging = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging != -1) {
                    drag((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                break;
        }
        // This also runs for ACTION_DOWN, so the first move is measured from the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // The frame covers the editor, so it takes every touch while shown.
        return true;
    }

    /**
     * Moves the frame, or the dragged corner, by dx, dy bitmap pixels, keeping it inside the bitmap
     * and at least a tenth of the bitmap in each direction.
     */
    private void drag(float dx, float dy) {
        float minWidth = bitmapWidth / 10f;
        float minHeight = bitmapHeight / 10f;
        // The offset is clamped, so the frame keeps its size and stays inside the bitmap; for
        // example, left 50 with dx -80 moves by only -50.
        if (dragging == MOVE) {
            frame.offset(clamp(dx, -frame.left, bitmapWidth - frame.right), clamp(dy, -frame.top, bitmapHeight - frame.bottom));
            return;
        }
        // Corners 0 and 3 move the left edge, corners 1 and 2 the right edge; each edge stops a
        // minimum width away from the other.
        if (dragging == 0 || dragging == 3) {
            frame.left = clamp(frame.left + dx, 0, frame.right - minWidth);
        } else {
            frame.right = clamp(frame.right + dx, frame.left + minWidth, bitmapWidth);
        }
        // Corners 0 and 1 move the top edge and 2 and 3 the bottom, with a minimum of a tenth of
        // the bitmap height.
        if (dragging == 0 || dragging == 1) {
            frame.top = clamp(frame.top + dy, 0, frame.bottom - minHeight);
        } else {
            frame.bottom = clamp(frame.bottom + dy, frame.top + minHeight, bitmapHeight);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
