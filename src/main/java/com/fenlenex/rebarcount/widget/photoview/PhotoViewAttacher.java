/*
 * Subclass of the library's attacher. It separates the user's zoom and pan from the base fit, and
 * offers callUpdate() to refit the image after its size changes.
 */
package com.fenlenex.rebarcount.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The library's attacher plus the two members the screens need: the user's zoom/pan part of the
 * display matrix, and a refit after the image's size changed.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /**
     * Fills matrix with the zoom and pan the user applied: the display matrix times the inverse of
     * the fit-centre base matrix. Identity while the view has no size.
     */
    public void getSuppMatrix(Matrix matrix) {
        ImageView view = getImageView();
        Drawable d = view.getDrawable();
        Matrix base = new Matrix();
        if (d != null) {
            // Example: a 2000x1000 drawable in a 1000x1000 content area gets scale 0.5 and a 250
            // px vertical offset. If the display matrix then has scale 1, the user part is a 2x
            // zoom.
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                            view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()),
                    Matrix.ScaleToFit.CENTER);
        }
        Matrix inverse = new Matrix();
        // With no layout yet, the content size is 0 and the base has zero scale, which cannot be
        // inverted; the identity is returned instead.
        if (base.invert(inverse)) {
            matrix.set(getDisplayMatrix());
            // preConcat multiplies on the right, giving display × base⁻¹. With display = user ×
            // base, the base cancels and only the user's part remains.
            matrix.preConcat(inverse);
        } else {
            matrix.reset();
        }
    }

    /**
     * Fits the image into the view again and drops zoom and pan, e.g. after the bitmap's size
     * changed.
     */
    public void callUpdate() {
        update();
    }
}
