/*
 * A screen that builds one price option (Spec) of a card type and returns it. startForResult packs
 * the card's existing options, the option being edited (or null) and the category.
 * getDataFromLastContext unpacks them, and initOtherView relabels or hides fields by category and
 * fills them from the edited option. submit reads the fields into a new Spec, checks the required
 * values and duplicates, and returns the option under "result_key" with RESULT_OK. For "fee", the
 * bonus field is stored inside yuan as price plus bonus, and initOtherView shows yuan minus price.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.view.CommonEditItem2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * 收费标准: one price option (Spec) of a card type, by the card's category: class hours (class_hour),
 * days (duration) or a stored value (fee), each with its price. Opened by OperateCardTypeActivity and
 * AddGoodActivity with the options already on the card, so that the same option isn't added twice; the
 * option goes back under "result_key".
 */
public class FeeStandardActivity extends BaseBackActivity2 {

    private CommonEditItem2 ceiLessonCount;
    private CommonEditItem2 ceiHandsel;
    private CommonEditItem2 ceiPrice;
    private CommonEditItem2 ceiExpireDays;
    private CommonEditItem2 ceiFreeAskForLeaveCount;

    private String category;
    private Spec editSpec;
    private final List<Spec> existingSpecs = new ArrayList<>();

    /** Adds an option to a card of the given category; existing holds the options it already has. */
    public static void startForResult(Activity activity, int requestCode, List<Spec> existing, String category) {
        // Passing a null spec puts the screen in add mode, so the title reads "添加收费标准".
        startForResult(activity, requestCode, existing, null, category);
    }

    /** Edits spec; existing holds the card's other options. */
    public static void startForResult(Activity activity, int requestCode, List<Spec> existing, @Nullable Spec spec, String category) {
        Intent intent = new Intent(activity, FeeStandardActivity.class);
        // The copy is made with new ArrayList<>(existing), so existing must not be null.
        intent.putExtra("specs", Parcels.wrap(new ArrayList<>(existing)));
        intent.putExtra("spec", Parcels.wrap(spec));
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fee_standard;
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        // Without the extra, existingSpecs stays empty and no duplicate check takes place.
        List<Spec> specs = Parcels.unwrap(intent.getParcelableExtra("specs"));
        if (specs != null) existingSpecs.addAll(specs);
        editSpec = Parcels.unwrap(intent.getParcelableExtra("spec"));
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) tvTitle.setText(editSpec == null ? "添加收费标准" : "修改收费标准");
        if (tvRight != null) {
            tvRight.setText("确定");
            tvRight.setOnClickListener(v -> submit());
        }
    }

    @Override
    protected void initOtherView() {
        ceiLessonCount = findViewById(R.id.cei_lesson_count);
        ceiHandsel = findViewById(R.id.ceiHandsel);
        ceiPrice = findViewById(R.id.cei_price);
        ceiExpireDays = findViewById(R.id.cei_expire_days);
        ceiFreeAskForLeaveCount = findViewById(R.id.cei_free_ask_for_leave_count);
        // A null category becomes "" because a Java switch on a null String throws. Every value
        // other than "duration" or "fee" gets the class-hour labels.
        switch (category != null ? category : "") {
            case "duration":
                ceiLessonCount.setLeftText("天数");
                ceiHandsel.setLeftText("赠送天数");
                // For duration these fields are hidden, and submit does not read them.
                ceiExpireDays.setVisibility(View.GONE);
                ceiFreeAskForLeaveCount.setVisibility(View.GONE);
                break;
            case "fee":
                ceiLessonCount.setVisibility(View.GONE);
                ceiHandsel.setLeftText("赠送金额(元)");
                break;
            default:
                ceiLessonCount.setLeftText("课时数");
                ceiHandsel.setLeftText("赠送课时");
                break;
        }
        ceiLessonCount.setRightEditHint("必填");
        ceiHandsel.setRightEditHint("选填");
        // In add mode every field stays empty.
        if (editSpec == null) return;
        if ("fee".equals(category)) {
            // The bonus is shown only when both values are set. For example, yuan 120 and price
            // 100 show "20".
            if (editSpec.yuan != null && editSpec.price != null) ceiHandsel.setRightText(plain(editSpec.yuan.subtract(editSpec.price)));
        } else {
            // Duration shows the integer days; every other non-fee category shows class_hour.
            ceiLessonCount.setRightText("duration".equals(category) ? text(editSpec.days) : plain(editSpec.class_hour));
            ceiHandsel.setRightText(plain(editSpec.free_count));
        }
        ceiPrice.setRightText(plain(editSpec.price));
        ceiExpireDays.setRightText(text(editSpec.expire_days));
        ceiFreeAskForLeaveCount.setRightText(text(editSpec.free_ask_for_leave_count));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getDataFromNet() {
    }

    private void submit() {
        Spec spec = new Spec();
        // decimal returns null for an empty or non-numeric field, so count and handsel may be
        // null.
        BigDecimal count = decimal(ceiLessonCount);
        BigDecimal handsel = decimal(ceiHandsel);
        spec.price = decimal(ceiPrice);
        if ("fee".equals(category)) {
            // For example, price 100 and bonus 20 give yuan 120, and no bonus gives yuan 100. Fee
            // skips the count check because its count field is hidden.
            if (spec.price != null) spec.yuan = handsel == null ? spec.price : spec.price.add(handsel);
        } else if (count == null || count.signum() <= 0) {
            ToastUtils3.showToast("duration".equals(category) ? "请输入天数" : "请输入课时数");
            return;
        } else if ("duration".equals(category)) {
            // intValue drops any fraction, so "7.5" days becomes 7.
            spec.days = count.intValue();
            spec.free_count = handsel;
        } else {
            spec.class_hour = count;
            spec.free_count = handsel;
        }
        // Price is required in every category. For fee, yuan stays null when price is missing,
        // because this check returns before the Spec is used.
        if (spec.price == null) {
            ToastUtils3.showToast("请输入价格");
            return;
        }
        if (!"duration".equals(category)) {
            BigDecimal expireDays = decimal(ceiExpireDays);
            BigDecimal leaveCount = decimal(ceiFreeAskForLeaveCount);
            // intValue truncates, so "30.9" becomes 30. An empty field leaves the value null.
            spec.expire_days = expireDays == null ? null : expireDays.intValue();
            spec.free_ask_for_leave_count = leaveCount == null ? null : leaveCount.intValue();
        }
        // Null entries are skipped. With a null category no comparison is made, so duplicates are
        // not caught.
        for (Spec existing : existingSpecs) {
            if (existing != null && category != null && existing.equal(category, spec)) {
                ToastUtils3.showToast("已存在相同的收费标准");
                return;
            }
        }
        // A new Spec is returned even when editing, carrying only the fields filled above.
        setResult(RESULT_OK, new Intent().putExtra("result_key", Parcels.wrap(spec)));
        finish();
    }

    /** The number typed in item, or null when it is empty or no number. */
    private static BigDecimal decimal(CommonEditItem2 item) {
        String text = item.getRightEdit();
        // Both empty and non-numeric text give null, for example "" or "abc".
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String plain(BigDecimal value) {
        // For example, 12.50 becomes "12.5" and 100.00 becomes "100". toPlainString keeps the
        // stripped 1E+2 from being shown in exponent form.
        return value == null ? null : value.stripTrailingZeros().toPlainString();
    }

    private static String text(Integer value) {
        // Null stays null, so setRightText receives null rather than the text "null".
        return value == null ? null : String.valueOf(value);
    }
}
