/*
 * Screen for editing a single text value that returns the result to its caller. Callers start it
 * for result with a title, an initial text and an optional phone flag. The field is prefilled with
 * the cursor at the end. Save returns the text as "result_str" with RESULT_OK. Back finishes
 * without setting a result, so the caller sees the default cancel code.
 */
package com.telrera.manban.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;

import com.telrera.manban.R;

/**
 * 编辑单个内容
 */
public class SingleEditActivity extends FragmentActivity {

    private static String TITLE = "title";
    private static String INIT_TEXT = "init_text";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(com.telrera.manban.R.id.et_text)
    EditText etText;

    @BindView(com.telrera.manban.R.id.status_bar_placeholder)
    @Nullable
    protected View statusBarPlaceholder;

    private static String IS_PHONE = "is_phone";

    /**
     * 跳转到 single edit activity
     *
     * @param initText 初始的文本, 一般是取的原来的值, 会在 EditText 中显示
     */
    public static void startForResult(Activity activity, String title, String initText) {
        // Defaults to a non-phone keyboard and request code 10.
        startForResult(activity, title, initText, false, 10);
    }

    /**
     * Same as startForResult with this request code; the activity is still started for a result.
     */
    public static void start(Activity activity, String title, String initText, int requestCode) {
        startForResult(activity, title, initText, requestCode);
    }

    public static void startForResult(Activity activity, String title, String initText, int requestCode) {
        startForResult(activity, title, initText, false, requestCode);
    }

    public static void startForResult(Activity activity, String title, String initText, boolean isPhone, int requestCode) {
        Intent intent = new Intent(activity, SingleEditActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(INIT_TEXT, initText);
        intent.putExtra(INIT_TEXT, initText);
        intent.putExtra(IS_PHONE, isPhone);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telrera.manban.R.layout.activity_single_edit);
        ButterKnife.bind(this);
        initStatusBar();
        // Missing extras give null title and text, and the phone flag defaults to false.
        tvTitle.setText(getIntent().getStringExtra(TITLE));
        etText.setText(getIntent().getStringExtra(INIT_TEXT));
        //手机, 必须用数字键盘
        if (getIntent().getBooleanExtra(IS_PHONE,false)){
            // Replaces the field's input type so the phone keypad is shown.
            etText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        etText.setOnEditorActionListener((v, actionId, event) -> {
            //隐藏软键盘
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                DeviceUtils.hideSoftInput(etText);
            }
            // Returning false leaves the IME's own handling of the action in place after the
            // keyboard is hidden.
            return false;
        });
        // Puts the cursor after the prefilled text.
        etText.setSelection(etText.length());

    }

    protected void initStatusBar() {
        // The placeholder is optional in the layout, so status bar setup is skipped when it is
        // absent.
        if (null != statusBarPlaceholder) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, com.telrera.manban.R.color.colorffffff, com.telrera.manban.R.color.color2D000000);
        }
    }

    @OnClick({com.telrera.manban.R.id.iv_back, com.telrera.manban.R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.telrera.manban.R.id.iv_back:
                finish();
                break;
            case com.telrera.manban.R.id.tv_save:
                // Reuses the launching intent, so the result also carries the title, init_text and
                // is_phone extras next to "result_str".
                Intent intent = getIntent();
                intent.putExtra("result_str", etText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
