/*
 * Bottom sheet with a title, explanation texts, a count and an optional switch, configured through
 * chained setters before it is shown. The setters only store values. init copies each non-null
 * value onto its view and skips views not yet found. Tapping OK reports the switch state to its
 * listener, and tapping the explanation calls the other listener. Any of the four views wired in
 * onCreate dismisses the sheet.
 */
package com.telrera.manban.ui.sign.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;

import com.orhanobut.logger.Logger;

/**
 * 注意点1:使用在init方法中设置值，将中相应view的值设置不为null
 * 注意点2、ll_switch使用 setVisibility()设置，
 */
public class MarkTagPopup extends BottomPopupView implements View.OnClickListener {

    public interface OkClickListener {
        /**
         * @param switchChecked 开关状态
         */
        void okClick(View view, boolean switchChecked);
    }

    public interface ExplainClickListener {
        void explainClick();
    }

    private TextView tvCancel, tvTitle, tvOk,//标题栏
             tvExplain,//说明
             tv_sign_use_explain,
             tvSignCount;

    private SwitchButton switchButton;
    private LinearLayout ll_switch;

    private OkClickListener okClickListener;
    private ExplainClickListener explainClickListener;

    /**
     * Values held until init applies them. Null means the matching view is left as the layout
     * defines it.
     */
    private String strTitle;//标题
    private String strTag;
    private String strExplain;//说明文案
    private String strSignCount;
    private String strSign_use_explain;
    private Boolean switchStatus;
    private Boolean switchButtonVisibility;

    public MarkTagPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        if (tvTitle != null && strTitle != null) {
            tvTitle.setText(strTitle);
        }
        if (tvExplain != null && strExplain != null) {
            tvExplain.setText(strExplain);
        }

        // The usage explanation is the one text that hides itself when no value was set.
        if (tv_sign_use_explain != null && strSign_use_explain != null) {
            tv_sign_use_explain.setText(strSign_use_explain);
            tv_sign_use_explain.setVisibility(View.VISIBLE);
        } else {
            if (tv_sign_use_explain != null) {
                tv_sign_use_explain.setVisibility(View.GONE);
            }
        }
        if (tvSignCount != null && strSignCount != null) {
            tvSignCount.setText(strSignCount);
        }

        // switchStatus stays null until setSwitchStatus is called, which turns a null argument
        // into false.
        if (switchButton != null && switchStatus != null) {
            switchButton.setChecked(switchStatus);
        }
        if (ll_switch != null && switchButtonVisibility != null) {
            if (switchButtonVisibility) {
                ll_switch.setVisibility(View.VISIBLE);
            }else {
                ll_switch.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Cancel and title clicks fire no callback; they only dismiss.
        switch (v.getId()) {
            case R.id.tv_ok:
                if (okClickListener != null) {
                    // The switch is read at click time, so it reports the user's own toggling, not
                    // the value set in init.
                    boolean aChecked = switchButton.isChecked();
                    okClickListener.okClick(v, aChecked);
                }
                break;
            case R.id.tv_explain:
                if (explainClickListener != null) {
                    explainClickListener.explainClick();
                }
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate() {
        Logger.i("onCreate()");
        super.onCreate();
        // These lookups are what init and onClick rely on. Only the cancel, title, OK and
        // explanation views get the click listener.
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvOk = findViewById(R.id.tv_ok);
        tvExplain = findViewById(R.id.tv_explain);
        tv_sign_use_explain = findViewById(R.id.tv_sign_use_explain);
        tvSignCount = findViewById(R.id.tv_sign_count);
        switchButton = findViewById(R.id.switchButton);
        ll_switch = findViewById(R.id.ll_swich);

        tvCancel.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvExplain.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sign_or_tag;
    }


    public MarkTagPopup setExplainClickListener(ExplainClickListener explainClickListener) {
        this.explainClickListener = explainClickListener;
        return this;
    }

    public MarkTagPopup setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
        return this;
    }

    public MarkTagPopup setStrExplain(String strExplain) {
        this.strExplain = strExplain;
        return this;
    }

    public MarkTagPopup setStrTitle(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public MarkTagPopup setStrTag(String strTag) {
        this.strTag = strTag;
        return this;
    }

    /**
     * A null argument becomes false, so once this is called init always sets the switch
     * explicitly.
     */
    public MarkTagPopup setSwitchStatus(Boolean switchStatus) {
        if (switchStatus != null) {
            this.switchStatus = switchStatus;
        } else {
            this.switchStatus = false;
        }
        return this;
    }

    public MarkTagPopup setVisibility(Boolean switchButtonVisibility) {
        if (switchButtonVisibility != null) {
            this.switchButtonVisibility = true;
        } else {
            this.switchButtonVisibility = false;
        }
        return this;
    }

    public MarkTagPopup setStrSignUseExplain(String strSignUseExplain) {
        this.strSign_use_explain = strSignUseExplain;
        return this;
    }
    public MarkTagPopup setStrSignCount(String strSignCount) {
        this.strSignCount = strSignCount;
        return this;
    }


    /**
     * Returns false and logs when the switch view has not been found yet, for example before
     * onCreate.
     */
    public boolean switchIsChecked() {
        if (switchButton == null) {
            Log.e("TAG", "switchButton==null");
            return false;
        } else {
            return switchButton.isChecked();
        }
    }


}
