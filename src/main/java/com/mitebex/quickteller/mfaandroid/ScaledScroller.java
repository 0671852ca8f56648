/*
 * Stretches or shrinks the duration of every scroll started through startScroll by a settable
 * factor, which defaults to 1.
 */
package com.mitebex.quickteller.mfaandroid;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double scale = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: scale 2 turns a 250 ms scroll into 500 ms, and the int cast truncates
        // fractional results toward zero.
        super.startScroll(startX, startY, dx, dy, (int)(duration * scale));
    }
}
