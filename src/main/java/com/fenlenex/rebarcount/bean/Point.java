/*
 * Immutable value whose four floats are written to and read from a Parcel in one fixed order: x,
 * y, size, confidence. CREATOR lets Android rebuild the points on the receiving side.
 */
package com.fenlenex.rebarcount.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detected (or hand-added) rebar end in the photo's own pixels: centre, mark size and the
 * detector's confidence. Parcelable, as the list travels to CalResultActivity in an Intent.
 */
public class Point implements Parcelable {

    private final float x;
    private final float y;
    private final float size;
    private final float confidence;

    public Point(float x, float y, float size, float confidence) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.confidence = confidence;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other silently swaps fields.
     */
    protected Point(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        size = in.readFloat();
        confidence = in.readFloat();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR.
     */
    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(size);
        dest.writeFloat(confidence);
    }
}
