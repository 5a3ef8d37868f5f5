/*
 * Mutable record built through setters. Which of value, paint, path and cropBitmap is set depends
 * on the action; the others stay null or 0.
 */
package com.fenlenex.rebarcount.bean;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One confirmed step of the adjustment history: its action code and, depending on the action, the
 * slider or tool value, the stroke's paint and path, or the cropped bitmap.
 */
public class DrawOperation {
    /**
     * Decides which of the other fields carry data for this step.
     */
    private int action;
    private int value;
    /**
     * Paint and Path are stored by reference, so changing those objects afterwards also changes
     * the recorded step.
     */
    private Paint paint;
    private Path path;
    /**
     * The bitmap reference is kept as given; no copy is made here.
     */
    private Bitmap cropBitmap;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public void setCropBitmap(Bitmap cropBitmap) {
        this.cropBitmap = cropBitmap;
    }
}
