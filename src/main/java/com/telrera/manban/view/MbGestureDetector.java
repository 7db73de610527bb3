/*
 * Wraps a platform GestureDetector whose only overridden callback is onFling, and forwards each
 * fling to a Kotlin function held in one field. Callers must pass every touch event to
 * onTouchEvent. Both setter pairs write that same field, so the last call of either wins.
 */
package com.telrera.manban.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.functions.Function4;

/**
 * Feeds touch events to a platform GestureDetector and reports flings to flingListener
 * (e1, e2, velocityX, velocityY), which answers whether it consumed the fling; none set: nothing
 * is consumed.
 */
public class MbGestureDetector {

    private Function4<MotionEvent, MotionEvent, Float, Float, Boolean> flingListener;
    private final GestureDetector detector;

    public MbGestureDetector(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Read once into a local so the null check and the call use the same listener; a
                // null result from the listener counts as not consumed.
                Function4<MotionEvent, MotionEvent, Float, Float, Boolean> listener = flingListener;
                return listener != null && Boolean.TRUE.equals(listener.invoke(e1, e2, velocityX, velocityY));
            }
        });
    }

    /**
     * Returns the detector's verdict, which reports a fling as handled only when the listener
     * returned true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public Function4<MotionEvent, MotionEvent, Float, Float, Boolean> getFlingListener() {
        return flingListener;
    }

    public void setFlingListener(Function4<MotionEvent, MotionEvent, Float, Float, Boolean> flingListener) {
        this.flingListener = flingListener;
    }

    public Function4<MotionEvent, MotionEvent, Float, Float, Boolean> getOnFlingListener() {
        return flingListener;
    }

    public void setOnFlingListener(Function4<MotionEvent, MotionEvent, Float, Float, Boolean> flingListener) {
        this.flingListener = flingListener;
    }
}
