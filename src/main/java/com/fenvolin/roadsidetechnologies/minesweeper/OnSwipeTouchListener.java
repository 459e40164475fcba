/*
 * Every touch event the view receives goes from onTouch into a single GestureDetector. Its
 * listener turns each completed fling into exactly one of the four swipe callbacks, picked by
 * comparing where the fling started and ended.
 */
package com.fenvolin.roadsidetechnologies.minesweeper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling into a swipe: one mostly sideways calls onSwipeRight or onSwipeLeft, one mostly up
 * or down calls onSwipeTop or onSwipeBottom. Each does nothing unless a subclass overrides it.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    protected final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true for it, so the view keeps
                // sending this gesture's move and up events and a fling can be recognised.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no start event there is nothing to measure from, so the fling is left
                // unhandled.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis wins and a tie counts as vertical: dx 100, dy -30 calls
                // onSwipeRight, while dx 0, dy 0 falls through to onSwipeTop.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else if (dy > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
