/*
 * Binds LoginActivity's view fields to views in its layout and sends clicks from seven views to
 * onViewClicked; unbind undoes both. Required lookups fail when an id is missing, while the six
 * host radio buttons use optional lookups and may come back null. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat taps so that one tap cannot fire login or
 * get-code twice. The View fields hold the clickable views so that unbind can detach their
 * listeners.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewTvGetCode;
    private View viewBtnLogin;
    private View viewCbReadPrivacy;
    private View viewTvUMVerifyLogin;
    private View viewPrivacy;
    private View viewUserAgreement;
    private View viewLlPolicy;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The radio group and the text fields must exist in the layout; the host buttons are
        // looked up as optional.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbtnHostI = Utils.findOptionalViewAsType(source, R.id.rbtnHostI, "field 'rbtnHostI'", RadioButton.class);
        target.rbtnHostA = Utils.findOptionalViewAsType(source, R.id.rbtnHostA, "field 'rbtnHostA'", RadioButton.class);
        target.rbtnHostSanta = Utils.findOptionalViewAsType(source, R.id.rbtnHostSanta, "field 'rbtnHostSanta'", RadioButton.class);
        target.rbtnHostPku = Utils.findOptionalViewAsType(source, R.id.rbtnHostPku, "field 'rbtnHostPku'", RadioButton.class);
        target.rbtnHostMock = Utils.findOptionalViewAsType(source, R.id.rbtnHostMock, "field 'rbtnHostMock'", RadioButton.class);
        target.rbtnHostSae = Utils.findOptionalViewAsType(source, R.id.rbtnHostSae, "field 'rbtnHostSae'", RadioButton.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        // The same view serves as the tvGetCode field and as viewTvGetCode, which unbind uses to
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // progress_root is required because getCode and login read its loading state to block
        // duplicate requests.
        target.progress_root = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progress_root'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.cbReadPrivacy, "field 'cbReadPrivacy' and method 'onViewClicked'");
        target.cbReadPrivacy = Utils.castView(view, R.id.cbReadPrivacy, "field 'cbReadPrivacy'", CheckBox.class);
        viewCbReadPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvUMVerifyLogin, "field 'tvUMVerifyLogin' and method 'onViewClicked'");
        target.tvUMVerifyLogin = Utils.castView(view, R.id.tvUMVerifyLogin, "field 'tvUMVerifyLogin'", TextView.class);
        viewTvUMVerifyLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
        // privacy, userAgreement and llPolicy are bound only for clicks; no activity field holds
        // them.
        view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onViewClicked'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llPolicy, "method 'onViewClicked'");
        viewLlPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is null after the first. target is cleared before
        // the fields, so a partial unbind cannot run twice.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.rbtnHostI = null;
        target.rbtnHostA = null;
        target.rbtnHostSanta = null;
        target.rbtnHostPku = null;
        target.rbtnHostMock = null;
        target.rbtnHostSae = null;
        target.etPhone = null;
        target.etVerifyCode = null;
        target.tvGetCode = null;
        target.btnLogin = null;
        target.progress_root = null;
        target.cbReadPrivacy = null;
        target.tvUMVerifyLogin = null;
        target.ivAppIcon = null;

        // Detaching each listener drops the reference from the view back to the activity through
        // target.
        this.viewTvGetCode.setOnClickListener(null);
        this.viewTvGetCode = null;
        this.viewBtnLogin.setOnClickListener(null);
        this.viewBtnLogin = null;
        this.viewCbReadPrivacy.setOnClickListener(null);
        this.viewCbReadPrivacy = null;
        this.viewTvUMVerifyLogin.setOnClickListener(null);
        this.viewTvUMVerifyLogin = null;
        this.viewPrivacy.setOnClickListener(null);
        this.viewPrivacy = null;
        this.viewUserAgreement.setOnClickListener(null);
        this.viewUserAgreement = null;
        this.viewLlPolicy.setOnClickListener(null);
        this.viewLlPolicy = null;
    }
}
