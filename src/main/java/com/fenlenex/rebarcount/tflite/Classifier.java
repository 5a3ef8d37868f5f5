/*
 * Contract between callers and the detector. A bitmap already at the model's input size goes in;
 * boxes with confidences come out in that same pixel space, and the caller maps them back onto the
 * photo.
 */
package com.fenlenex.rebarcount.tflite;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * An object detector working on a square model-input bitmap.
 */
public interface Classifier {

    List<Recognition> recognizeImage(Bitmap bitmap);

    /**
     * One detected object: its confidence and box in model-input pixels.
     */
    class Recognition {
        /**
         * Boxed Float, so sorting by confidence compares Float objects.
         */
        private final Float confidence;
        /**
         * The RectF is returned as is, not copied, so a caller that changes it changes this
         * result.
         */
        private final RectF location;

        public Recognition(Float confidence, RectF location) {
            this.confidence = confidence;
            this.location = location;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            return location;
        }
    }
}
