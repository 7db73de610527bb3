package com.telrera.manban.ui.me.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Edition;
import com.telrera.manban.api.bean.base.EditionYear;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.ToastUtils3;

/**
 * PayGuidActivity's buy sheet for the chosen edition: the student quota and the years to buy, the
 * price that the edition's price function gives for them (asked through CalCallBack, answered by
 * updatePrice), and "购买", which marks the pay way chosen (selPayWay) and closes the sheet; the
 * screen then creates the order from getPostPack().
 */
public class BottomBuyPopup extends BottomPopupView {

    public interface CalCallBack {
        void call(int studentQuota, int year);
    }

    private final CalCallBack calCallBack;
    private Edition edition;
    private boolean selPayWay;
    private int studentQuota;
    private int year;

    private TextView tvEdition;
    private EditText etStudentQuota;
    private RadioGroup rgYears;
    private TextView tvPrice;

    public BottomBuyPopup(@NonNull Context context, CalCallBack calCallBack) {
        super(context);
        this.calCallBack = calCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bottom_buy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvEdition = findViewById(R.id.tv_edition);
        etStudentQuota = findViewById(R.id.et_student_quota);
        rgYears = findViewById(R.id.rg_years);
        tvPrice = findViewById(R.id.tv_price);
        etStudentQuota.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                studentQuota = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
                calculate();
            }
        });
        rgYears.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = group.findViewById(checkedId);
            if (button != null && button.getTag() instanceof Integer) {
                year = (Integer) button.getTag();
                calculate();
            }
        });
        findViewById(R.id.tv_buy).setOnClickListener(v -> {
            if (edition == null || studentQuota <= 0 || year <= 0) {
                ToastUtils3.showToast("请填写学员人数并选择年限");
                return;
            }
            if (edition.min_student_quota != null && studentQuota < edition.min_student_quota
                    || edition.max_student_quota != null && studentQuota > edition.max_student_quota) {
                ToastUtils3.showToast("学员人数超出此版本的范围");
                return;
            }
            selPayWay = true;
            dismiss();
        });
        showEdition();
    }

    @Override
    protected void onShow() {
        super.onShow();
        selPayWay = false;
    }

    public Edition getEdition() {
        return edition;
    }

    /** The edition to buy: its smallest quota and its first term are chosen to start with. */
    public void setEdition(Edition edition) {
        this.edition = edition;
        if (tvEdition != null) showEdition();
    }

    private void showEdition() {
        if (edition == null) return;
        tvEdition.setText(edition.title != null ? edition.title : edition.name);
        studentQuota = edition.min_student_quota != null ? edition.min_student_quota : 0;
        etStudentQuota.setText(studentQuota > 0 ? String.valueOf(studentQuota) : "");
        rgYears.removeAllViews();
        year = 0;
        if (edition.years != null) {
            for (EditionYear y : edition.years) {
                if (y.year == null) continue;
                RadioButton button = new RadioButton(getContext());
                button.setId(generateViewId());
                button.setText(y.title != null ? y.title : y.year + "年");
                button.setTag(y.year);
                rgYears.addView(button);
                if (year == 0) rgYears.check(button.getId());
            }
        }
        calculate();
    }

    private void calculate() {
        if (edition != null && studentQuota > 0 && year > 0 && calCallBack != null) {
            calCallBack.call(studentQuota, year);
        }
    }

    /** The price the price function gave (shown as it came). */
    public void updatePrice(String price) {
        if (tvPrice != null) tvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
    }

    /** Whether "购买" closed the sheet (else it was closed without buying). */
    public boolean getSelPayWay() {
        return selPayWay;
    }

    /** The edition order to create for the quota and years chosen. */
    public PostPack getPostPack() {
        return PostPack.createEditionOrder(studentQuota, year, edition == null ? null : edition.name);
    }
}
