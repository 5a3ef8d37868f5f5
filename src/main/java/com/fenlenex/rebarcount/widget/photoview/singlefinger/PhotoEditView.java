package com.fenlenex.rebarcount.widget.photoview.singlefinger;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenlenex.rebarcount.widget.photoview.PhotoView;

/**
 * A PhotoView where one finger draws (reported to the OnDrawListener) and two fingers zoom and pan.
 * Replacing the image keeps zoom and pan, since every stroke point sets the bitmap again;
 * getAttacher().callUpdate() fits it anew.
 */
public class PhotoEditView extends PhotoView {
    private OnDrawListener onDrawListener;
    private boolean drawing;

    public PhotoEditView(Context context) {
        this(context, null);
    }

    public PhotoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    drawing = true;
                    report(2, event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (drawing) {
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            report(2, event.getHistoricalX(i), event.getHistoricalY(i));
                        }
                        report(2, event.getX(), event.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (drawing) {
                        // A second finger ends the stroke and starts a zoom/pan gesture, which the
                        // attacher must see from its first finger on.
                        drawing = false;
                        report(1, event.getX(0), event.getY(0));
                        MotionEvent down = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                MotionEvent.ACTION_DOWN, event.getX(0), event.getY(0), 0);
                        getAttacher().onTouch(v, down);
                        down.recycle();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (drawing) {
                        drawing = false;
                        report(1, event.getX(), event.getY());
                        return true;
                    }
                    break;
            }
            return getAttacher().onTouch(v, event);
        });
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    private void report(int type, float x, float y) {
        if (onDrawListener != null) {
            onDrawListener.action(type, x, y);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Matrix supp = new Matrix();
        getAttacher().getSuppMatrix(supp);
        super.setImageDrawable(drawable);
        getAttacher().setDisplayMatrix(supp);
    }
}
