package com.telrera.manban.ext.event

import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseViewHolder

/** The text in the view resId, which is gone when there is no text (QuickAdapterUtil.setTextOrGone). */
fun BaseViewHolder.setTextOrGone(@IdRes resId: Int, text: CharSequence?) =
    QuickAdapterUtil.setTextOrGone(this, resId, text)

/** The text in the view resId, shown only when visible (as for a label built around a value that may be missing). */
fun BaseViewHolder.setTextOrGone(@IdRes resId: Int, text: CharSequence?, visible: Boolean) {
    setText(resId, text)
    setGone(resId, visible)
}
