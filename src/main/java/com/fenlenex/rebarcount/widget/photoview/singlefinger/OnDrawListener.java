/*
 * Callback contract through which PhotoEditView hands each point of a one-finger stroke to its
 * owner.
 */
package com.fenlenex.rebarcount.widget.photoview.singlefinger;

/**
 * Receives the one-finger strokes of a PhotoEditView in view coordinates: type 2 for each point of
 * the stroke (the first one included), type 1 when the finger lifts.
 */
public interface OnDrawListener {
    void action(int type, float x, float y);
}
