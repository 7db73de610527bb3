/*
 * Runs the renewal form that tops up a student's card by class hours, by days or by stored value,
 * chosen by the "category" intent extra. getDataFromLastContext reads the extras and an optional
 * preset spec. initOtherView adds per-category input watchers and sets visibility, and initData
 * prefills fields from the spec. Price and discount changes go through showCalPrice and showPrice
 * into the total label, whose tag keeps the payable BigDecimal for checkAndSetDiscount. A shared
 * date picker and the day-count watchers keep expiry date and day count in step, and for durations
 * fixExpectDeadline derives the end date, while subclasses build the request with
 * getCreateStuCard, checkAndSetDiscount and setHandsel.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.body.student_order.CreateStuCard;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.NumberUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.NumberUtils;
import com.telrera.manban.ext.utils.ViewUtils;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity;
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher;
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.me.activity.SetAchievementActivity;
import com.telrera.manban.ui.me.activity.SetDiscountActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import org.parceler.Parcels;

/**
 * Left abstract so each subclass decides what the next button does and how the request is sent;
 * the protected fields and helpers below are what those subclasses read.
 */
abstract public class BuyLessonActivity extends BaseRecyclerFragActivity<Object> {

    public static final String startBy_renew_stu_detail = "办理续费>不需要分班>最终到学员详情页";
    public static final String startBy_renew_stu_finish = "办理续费>仅关闭当前页";

    /**
     * Besides showing the formatted subtotal, its tag holds the payable amount as a BigDecimal, or
     * null. resetDiscount and EtPriceListener write it, and checkAndSetDiscount reads it.
     */
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    /**
     * Row group holding the day count and the expiry date; shown by the validity switch, or by
     * initData when the spec carries expire_days.
     */
    @BindView(R.id.tl_expire_date_group)
    TableLayout tlExpireDateGroup;

    /**
     * 技术的关联: 当开关打开时,到期日期的部分才会展示
     */
    @BindView(R.id.csi_switch_validity)
    CommonSwitchItem csiSwitchValidity;




    /**
     * Preset package unwrapped from the "spec" extra; when it is null, initData prefills nothing.
     */
    private Spec spec;
    @BindView(R.id.ceiHandsel)
    CommonEditItem2 ceiHandsel;
    @BindView(R.id.cti_expire_date)
    CommonTextItem ctiExpireDate;
    @BindView(R.id.cti_start_time)
    CommonTextItem ctiStartTime;
    @BindView(R.id.tv_expect_deadline)
    TextView tvExpectDeadline;
    @BindView(R.id.cei_used_lesson_count)
    CommonEditItem2 ceiUsedLessonCount;
    @BindView(R.id.cei_price)
    CommonEditItem2 ceiPrice;
    /**
     * Days until expiry; its watcher in initData caps it at four characters and rewrites
     * etLessonCountDate.
     */
    @BindView(R.id.et_lesson_count_day)
    EditText etLessonCountDay;
    /**
     * Expiry date as yyyy-MM-dd; its tag carries the same moment in epoch milliseconds, set by the
     * day-count watcher.
     */
    @BindView(R.id.et_lesson_count_date)
    TextView etLessonCountDate;

    /**
     * Discount picked on the discount screen: NoWay, Cut, Percent, or null for none, set in
     * onActivityResult.
     */
    protected StudentOrder.DiscountWay discountWay;
    /**
     * Raw number string returned with the discount: an amount for Cut, a percentage for Percent,
     * and null whenever discountWay is null.
     */
    protected String discount_value;
    @BindView(R.id.tv_buy_count_tip)
    TextView tvBuyCountTip;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.ctiDiscount)
    CommonTextItem ctiDiscount;

    /**
     * Selects the form variant "class_hour", "duration" or "fee"; it is never null after
     * getDataFromLastContext, which puts an error text in its place that matches no case.
     */
    protected String category;

    /**
     * Ids from the intent extras, left at -1 when an extra is absent.
     */
    protected int stuCardID = -1;
    /**
     * 办卡类型 ID
     */
    protected int cardTypeID = -1;
    protected int stuID = -1;

    protected String studentName;
    protected String studentUri;

    /**
     * Built lazily by getTimePicker and shared by every date field; its title is set again on each
     * show.
     */
    private TimePickerView timePicker;
    /**
     * Fixed when the instance is created, so "today" in the LocalDate maths stays the same for the
     * life of the screen, whereas the day-count watchers read the current clock through Calendar.
     */
    protected final LocalDate curLocalDate = LocalDate.now(ZoneId.systemDefault());

    private String startBy;

    // 用于请求
    private StudentApi studentApi;


    ////////////////////////////////////////////////////////////

    abstract void transparentWithoutSubmit();


    ////////////////////////////////////////////////////////////


    @Override
    protected void initOtherView() {
        // The form content is local, so the loading overlay is removed straight away.
        ProgressLayoutKt.hideLoading(progressRoot);

        // The price accepts decimals. PriceTextWatcher is added before EtPriceListener, so the
        // total is recomputed from the text after it has been normalised.
        EditText etRight = ceiPrice.getEtRight();
        etRight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etRight.addTextChangedListener(new PriceTextWatcher(etRight));
        etRight.addTextChangedListener(new EtPriceListener(etRight));


        // Each category adds its own watchers to the count and bonus fields, so the same two
        // fields act as hours, days or money depending on the extra.
        if (category != null) {
            switch (category) {
                case "class_hour":
                    tvBuyCountTip.setText("购买课时");
                    etCount.setHint("请输入购买课时数");

                    csiSwitchValidity.setVisibility(View.VISIBLE);
                    ceiUsedLessonCount.setVisibility(View.VISIBLE);
                    etCount.addTextChangedListener(new ClassHourTextWatcher(etCount));

                    // The switch only shows or hides the expiry group and swaps the divider above
                    // the price; it leaves the entered days as they are.
                    csiSwitchValidity.getSwitchButton().setOnCheckedChangeListener((view, isChecked) -> {
                        if (isChecked) {
                            tlExpireDateGroup.setVisibility(View.VISIBLE);
                            ceiPrice.setIvDividerTopSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
                        } else {
                            tlExpireDateGroup.setVisibility(View.GONE);
                            ceiPrice.setIvDividerTopSrc(R.color.colorffffff);
                        }
                    });
                    ceiHandsel.setLeftText("赠送课时数");
                    EditText tvContent = ceiHandsel.getEtRight();
                    tvContent.addTextChangedListener(new ClassHourTextWatcher(tvContent));


                    // 提前创建出来选择时间控件
                    getTimePicker();
                    break;
                case "duration":
                    tvBuyCountTip.setText("购买时长");
                    etCount.setHint("输入天数");

                    // IntegerTextWatcher, given 9999 and 0, runs first; EtLessonCountListener then
                    // recomputes the expected deadline from the resulting text.
                    etCount.addTextChangedListener(new IntegerTextWatcher(etCount, 9999, 0));
                    etCount.addTextChangedListener(new EtLessonCountListener());

                    ceiHandsel.setLeftText("赠送天数");
                    // Bonus days feed the same deadline sum as the bought days.
                    EditText tvContent1 = ceiHandsel.getEtRight();
                    tvContent1.addTextChangedListener(new IntegerTextWatcher(tvContent1, 9999, 0));
                    tvContent1.addTextChangedListener(new EtLessonCountListener());

                    ctiStartTime.setVisibility(View.VISIBLE);
                    // LocalDate.toString gives ISO yyyy-MM-dd, the form fixExpectDeadline parses
                    // back from this item.
                    String todayDate = curLocalDate.toString();
                    ctiStartTime.setRightText(todayDate);

                    tvExpectDeadline.setVisibility(View.VISIBLE);

                    break;
                case "fee":
                    tvBuyCountTip.setText("购买储值金额");
                    etCount.setHint("请输入储值金额");

                    // Stored value has no used-lesson count and no discount row. etCount itself is
                    // the money field, so EtPriceListener drives the total from it.
                    csiSwitchValidity.setVisibility(View.GONE);
                    ceiUsedLessonCount.setVisibility(View.GONE);
                    ctiDiscount.setVisibility(View.GONE);
                    etCount.addTextChangedListener(new PriceTextWatcher(etCount));
                    etCount.addTextChangedListener(new EtPriceListener(etCount));

                    ceiHandsel.setLeftText("赠送金额");
                    ceiHandsel.setRightEditHint("输入赠送金额");
                    EditText tvContent2 = ceiHandsel.getEtRight();
                    tvContent2.addTextChangedListener(new PriceTextWatcher(tvContent2));

                    // 储值部分只保留 csiSwitch,其余的全部都去掉

                    csiSwitchValidity.setVisibility(View.VISIBLE);
                    // The switch gets its own label for stored value, with the same show and hide
                    // behaviour as for class hours.
                    csiSwitchValidity.setLeftText("储值存在有效期");
                    csiSwitchValidity.getSwitchButton().setOnCheckedChangeListener((view, isChecked) -> {
                        if (isChecked) {
                            tlExpireDateGroup.setVisibility(View.VISIBLE);
                            ceiPrice.setIvDividerTopSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
                        } else {
                            tlExpireDateGroup.setVisibility(View.GONE);
                            ceiPrice.setIvDividerTopSrc(R.color.colorffffff);
                        }
                    });



                    break;
            }
        }


    }


    @Override
    protected int layoutId() {
        return R.layout.activity_buy_lesson;
    }


    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvRight != null) {
            // The right title button becomes the next step; its click reaches onClick and then
            // transparentWithoutSubmit.
            tvRight.setText("下一步");
        }
        if (tvTitle != null) {
            tvTitle.setText("办理续费");
        }
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // No list adapter is given to the base class; the screen is a plain form.
        return null;
    }


    @Override
    protected void initData() {
        // The API client is built from the inherited retrofit instance before the category check,
        // so it exists even when no branch runs.
        studentApi = retrofit.create(StudentApi.class);

        if (category == null) {
            return;
        }
        switch (category) {
            case "class_hour":
                // The used-lesson count is hidden for class hours at this point.
                ceiUsedLessonCount.setVisibility(View.GONE);
                // Day-count watcher: caps input at four characters and keeps the expiry date equal
                // to today plus that many days.
                etLessonCountDay.addTextChangedListener(
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                int intResult = 0;
                                if (s.length() != 0) {
                                    String sequence = null;
                                    // For over four characters, typing "12345" keeps "1234". The
                                    // setText below re-enters this watcher with four characters,
                                    // which sets the date; this outer call then sets it again to
                                    // the same value.
                                    if (s.length() > 4) {
                                        String subSequence = s.subSequence(0, 4).toString();
                                        // 截取前4位 再检查一遍
                                        try {
                                            Integer.parseInt(subSequence);
                                            // 设置前4位
                                            etLessonCountDay.setText(subSequence);
                                            etLessonCountDay.setSelection(subSequence.length());
                                            sequence = subSequence;
                                        } catch (Exception e1) {
                                            etLessonCountDay.setText("0");
                                            etLessonCountDay.setSelection(1);
                                            sequence = null;
                                        }
                                    } else {
                                        sequence = s.toString();
                                    }
                                    try {
                                        intResult = Integer.parseInt(sequence);
                                    } catch (Exception e) {
                                        intResult = 0;
                                    }
                                }


                                // Empty text leaves intResult at 0, so the date shows today; "30"
                                // gives today plus 30 days. The tag keeps the same moment in
                                // milliseconds.
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.add(Calendar.DAY_OF_MONTH, intResult);
                                long timeInMillis = calendar.getTimeInMillis();
                                etLessonCountDate.setText(DateUtils.formatMillis(timeInMillis, "yyyy-MM-dd"));
                                etLessonCountDate.setTag(timeInMillis);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                // Prefill from the preset: hours with one trimmed decimal, the expiry group when
                // expire_days is set, and the price with two fixed decimals.
                if (spec != null) {

                    if (spec.class_hour != null) {
                        etCount.setText(DecimalFormatUtils.formatDecimalTrimmed(1, spec.class_hour));
                    }

                    if (spec.expire_days != null) {
                        tlExpireDateGroup.setVisibility(View.VISIBLE);

                        // Setting the days fires the watcher above, which writes the date and tag.
                        // The next lines overwrite the date text with the LocalDate sum, which
                        // names the same day.
                        etLessonCountDay.setText(String.valueOf(spec.expire_days));
                        LocalDate dateAfterDays =
                                curLocalDate.plusDays(spec.expire_days);
                        etLessonCountDate.setText(dateAfterDays.toString());
                        // The switch is turned on only when it is off, since toggle would
                        // otherwise turn it off. The picker is then moved to the expiry date so it
                        // opens there.
                        if (!csiSwitchValidity.isChecked()) {
                            csiSwitchValidity.getSwitchButton().toggle();
                        }
                        setTimePickerTime(dateAfterDays.toString());
                    }

                    if (spec.price != null) {
                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalFixed(2, spec.price));
                    }
                }


                break;
            case "duration":

                // Duration presets fill only the bought days and the price.
                if (spec != null) {
                    if (spec.days != null) {
                        etCount.setText(String.valueOf(spec.days));
                    }

                    if (spec.price != null) {
                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalFixed(2, spec.price));
                    }
                }


                break;
            case "fee":
                // For stored value the amount is entered in etCount, so the price row is hidden.
                ceiPrice.setVisibility(View.GONE);
                // Same four-character day-count watcher as for class hours.
                etLessonCountDay.addTextChangedListener(
                        new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                int intResult = 0;
                                if (s.length() != 0) {
                                    String sequence = null;
                                    if (s.length() > 4) {
                                        String subSequence = s.subSequence(0, 4).toString();
                                        // 截取前4位 再检查一遍
                                        try {
                                            Integer.parseInt(subSequence);
                                            // 设置前4位
                                            etLessonCountDay.setText(subSequence);
                                            etLessonCountDay.setSelection(subSequence.length());
                                            sequence = subSequence;
                                        } catch (Exception e1) {
                                            etLessonCountDay.setText("0");
                                            etLessonCountDay.setSelection(1);
                                            sequence = null;
                                        }
                                    } else {
                                        sequence = s.toString();
                                    }
                                    try {
                                        intResult = Integer.parseInt(sequence);
                                    } catch (Exception e) {
                                        intResult = 0;
                                    }


                                }


                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.add(Calendar.DAY_OF_MONTH, intResult);
                                long timeInMillis = calendar.getTimeInMillis();
                                etLessonCountDate.setText(DateUtils.formatMillis(timeInMillis, "yyyy-MM-dd"));
                                etLessonCountDate.setTag(timeInMillis);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                // The preset price becomes the stored amount, trimmed to at most two decimals;
                // expire_days is handled as for class hours.
                if (spec != null) {
                    if (spec.price != null) {
                        etCount.setText(DecimalFormatUtils.formatDecimalTrimmed(2, spec.price));
                    }

                    if (spec.expire_days != null) {
                        tlExpireDateGroup.setVisibility(View.VISIBLE);

                        etLessonCountDay.setText(String.valueOf(spec.expire_days));
                        LocalDate dateAfterDays =
                                curLocalDate.plusDays(spec.expire_days);
                        etLessonCountDate.setText(dateAfterDays.toString());
                        if (!csiSwitchValidity.isChecked()) {
                            csiSwitchValidity.getSwitchButton().toggle();
                        }
                        setTimePickerTime(dateAfterDays.toString());
                    }
                }

                break;
        }

    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        startBy = intent.getStringExtra("start by");

        category = intent.getStringExtra("category");
        // A missing category is replaced by an error text shown in a toast. That text matches no
        // switch case, so the form keeps its default layout and the switches on category never
        // meet null.
        if (category == null) {
            category = "Empty logic ERR";
            ToastUtils2.showErrorToast(category, this);
        }

        stuCardID = intent.getIntExtra("student_card_id", -1);
        cardTypeID = intent.getIntExtra("id", -1);
        stuID = intent.getIntExtra("student_id", -1);
        studentName = intent.getStringExtra("student_name");
        studentUri = intent.getStringExtra("student_avater_uri");
        Parcelable parcelable = intent.getParcelableExtra("spec");
        // Parceler unwraps the "spec" extra into the Spec bean that initData reads.
        spec = Parcels.unwrap(parcelable);
    }


    /**
     * Starts a request body with the renewal achievement type; subclasses fill the other fields,
     * including discount and bonus through the helpers below.
     */
    protected CreateStuCard getCreateStuCard() {
        CreateStuCard createStuCard = new CreateStuCard();
        createStuCard.achievement_type = SetAchievementActivity.SetAchievementType.ReReg.getKey();
        return createStuCard;
    }


    /**
     * Copies the discount into the request body. It returns false, after a toast, only for a Cut
     * whose stored total is below zero, so the caller can stop; every other path returns true.
     */
    protected boolean checkAndSetDiscount(CreateStuCard createStuCard) {
        if ((discountWay == null) || TextUtils.isEmpty(discount_value)) {
            createStuCard.discount_type = null;
            createStuCard.discount_value = null;
        } else if (StudentOrder.DiscountWay.NoWay.equals(discountWay)) {
            createStuCard.discount_type = null;
            createStuCard.discount_value = null;
        } else if (StudentOrder.DiscountWay.Cut.equals(discountWay)) {
            // Cut is sent as the amount times 100, so "12.5" becomes 1250; Percent is sent
            // unchanged.
            createStuCard.discount_type = discountWay.key;
            // The tag is the payable total from showCalPrice; for Cut that is price minus amount,
            // so 100 - 120 gives -20 and the check fails. A null tag skips the check.
            Object tag = tvTotalPrice.getTag();

            if (tag != null) {
                BigDecimal b = (BigDecimal) tag;
                if (b.compareTo(BigDecimal.ZERO) < 0) {
                    ToastUtils2.showToast("总金额不能小于零", this);
                    return false;
                }
            }

            // 这里将"xx元"转化回 实际数值
            createStuCard.discount_value = new BigDecimal(discount_value).multiply(new BigDecimal(100));
        } else if (StudentOrder.DiscountWay.Percent.equals(discountWay)) {
            createStuCard.discount_type = discountWay.key;
            createStuCard.discount_value = new BigDecimal(discount_value);
        } else {
            createStuCard.discount_type = null;
            createStuCard.discount_value = null;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave the current discount untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // For code 87, a "finish" operate extra passes the result up with RESULT_OK (-1) and
            // closes this screen. Either way control falls into 86 and refreshes the discount from
            // the same data.
            case 87:
                if (data != null) {
                    if ("finish".equals(data.getStringExtra("operate"))) {
                        setResult(-1, data);
                        finish();
                    }
                }
                // 不 break: 继续按优惠结果刷新
            case 86:
                // Code 86 is the discount screen started from onClick; a result without data
                // clears the discount.
                if (data == null) {
                    discountWay = null;
                    discount_value = null;
                } else {
                    String discount_key = data.getStringExtra("discount_key");
                    // A missing key means no discount was chosen. An unknown key clears both
                    // fields, so "num" is read only for a recognised way.
                    if (discount_key == null) {
                        discountWay = StudentOrder.DiscountWay.NoWay;
                    } else if (discount_key.equals(StudentOrder.DiscountWay.Cut.key)) {
                        discountWay = StudentOrder.DiscountWay.Cut;
                    } else if (discount_key.equals(StudentOrder.DiscountWay.Percent.key)) {
                        discountWay = StudentOrder.DiscountWay.Percent;
                    } else {
                        discountWay = null;
                    }

                    if (discountWay == null) {
                        discount_value = null;
                    } else {
                        discount_value = data.getStringExtra("num");
                    }
                }

                resetDiscount();
                break;

        }
    }

    /**
     * Recomputes the total from the current price field and discount and stores the result as the
     * total label's tag. With an empty price, showCalPrice returns null without redrawing, and the
     * tag becomes null.
     */
    protected void resetDiscount() {
        String etRightPrice = ceiPrice.getRightText();

        BigDecimal temp = null;
        if (discountWay == null) {
            ctiDiscount.setRightText(null);
            temp = showCalPrice(null, "0", etRightPrice);
        } else if (StudentOrder.DiscountWay.NoWay.equals(discountWay)) {
            // NoWay shows its label and computes with "0", then drops the value, so a later
            // request sends no amount.
            ctiDiscount.setRightText(discountWay.way);
            temp = showCalPrice(discountWay, "0", etRightPrice);
            discount_value = null;
        } else if (StudentOrder.DiscountWay.Cut.equals(discountWay)) {
            temp = showCalPrice(discountWay, discount_value, etRightPrice);
            // Shows the Cut label followed by ":￥30" for a value of 30.
            ctiDiscount.setRightText(
                    new StringBuilder()
                            .append(StudentOrder.DiscountWay.Cut.way).append(":")
                            .append("￥").append(discount_value)
            );
        } else if (StudentOrder.DiscountWay.Percent.equals(discountWay)) {
            temp = showCalPrice(discountWay, discount_value, etRightPrice);
            // Shows the Percent label followed by ":80%" for a value of 80.
            ctiDiscount.setRightText(
                    new StringBuilder()
                            .append(StudentOrder.DiscountWay.Percent.way).append(":")
                            .append(discount_value).append("%")
            );
        } else {
            ctiDiscount.setRightText(null);
            temp = showCalPrice(null, "0", etRightPrice);
        }

        // 作为标记的tag
        tvTotalPrice.setTag(temp);
    }

    /**
     * Copies the bonus into the request: bonus hours for class_hour, bonus days for duration. An
     * empty field sets both to null, and for fee neither is written. Needs category to be non-null
     * and the text to parse as a decimal.
     */
    protected void setHandsel(CreateStuCard sendSetting) {
        String handselContent = ceiHandsel.getRightText();
        if (TextUtils.isEmpty(handselContent)) {
            sendSetting.free_lesson_count = null;
            sendSetting.free_days = null;
        } else {
            switch (category) {
                case "class_hour":
                    sendSetting.free_lesson_count = new BigDecimal(handselContent);
                    break;
                case "duration":
                    sendSetting.free_days = new BigDecimal(handselContent);

                    break;
            }
        }
    }


    /**
     * Expected deadline for a duration card: start date plus bought days plus bonus days, counting
     * the start day itself.
     */
    protected void fixExpectDeadline() {

        LocalDate startDate = null;
        try {
            // Start text that does not parse falls back to today.
            startDate = LocalDate.parse(ctiStartTime.getRightText());

        } catch (Exception e) {
            e.printStackTrace();
            startDate = curLocalDate;
        }

        String duration = etCount.getText().toString();
        int durationTime = NumberUtils.INSTANCE.parseIntOrZero(duration);
        String handsel = ceiHandsel.getRightText();

        int handselTime = NumberUtils.INSTANCE.parseIntOrZero(handsel);
        String deadLineStr = null;
        // 20 bought plus 10 bonus gives 30, so the deadline is the start plus 29 days; a total of
        // 0 gives the start date itself.
        int all = durationTime + handselTime;
        if (all == 0) {
            deadLineStr = startDate.toString();
        } else {
            // 结束 - 开始 +1 = 时长
            deadLineStr = startDate.plusDays(all - 1).toString();
        }

        tvExpectDeadline.setText("预计到期日期为：" + deadLineStr);
    }


    /**
     * 会改变购买金额,得出的数字需要保存
     */
    private BigDecimal showCalPrice(
            StudentOrder.DiscountWay discountWay, String discount_value, String salePriceStr
    ) {
        // salePriceStr and discount_value must parse as decimals. An empty price returns null.
        // With no discount, the price is drawn as typed and returned.
        if (TextUtils.isEmpty(salePriceStr)) {
            return null;
        }
        BigDecimal totalPrice = new BigDecimal(salePriceStr);

        if (TextUtils.isEmpty(discount_value) || (discountWay == null)) {
            showPrice(null, salePriceStr);
            return totalPrice;
        }

        BigDecimal discount = new BigDecimal(discount_value);
        BigDecimal retBigDecimal = null;
        // NoWay draws the price with two decimals and returns it unchanged.
        if (StudentOrder.DiscountWay.NoWay.equals(discountWay)) {
            showPrice(null, DecimalFormatUtils.formatDecimalFixed(2, totalPrice));
            retBigDecimal = totalPrice;
        } else if (StudentOrder.DiscountWay.Cut.equals(discountWay)) {
            // Cut: 200 minus 30 draws 30.00 saved and a 170.00 subtotal, and returns 170. A
            // negative result is returned as is and refused later by checkAndSetDiscount.
            BigDecimal calDiscount = totalPrice.subtract(discount);

            showPrice(
                    DecimalFormatUtils.formatDecimalFixed(2, discount),
                    DecimalFormatUtils.formatDecimalFixed(2, calDiscount));

            retBigDecimal = calDiscount;
        } else if (StudentOrder.DiscountWay.Percent.equals(discountWay)) {
            // Percent treats the value as the share to pay. 200 at 80 gives dis = 160, drawn as
            // 40.00 saved and a 160.00 subtotal, and 160 is returned. Dividing by 100 always
            // terminates, so BigDecimal.divide does not throw here.
            BigDecimal dis = totalPrice.multiply(discount).divide(new BigDecimal(100));

            showPrice(
                    DecimalFormatUtils.formatDecimalFixed(2, totalPrice.subtract(dis)),
                    DecimalFormatUtils.formatDecimalFixed(2, dis)
            );
            retBigDecimal = dis;
        }
        return retBigDecimal;
    }


    /**
     * Builds the total line from an optional 13sp saved part ("已优惠", then the red amount and three
     * spaces) and an optional subtotal part with an 11sp label and a 24sp amount. An empty result
     * hides the label.
     */
    private void showPrice(String discountPrice, String totalPrice) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(discountPrice)) {
            spannableStringBuilder.append("已优惠");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color222222)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            int start = spannableStringBuilder.length();

            spannableStringBuilder.append("￥").append(discountPrice).append("   ");
            int end = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.colorFB5344)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 使全部的格式都一样

            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (!TextUtils.isEmpty(totalPrice)) {
            // subtotalStart and start begin equal; start then moves, so each size span covers only
            // its own piece while the colour span covers both.
            int subtotalStart = spannableStringBuilder.length();
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append("小计");

            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(11, true), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = spannableStringBuilder.length();
            spannableStringBuilder.append("￥").append(totalPrice);

            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color222222)), subtotalStart, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        if (TextUtils.isEmpty(spannableStringBuilder)) {
            tvTotalPrice.setVisibility(View.GONE);
        } else {
            tvTotalPrice.setText(spannableStringBuilder);
            tvTotalPrice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Creates the picker once, showing only year, month and day columns, and returns the same
     * instance afterwards. The callback decides by category what the picked day means.
     */
    private TimePickerView getTimePicker() {
        if (timePicker == null) {
            // 时间选择器
            timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
                // The picked date is formatted as yyyy-MM-dd, the pattern parsed again below.
                String expireTime = DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd");
                if (category != null) {
                    switch (category) {
                        case "class_hour":
                        case "fee":
                            // For class hours and stored value, the day becomes an expiry date and
                            // the day count is derived from it.
                            if (ctiExpireDate.getVisibility() == View.VISIBLE) {
                                ctiExpireDate.setRightText(expireTime);
                            }


                            if (tlExpireDateGroup.getVisibility() == View.VISIBLE) {
                                // 计算所选日期距今天的天数
                                long todayDay = curLocalDate.toEpochDay();

                                // Counts days from today, so a day 30 days ahead gives 30. A past
                                // day resets the fields to today and 0 and moves the picker back
                                // to today.
                                long distanceDay = LocalDate.parse(expireTime,
                                        DateUtils.createFormatter("yyyy-MM-dd")).toEpochDay() - todayDay;
                                if (distanceDay < 0) {
                                    etLessonCountDate.setText(curLocalDate.toString());
                                    etLessonCountDay.setText("0");
                                    // 清除上次的选择
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar months count from 0 and LocalDate months from 1,
                                    // hence the minus one.
                                    calendar.set(curLocalDate.getYear(), curLocalDate.getMonthValue() - 1, curLocalDate.getDayOfMonth());
                                    timePicker.setDate(calendar);
                                } else {
                                    etLessonCountDate.setText(expireTime);
                                    // Setting the day count fires its watcher, which rewrites the
                                    // date text for the same day and refreshes the millisecond
                                    // tag.
                                    etLessonCountDay.setText(String.valueOf(distanceDay));
                                }


                            }
                            break;
                        case "duration":
                            // For duration, the picked day is the start date and the deadline is
                            // recomputed from it.
                            ctiStartTime.setRightText(expireTime);
                            fixExpectDeadline();
                            break;
                        // These categories do nothing with a picked date.
                        case "lesson_times":
                            break;
                        case "stage":
                            break;
                    }
                }


            }).setType(new boolean[] {
                    true, true, true, false, false, false
            }).setSubmitText("保存").isDialog(false).build();
        }

        return timePicker;
    }


    /**
     * Titles for the shared picker: the first for expiry dates, the second for the duration start
     * date.
     */
    private final String timePickerTitle_classHourExpireDate = "课时到期时间";
    private final String timePickerTitle_durationExpireDate = "预计到期日期";


    @OnClick({
            R.id.cti_start_time,
            R.id.ctiDiscount,
            R.id.cti_expire_date,
            R.id.tv_right,
            R.id.et_lesson_count_date
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cti_expire_date:
            case R.id.et_lesson_count_date:
                // Each date field hides the keyboard before opening the shared picker with its own
                // title.
                ViewUtils.hideSoftInput(v);
                showTimePicker(timePickerTitle_classHourExpireDate);
                break;
            case R.id.cti_start_time:
                ViewUtils.hideSoftInput(v);
                showTimePicker(timePickerTitle_durationExpireDate);
                break;




            case R.id.ctiDiscount:
                // A discount cannot be chosen before a price exists. The price field's
                // PriceTextWatcher keeps its text a number (a lone "." becomes "0.").
                String _tempStr = ceiPrice.getRightEdit();
                // The price is passed as a double to the discount screen, along with the current
                // key and value, so that screen starts from them.
                Double totalCost = TextUtils.isEmpty(_tempStr) ? null : Double.valueOf(_tempStr);
                if (totalCost == null) {
                    ToastUtils2.showToast("没有价格信息", this);
                    return;
                }

                String discountKey = discountWay == null ? null : discountWay.key;

                // Request code 86 brings the choice back through onActivityResult.
                SetDiscountActivity.Companion.startForResult(this,
                        SetDiscountActivity.Companion.getStartBy_confirmReport(),
                        discountKey, discount_value, totalCost, 86);
                break;

            case R.id.tv_right:
                ViewUtils.hideSoftInput(v);
                // The next step is left to the subclass.
                transparentWithoutSubmit();
                break;
        }
    }


    private void showTimePicker(String title) {


        // Opens only when not already showing, so a second tap does not retitle an open picker.
        if (!getTimePicker().isShowing()) {
            getTimePicker().setTitleText(title);
            getTimePicker().show();
        }
    }


    /**
     * 当Price, DiscountWay, 总价中任何一个发生变化, 总价都需要跟着变化
     */
    class EtPriceListener implements TextWatcher {

        /**
         * The target field is kept so afterTextChanged reads its final text after any earlier
         * watcher has changed it.
         */
        private EditText editText;

        public EtPriceListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String etRightText = editText.getText().toString();
            // An empty field counts as "0", so showCalPrice always draws a subtotal and the tag
            // holds a number rather than null.
            if (TextUtils.isEmpty(etRightText)) {
                etRightText = "0";
            }
            BigDecimal bigDecimal = showCalPrice(discountWay, discount_value, etRightText);

            tvTotalPrice.setTag(bigDecimal);
        }
    }


    /**
     * Recomputes the expected deadline after any change to the bought or bonus days.
     */
    class EtLessonCountListener implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            fixExpectDeadline();


        }
    }


    /**
     * Moves the picker to a yyyy-MM-dd date so it opens there. Empty input is ignored, and parse
     * errors are printed and skipped.
     */
    protected void setTimePickerTime(String expireDate) {
        if (TextUtils.isEmpty(expireDate)) {
            return;
        }
        try {
            Calendar instance = Calendar.getInstance(Locale.getDefault());
            instance.setTimeInMillis(
                    DateUtils.parseToMillis(expireDate, "yyyy-MM-dd")
            );
            getTimePicker().setDate(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
