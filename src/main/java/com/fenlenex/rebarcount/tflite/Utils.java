/*
 * Holds one static helper that builds the Android Matrix used to fit and rotate an image into the
 * detector's input frame.
 */
package com.fenlenex.rebarcount.tflite;

import android.graphics.Matrix;

/**
 * Geometry helpers for feeding images to the detector.
 */
public class Utils {

    /**
     * Matrix mapping a srcWidth x srcHeight frame onto a dstWidth x dstHeight frame, rotated by
     * applyRotation degrees (a multiple of 90) about the centre. With maintainAspectRatio the
     * larger of the two scales is used on both axes (the destination is filled, the overflow
     * cropped); without it each axis is scaled on its own.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth,
                                                 int dstHeight, int applyRotation,
                                                 boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        // Move the source centre to the origin, so rotation and scaling keep it in place.
        matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
        matrix.postRotate(applyRotation);

        // A quarter turn swaps the source's width and height.
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        // Example: a 640x480 source rotated 90 degrees gives inWidth 480 and inHeight 640. Into
        // 416x416 that means scaleX 0.867 and scaleY 0.65; with maintainAspectRatio both axes use
        // 0.867, so the 640 side becomes about 555 px and is cropped to 416.
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        float scaleX = dstWidth / (float) inWidth;
        float scaleY = dstHeight / (float) inHeight;
        if (maintainAspectRatio) {
            float scale = Math.max(scaleX, scaleY);
            matrix.postScale(scale, scale);
        } else {
            matrix.postScale(scaleX, scaleY);
        }

        // The post-calls apply in order: centre to origin, rotate, scale, then move to the
        // destination's centre.
        matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        return matrix;
    }
}
