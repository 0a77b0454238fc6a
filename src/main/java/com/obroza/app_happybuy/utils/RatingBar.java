/*
 * Keeps the platform rating bar and adds two typed helpers: an enum for the step size, and a
 * listener that receives only the new rating.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 星级评分条：按整颗或半颗星评分，分数改变时通知 OnRatingChangeListener
 */
public class RatingBar extends android.widget.RatingBar {

    public enum StepSize {
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With five stars, Half allows ten ratings above zero and Full allows five.
     */
    public void setStepSize(StepSize stepSize) {
        setStepSize(stepSize.step);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // Replaces any earlier rating listener, because the platform holds only one.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is dropped, so ratings set in code also reach the listener.
                listener.onRatingChange(rating);
            }
        });
    }
}
