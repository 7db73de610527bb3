/*
 * Wires ChangePhoneActivity's views and clicks. It looks up the two EditTexts and the get-code
 * TextView by id and stores them in the activity's fields. It attaches debouncing click listeners:
 * get-code and save route to onClick, and back routes to onViewClicked. It keeps each clicked view
 * so unbind can detach the listener and clear every field, and both binding and unbinding also run
 * the superclass step.
 */
package com.telrera.manban.ui.me.activity.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class ChangePhoneActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private ChangePhoneActivity target;

    private View tvGetCodeView;
    private View tvSaveView;
    private View ivBackView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // With only an activity, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        ChangePhoneActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNewPhone = null;
        target.etVerifyCode = null;
        target.tvGetCode = null;

        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // The base bindings are released last, after this class has dropped its own fields and
        // listeners.
        super.unbind();
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        // The superclass binds its own views from the same root before this class looks up its
        // ids.
        super(target, source);
        this.target = target;

        target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhone'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        // The description string is used only in the exception message when the id is missing from
        // the layout.
        View tvGetCode = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(tvGetCode, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        tvGetCodeView = tvGetCode;
        // The debouncing listener drops clicks that arrive right after one it has just handled,
        // which keeps a double tap from sending two requests.
        tvGetCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.tvSaveView = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        this.tvSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }
}
