/*
 * Base adapter that adds one binding helper to the library adapter, letting subclasses fill an
 * optional text view that hides itself when there is nothing to show.
 */
package com.telrera.manban.ui.sign.adapter;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseQuickAdapterUtil<T, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    public BaseQuickAdapterUtil(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Null or empty text hides the view (GONE); any other value is written and the view made
     * visible, so a reused row never shows the previous row's text.
     */
    protected void setText(BaseViewHolder helper, @IdRes int viewId, CharSequence value) {
        if (TextUtils.isEmpty(value)) {
            helper.setGone(viewId, false);
        }else {
            helper.setText(viewId,value).setGone(viewId,true);
        }
    }

    public BaseQuickAdapterUtil(@Nullable List<T> data) {
        super(data);
    }

    public BaseQuickAdapterUtil(int layoutResId) {
        super(layoutResId);
    }
}
