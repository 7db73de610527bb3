/*
 * Binds WebOpenOfficeFileActivity's webView, tvTitle and iv_right to views found by id under a
 * source view, after the base binding has bound its own fields; unbind clears them in reverse.
 * Here webView is the platform android.webkit.WebView, which matches the activity's field type.
 */
package com.telrera.manban.ui.common.web_view_activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackFragActivity2_ViewBinding;

public class WebOpenOfficeFileActivity_ViewBinding extends BaseBackFragActivity2_ViewBinding {
    private WebOpenOfficeFileActivity target;

    /**
     * This constructor takes the window's decor view as the source, so the content view must
     * already be set.
     */
    @UiThread public WebOpenOfficeFileActivity_ViewBinding(WebOpenOfficeFileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public WebOpenOfficeFileActivity_ViewBinding(WebOpenOfficeFileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // iv_right is required: the layout must contain this id as an ImageView, or binding
        // throws.
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    }

    /**
     * Setting target to null before clearing the fields makes a repeated unbind call throw. The
     * base fields are cleared last, through super.unbind.
     */
    @Override public void unbind() {
        WebOpenOfficeFileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;
        target.tvTitle = null;
        target.iv_right = null;

        super.unbind();
    }
}
