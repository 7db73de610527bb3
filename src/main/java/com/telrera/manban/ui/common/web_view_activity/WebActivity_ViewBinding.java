/*
 * Binds WebActivity's webView and tvTitle to views found by id under a source view, after the base
 * binding has bound its own fields; unbind clears them again.
 */
package com.telrera.manban.ui.common.web_view_activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackFragActivity2_ViewBinding;

public class WebActivity_ViewBinding extends BaseBackFragActivity2_ViewBinding {
    private WebActivity target;

    /**
     * This constructor takes the window's decor view as the source, so it has to run after the
     * activity's content view is set.
     */
    @UiThread public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public WebActivity_ViewBinding(WebActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view there is
        // not of the given type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    /**
     * Because target is set to null first, a second unbind call throws. The subclass fields are
     * cleared before super.unbind clears the base fields.
     */
    @Override public void unbind() {
        WebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;
        target.tvTitle = null;

        super.unbind();
    }
}
