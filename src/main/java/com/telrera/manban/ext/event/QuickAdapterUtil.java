/*
 * Fills views of a BaseViewHolder item from plain values, choosing text, hint, color and
 * visibility. Each helper decides visibility from whether a CharSequence is empty, using
 * TextUtils.isEmpty, so null and "" count alike. The "Gone" variants collapse the view, while the
 * "Visible" variants use setVisible or INVISIBLE and keep its layout space. The helpers share no
 * state, and each writes straight to the views it is given.
 */
package com.telrera.manban.ext.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.app.MbApplication;

public class QuickAdapterUtil {


    /**
     * 显示剩余名额；名额已满时文字变红，且仅当 checkbox 已选中时条目可点击
     */
    public static void setTextRemainStudentCount(BaseViewHolder helper, TextView textViewId, int remainCount, CheckBox checkBox) {

        // Zero and negative counts both count as full, so a count of 0 shows "班级已满" in red instead
        // of "剩余0名额".
        if (remainCount <= 0) {
            // A full class stays tappable only when its checkbox is already checked or selected;
            // an unchecked full item cannot be tapped.
            if (checkBox.isSelected() || checkBox.isChecked()) {
                //可以选中
                helper.itemView.setClickable(true);
            } else {
                //不容许选择
                helper.itemView.setClickable(false);
            }

            textViewId.setText("班级已满");
            // Colors are read from the application's resources, not from the item view's context.
            textViewId.setTextColor(MbApplication.getMbApplication().getResources().getColor(R.color.colorThemeRed));
            textViewId.setVisibility(View.VISIBLE);
        } else {
            // Clickable is reset here because recycled item views may still carry false from a
            // full class shown earlier.
            helper.itemView.setClickable(true);
            textViewId.setText("剩余" + remainCount + "名额");
            textViewId.setTextColor(MbApplication.getMbApplication().getResources().getColor(R.color.color8b8b8b));
            textViewId.setVisibility(View.VISIBLE);
        }

    }

    public static void setTextOrGone(BaseViewHolder helper, @IdRes int resId, CharSequence text) {
        // setGone's flag means "visible", so the view shows only when text is non-empty and
        // collapses otherwise.
        helper.setText(resId, text).
                setGone(resId, !TextUtils.isEmpty(text));
    }

    public static void setTextOrGone(BaseViewHolder helper, @IdRes int resId, CharSequence text, boolean needGone) {
        if (needGone) {
            helper.setText(resId, text).
                    setGone(resId, !TextUtils.isEmpty(text));
        } else {
            // needGone is false on this branch, so the view is always collapsed and its text is
            // left untouched.
            helper.setGone(resId, needGone);
        }
    }

    public static void setTextHintOrGone(BaseViewHolder helper, @IdRes int resId, CharSequence text) {
        // The text is cleared so the hint is what shows, and the view collapses when the hint
        // itself is empty.
        TextView v = helper.getView(resId);
        v.setHint(text);
        v.setText(null);
        v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setImageViewVisibleOrGone(BaseViewHolder helper, @IdRes int resId, CharSequence text, boolean needGone) {
        // Trace: non-empty text with needGone true collapses the view, with needGone false shows
        // it, and empty text collapses it whatever needGone is.
        if (!TextUtils.isEmpty(text)) {
            if (needGone) {
                helper.setGone(resId, false);
            } else {
                helper.setGone(resId, true);
            }
        } else {
            helper.setGone(resId, false);
        }

    }


    public static void setTextOrVisible(BaseViewHolder helper, @IdRes int resId, CharSequence text) {
        helper.setText(resId, text).
                setVisible(resId, !TextUtils.isEmpty(text));
    }

    public static void setTextHintOrVisible(BaseViewHolder helper, @IdRes int resId, CharSequence text) {
        TextView v = helper.getView(resId);
        v.setHint(text);
        v.setText(null);
        // INVISIBLE keeps the view's space in the layout, unlike the GONE used by
        // setTextHintOrGone.
        v.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }


}
