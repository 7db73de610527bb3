/*
 * Shows short Android toasts from a string, a string resource or a fixed image, either at the
 * default position or centered on screen. The static methods take a context on each call and keep
 * nothing. The instance methods use the context given to the constructor. The centered and image
 * variants also add each toast to a list so that cancelAll can cancel them later.
 */
package com.telrera.androidutils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrera.manban.R;

import java.util.ArrayList;
import java.util.List;

public class TxyToastUtils {

    private Context context;
    /**
     * Filled by createToast and showNoNetworkToast, and read by cancelAll.
     */
    private List<Toast> toasts = new ArrayList<>();

    public TxyToastUtils(Context context) {
        this.context = context;
    }

    /**
     * Builds a short toast on the stored context and records it so that cancelAll can reach it.
     */
    private Toast createToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toasts.add(toast);
        return toast;
    }

    public static void showTextIn(String content, Context context) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void showCenteredResourceIn(int contentId, Context context) {
        showCenteredIn(context.getString(contentId), context);
    }

    public static void showCenteredIn(String content, Context context) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Cancels each recorded toast and skips null entries; toasts shown through showText or the
     * static methods are not in the list and are left alone.
     */
    public void cancelAll() {
        if (toasts.size() == 0) {
            return;
        }
        for (Toast toast : toasts) {
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    public void showResource(int contentId) {
        showText(context.getString(contentId));
    }

    public void showText(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public void showCenteredResource(int contentId) {
        showCentered(context.getString(contentId));
    }

    public void showCentered(String content) {
        Toast toast = createToast(content);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示无网络图片提示
     */
    public void showNoNetworkToast() {
        // Built with the constructor instead of makeText so that an image view, not text, becomes
        // the toast's content; it is centered and recorded like the toasts from showCentered.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.nowangluo);
        toast.setView(image);
        toast.setDuration(Toast.LENGTH_SHORT);
        toasts.add(toast);
        toast.show();
    }
}
