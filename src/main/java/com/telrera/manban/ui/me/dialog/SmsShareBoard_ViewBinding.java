/*
 * Connects the five buttons of the share board layout to SmsShareBoard.onViewClicked and undoes
 * those connections on unbind. The constructor looks up each view by id, keeps it in a field and
 * installs a debouncing listener that forwards the clicked view. unbind clears the listeners and
 * every reference so the dialog can be released.
 */
package com.telrera.manban.ui.me.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class SmsShareBoard_ViewBinding implements Unbinder {
    private SmsShareBoard target;

    private View weixinView;
    private View qqView;
    private View qzoneView;
    private View weixinCircleView;
    private View dismissView;

    @UiThread
    public SmsShareBoard_ViewBinding(final SmsShareBoard target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the method when the layout lacks the id, so
        // every id listed here must exist in the bound layout.
        view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onViewClicked'");
        weixinView = view;
        // The listener passes the view itself, which lets onViewClicked pick the action by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'onViewClicked'");
        qzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weixin_circle, "method 'onViewClicked'");
        weixinCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_dismiss, "method 'onViewClicked'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Calling unbind twice throws, because target is set to null on the first call; each
        // listener is removed before its field is dropped, so the views no longer reach the
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        weixinView.setOnClickListener(null);
        weixinView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        qzoneView.setOnClickListener(null);
        qzoneView = null;
        weixinCircleView.setOnClickListener(null);
        weixinCircleView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
