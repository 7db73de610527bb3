// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup shown over the activity: on show it is added to the activity's decor view, covering the screen
 * with a shade (unless hasShadowBg is false), with the content inflated from {@link #getImplLayoutId()}
 * placed by the subclass (centre, bottom, full screen, side, under a view). Taps on the shade and the back
 * key close it (unless turned off). The hooks run in this order: init with onCreate (first show only), beforeShow,
 * doAfterShow/onShow (after the show animation), beforeDismiss, doAfterDismiss/onDismiss (after the
 * dismiss animation, once the view is removed).
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    protected PopupStatus popupStatus = PopupStatus.Dismiss;
    protected PopupAnimator popupContentAnimator;

    private final PopupContainer popupContainer;
    private View statusBarShadow;
    private boolean isCreated;
    private int savedSystemUiVisibility;
    private final Runnable doAfterShowTask = this::doAfterShow;
    private final Runnable doAfterDismissTask = this::doAfterDismiss;
    private final Runnable dismissTask = this::dismiss;

    public BasePopupView(Context context) {
        super(context);
        popupContainer = new PopupContainer(context);
        setClickable(true);
    }

    /** The layout of the popup's content; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The box around the content; the animators move it. */
    public View getPopupContentView() {
        return popupContainer;
    }

    /** Largest width of the content in px; 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /** Largest height of the content in px; 0 for no limit. */
    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    /** The animator for the content: by default the one that popupAnimation names, else none. */
    protected PopupAnimator getPopupAnimator() {
        if (popupInfo == null || popupInfo.popupAnimation == null) return null;
        return animatorFor(popupInfo.popupAnimation);
    }

    protected final PopupAnimator animatorFor(PopupAnimation animation) {
        if (animation == PopupAnimation.ScaleAlphaFromCenter) {
            return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
        }
        return new TranslateAnimator(getPopupContentView(), getAnimationDuration(), animation);
    }

    protected int getAnimationDuration() {
        if (popupInfo != null && popupInfo.animationDuration >= 0) return popupInfo.animationDuration;
        return XPopup.getAnimationDuration();
    }

    /** Sets where the content box sits in the popup; the subclasses place it. */
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    /** Where the popup itself sits in the decor view; it covers it all unless a subclass says otherwise. */
    protected void placePopup(FrameLayout.LayoutParams params) {
    }

    // ------------------------------------------------------------------ hooks

    /** Runs once, after the content was inflated. */
    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    /** Runs when the show animation has ended. */
    protected void doAfterShow() {
        removeCallbacks(doAfterShowTask);
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.autoFocusEditText) focusFirstEditText(this);
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    /** Runs when the dismiss animation has ended: takes the popup off the screen. */
    protected void doAfterDismiss() {
        removeCallbacks(doAfterDismissTask);
        removeCallbacks(dismissTask);
        if (popupInfo.isLightNavigationBar && getRootView() != null) {
            getRootView().setSystemUiVisibility(savedSystemUiVisibility);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    protected void onDismiss() {
    }

    // ------------------------------------------------------------------ show and dismiss

    public BasePopupView show() {
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (popupStatus != PopupStatus.Dismiss) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        init();
        popupStatus = PopupStatus.Showing;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        beforeShow();

        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
        placeContent(contentParams);
        popupContainer.setLayoutParams(contentParams);
        popupContainer.maxWidth = getMaxWidth();
        popupContainer.maxHeight = getMaxHeight();
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : XPopup.getShadowBgColor());
        statusBarShadow.setVisibility(popupInfo.hasStatusBarShadow ? VISIBLE : GONE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        placePopup(params);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decor.addView(this, params);
        if (popupInfo.isLightNavigationBar) {
            savedSystemUiVisibility = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(savedSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }

        popupContentAnimator = getPopupAnimator();
        if (popupContentAnimator == null) {
            post(doAfterShowTask);
        } else {
            final PopupAnimator animator = popupContentAnimator;
            post(() -> {
                animator.initAnimator();
                animator.animateShow();
                postDelayed(doAfterShowTask, animator.animationDuration);
            });
        }
        return this;
    }

    public void dismiss() {
        if (popupInfo == null || popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        removeCallbacks(doAfterShowTask);
        popupStatus = PopupStatus.Dismissing;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        beforeDismiss();
        clearFocus();
        if (popupContentAnimator == null) {
            post(doAfterDismissTask);
        } else {
            popupContentAnimator.animateDismiss();
            postDelayed(doAfterDismissTask, popupContentAnimator.animationDuration);
        }
    }

    /** Closes the popup after this many ms. */
    public void delayDismiss(long delay) {
        if (delay < 0) delay = 0;
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, delay);
    }

    /** Shows the popup when it is not shown, else closes it. */
    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    /** True from show() until the popup has left the screen. */
    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    /** Drops the content, so that a later show() builds it afresh, and the callback. */
    public void destroy() {
        popupContainer.removeAllViews();
        removeAllViews();
        isCreated = false;
        if (popupInfo != null) popupInfo.xPopupCallback = null;
    }

    /**
     * Called when the owning screen is destroyed (XPopup 2.x observes the Activity's lifecycle): drops the
     * callback so it holds nothing of the screen. Subclasses override it to release their own things.
     */
    public void onDestroy() {
        if (popupInfo != null) popupInfo.xPopupCallback = null;
    }

    /** Runs on every show, before beforeShow: builds the content and runs onCreate the first time. */
    protected void init() {
        if (!isCreated) create();
    }

    private void create() {
        removeAllViews();
        popupContainer.removeAllViews();
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getImplLayoutId() != 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContainer, false);
            ViewGroup.LayoutParams implParams = impl.getLayoutParams();
            if (implParams != null) {
                contentParams.width = implParams.width;
                contentParams.height = implParams.height;
            }
            popupContainer.addView(impl);
        }
        addView(popupContainer, contentParams);
        statusBarShadow = new View(getContext());
        statusBarShadow.setBackgroundColor(XPopup.statusBarShadowColor);
        addView(statusBarShadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight()));
        isCreated = true;
        onCreate();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    // ------------------------------------------------------------------ touch and keys

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupStatus == PopupStatus.Show) {
            Rect rect = new Rect();
            popupContainer.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo != null && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean handled = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!handled && !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static boolean focusFirstEditText(View view) {
        if (view instanceof EditText && view.isShown()) return view.requestFocus();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (focusFirstEditText(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the content and keeps it within the popup's largest width and height. */
    private static final class PopupContainer extends FrameLayout {
        int maxWidth, maxHeight;

        PopupContainer(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            if (max <= 0) return spec;
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
