/*
 * Resizes a view to the part of the window left visible when the soft keyboard opens, and restores
 * its height when the keyboard closes. The constructor registers a global-layout listener on the
 * view. That listener records the view's height on the first layout pass, then calls resizeContent
 * on every pass. resizeContent compares the window's visible display frame with the root view's
 * height and writes the new height into the view's layout params. The two static entry points only
 * build a helper, and the registered listener keeps it alive.
 */
package com.telrera.manban.ext.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper
{
    private View contentView;
    /**
     * Starts at 0, so the first layout pass always differs and runs a resize.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private int originalHeight;
    private int translucentOffset;
    private boolean firstLayout = true;

    private KeyboardResizeHelper(final View content){
        contentView = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                resizeContent();
            }
        });
        // The cast requires the view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 监听Activity布局改变
     * @param activity
     */
    public static void assistActivity(Activity activity){
        // The content frame's first child is the view passed to setContentView.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        new KeyboardResizeHelper(child);
    }

    /**
     * 监听activity中某个布局改变
     * @param contentView 监听的布局
     */
    public static void assistView(View contentView){
        new KeyboardResizeHelper(contentView);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // requestLayout below triggers another layout pass; this guard stops that pass from
        // resizing again when the visible height has not changed.
        if (visibleHeight != lastVisibleHeight){
            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - visibleHeight;
            // Example: root 1920 and visible 1100 give a diff of 820, which is more than 480, so
            // the keyboard is open and the height becomes 1100. A visible height of 1850 gives a
            // diff of 70, so originalHeight is restored.
            if (heightDiff > rootHeight / 4) {
                // 如果高度差超过四分之一，认为是键盘弹出
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootHeight - heightDiff;
                } else {
                    contentParams.height = rootHeight - heightDiff + translucentOffset;
                }
            } else {
                // 如果高度差不足四分之一，认为是键盘隐藏
                contentParams.height = originalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
