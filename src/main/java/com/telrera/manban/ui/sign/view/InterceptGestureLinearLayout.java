/*
 * Linear layout that watches every touch for a mostly horizontal fling and lets a callback decide
 * whether to take the touch stream from its children. dispatchTouchEvent feeds each event to a
 * gesture detector before normal dispatch. That way the detected gesture is current when
 * onInterceptTouchEvent passes it to the callback. Each down event resets the gesture to NULL.
 */
package com.telrera.manban.ui.sign.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;

public class InterceptGestureLinearLayout extends LinearLayout {
    public InterceptGestureLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptGestureLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptGestureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public enum Gesture {
        Fling_left_2_right, //从左到右
        Fling_right_2_left, //从右到左

        Scroll_left_2_right,
        Scroll_right_2_left,
        NULL,
    }

    private Gesture gesture = Gesture.NULL;

    private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Resetting on every new touch stops a fling from an earlier gesture being reported
            // again.
            gesture = Gesture.NULL;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling counts only when horizontal speed exceeds 1.8 times the vertical speed.
            // Example: velocityX 900 and velocityY 400 give 2.25, a left-to-right fling; 600 and
            // 400 give 1.5, so the gesture stays NULL.
            float ratio = velocityX / velocityY;
            if (Math.abs(ratio) > 1.8) {
                if (velocityX > 0) {
                    gesture = Gesture.Fling_left_2_right;
                } else if (velocityX < 0) {
                    gesture = Gesture.Fling_right_2_left;
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

    });

    public interface GestureCallBack {
        /**
         * @param gesture
         * @return true: 拦截事件 ，false：不拦截事件
         */
        boolean callBack(Gesture gesture);
    }

    private GestureCallBack callBack;

    public void setCallBack(GestureCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback is asked on each intercept check with the latest gesture. Returning true
        // hands the rest of the stream to this layout instead of its children.
        if (callBack != null && callBack.callBack(gesture)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
