/*
 * Passes zoom-state queries to its attacher, which the constructor creates, and has the attacher
 * refit whenever a new drawable is set.
 */
package com.fenlenex.rebarcount.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image view (pinch and double-tap zoom, pan) built on the PhotoView library's attacher,
 * like the library's own PhotoView, but with the attacher reachable through getAttacher().
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        // All construction ends in the two-argument constructor, so the attacher exists once
        // construction finishes.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher takes over the view's touch handling and image matrix.
        mAttacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    public RectF getDisplayRect() {
        return mAttacher.getDisplayRect();
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    /**
     * Replaces the attacher's double-tap handling; a single tap reaches onSingleTapConfirmed.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mAttacher.setOnDoubleTapListener(listener);
    }

    /**
     * A new image is fitted into the view, which resets zoom and pan (setImageBitmap lands here).
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call setImageDrawable for a src attribute before mAttacher
        // is assigned, so the null check is needed.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
