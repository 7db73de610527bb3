/*
 * A bottom popup that asks for confirmation, with an optional title, an optional message, a cancel
 * button and a continue button. The constructor only stores title and content. onCreate then calls
 * initView, which finds the views of the layout given by getImplLayoutId, hides whichever text is
 * empty and wires the buttons. Continue calls the ContinueDo callback and then dismisses, so
 * setBtnContinueDoOnClick must be called before the user can press it. Height is capped through
 * getMaxHeight, and the slide-in animation is used only while dragging is off.
 */
package com.telrera.manban.ui.mclass.popup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ui.common.dialog.BottomPopupView;

import org.jetbrains.annotations.NotNull;

public class ConfirmAddConflictPop extends BottomPopupView {
    private String title;
    private String content;
    private ContinueDo continueDo;


    public ConfirmAddConflictPop(@NotNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvGoon = findViewById(R.id.tv_goon);
        TextView tvContent = findViewById(R.id.tv_content);
        // This needs a callback set through setBtnContinueDoOnClick; with none set, the tap throws
        // NullPointerException before dismiss runs.
        tvGoon.setOnClickListener(v -> {
            continueDo.seContinueDoOnClick();
            dismiss();
        });
        // toggle closes the popup while it is showing, so cancel only closes it and never reaches
        // the callback.
        tvCancel.setOnClickListener(v -> toggle());
        // TextUtils.isEmpty treats null and "" the same, so either one hides the view.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            tvContent.setVisibility(VISIBLE);
        } else {
            tvContent.setVisibility(GONE);
        }
    }

    @Override
    protected int getMaxHeight() {
        // When popupInfo.maxHeight is 0, the height is capped at 60% of the screen. For example, a 2000 px
        // screen gives 1200 px. Any other value is used as given.
        return popupInfo.maxHeight == 0 ? (int) (DeviceUtils.getScreenHeight(getContext()) * .6) : popupInfo.maxHeight;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // When drag is enabled no animator is supplied; otherwise the content view slides in from
        // the bottom.
        if (popupInfo.enableDrag) return null;
        else
            return new TranslateAnimator(getPopupContentView(), 100, PopupAnimation.TranslateFromBottom);
    }

    @Override
    protected void onCreate() {
        // initView runs only after the base onCreate, because its view lookups expect the layout
        // from getImplLayoutId to be in place.
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_popup_confirm_add_conflict;
    }


    /**
     * Called when the user taps the continue button, just before the popup dismisses.
     */
    public interface ContinueDo {
        void seContinueDoOnClick();
    }

    public void setBtnContinueDoOnClick(ContinueDo continueDo) {
        this.continueDo = continueDo;
    }

}
