/*
 * Lets a user renew a student's card by entering either a class-hour purchase (count, optional
 * validity period, used count, price) or a duration purchase (days, start date, price). Intent
 * extras are read first in readIntentData, then initData prefills the form from the passed Spec or
 * from a previously built CreateStuCard, and initViews wires category-specific watchers and the
 * validity switch. The date picker is created lazily by getPicker and shared by the start-time and
 * expiry-date rows; its callback writes back into whichever fields the category uses. Tapping the
 * right title button builds a CreateStuCard and opens a confirm screen with request code 87, and
 * onActivityResult finishes this screen when that screen reports "finish". submitBuyOrder instead
 * posts the card straight to StudentApi.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.body.CreateStuCard;
import com.telrera.manban.api.body.CreateStuCardResult;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity2;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard;
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCardJustFinish;
import com.telrera.manban.ui.util.watcher.LessonCountWatcher;

import com.telrera.manban.progress.RequestUiUtils;

import h.b.b0;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.Calendar;
import java.util.Locale;

import l.e.a.g_2;
import l.e.a.r;

import org.parceler.Parcels;

/**
 * Every category switch in this class compares against the literal strings "class_hour", "stage"
 * and "duration"; any other category value, including the placeholder set in readIntentData,
 * matches no case and leaves the form untouched.
 */
public class BuyLessonActivity extends BaseRecyclerActivity2 {

    /**
     * The three renewal sources arrive in the "start by" extra; readIntentData only reads the ids
     * and spec when startBy equals one of them, and they also decide which confirm screen opens.
     */
    public static final String SOURCE_RENEW_OLD_PACKAGE = "从填写报课 > 续费旧课包 > 选择要续费旧课包";
    public static final String SOURCE_RENEW_NO_CLASS_SPLIT = "办理续费>不需要分班>最终到学员详情页";
    public static final String SOURCE_RENEW_CLOSE_PAGE = "办理续费>仅关闭当前页";

    @BindView(R.id.tv_buy_count_tip)
    TextView tvBuyCountTip;
    /**
     * Holds the purchase count for both categories: lesson hours for class_hour (guarded by
     * LessonCountWatcher) and days for duration (clamped by the watcher added in initViews).
     */
    @BindView(R.id.et_count)
    EditText etCount;//duration && class_hour
    @BindView(R.id.cei_price)
    CommonEditItem2 ceiPrice;//duration && class_hour
    @BindView(R.id.cti_start_time)
    CommonTextItem ctiStartTime;//duration
    @BindView(R.id.tv_expect_deadline)
    TextView tvExpectDeadline;//duration
    @BindView(R.id.cei_used_lesson_count)
    CommonEditItem2 ceiUsedLessonCount;//class_hour
    @BindView(R.id.csi_switch_validity)
    CommonSwitchItem csiSwitchValidity;//class_hour
    @BindView(R.id.cti_expire_date)
    CommonTextItem ctiExpireDate;//class_hour
    @BindView(R.id.tl_expire_date_group)
    TableLayout tlExpireDateGroup;//class_hour
    /**
     * Number of days until expiry; on the renewal path initData adds a watcher that recomputes
     * etLessonCountDate whenever this text changes.
     */
    @BindView(R.id.et_lesson_count_day)
    EditText etLessonCountDay;//class_hour
    /**
     * Declared as a TextView despite its name; it shows the expiry date as yyyy-MM-dd, and the day
     * watcher also stores the matching millisecond value in its tag.
     */
    @BindView(R.id.et_lesson_count_date)
    TextView etLessonCountDate;//class_hour

    private StudentApi studentApi;
    /**
     * Set by buildCard and read back by initData and by the old-package branch of onClick;
     * openConfirmReport and submitBuyOrder use their own local objects and leave this field
     * unchanged.
     */
    private CreateStuCard createStuCard;
    /**
     * Created only on the first getPicker call; showPicker and showPickerWithDate call getPicker
     * before using this field directly so it is never null there.
     */
    private TimePickerView pickerView;//class_hour
    private String category;
    private String startBy;
    private Order order;
    private Spec spec;
    /**
     * -1 marks an id that was not supplied; the three ids stay -1 unless startBy is one of the
     * renewal sources, and the -1 is then copied as-is into the request body.
     */
    private int studentCardId = -1;
    private int cardTypeId = -1;
    private int studentId = -1;
    /**
     * Computed once when the activity object is constructed, so every later comparison and default
     * in this class uses that same value even if the screen stays open for a long time.
     */
    private final g_2 today = g_2.b(r.e());
    /**
     * Used as the picker title when the expiry-date row or the date text is tapped.
     */
    private final String expireDateLabel = "课时到期时间";
    /**
     * Used as the picker title when the start-time row is tapped.
     */
    private final String expectDeadlineLabel = "预计到期日期";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_lesson;
    }

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        // The key "start by" must match the one written by startForResult below.
        startBy = intent.getStringExtra("start by");
        category = intent.getStringExtra("category");
        // With no category the screen shows an error toast and keeps a marker string, which
        // matches none of the category cases, so no fields are prefilled or wired.
        if (category == null) {
            category = "Empty logic ERR";
            ToastUtils2.showError(category, this);
        }
        if (startBy != null) {
            switch (startBy) {
                case SOURCE_RENEW_CLOSE_PAGE:
                case SOURCE_RENEW_NO_CLASS_SPLIT:
                case SOURCE_RENEW_OLD_PACKAGE:
                    // Ids default to -1 when the extra is absent; "id" carries the card type id,
                    // as written by startForResult.
                    studentCardId = intent.getIntExtra("student_card_id", -1);
                    cardTypeId = intent.getIntExtra("id", -1);
                    studentId = intent.getIntExtra("student_id", -1);
                    // Spec was wrapped with Parcels.wrap in startForResult, so it is unwrapped the
                    // same way here.
                    spec = Parcels.unwrap(intent.getParcelableExtra("spec"));
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // studentApi is only used by submitBuyOrder, which relies on it having been created here
        // first.
        studentApi = apiFactory.create(StudentApi.class);
        if (startBy != null) {
            switch (startBy) {
                case SOURCE_RENEW_CLOSE_PAGE:
                case SOURCE_RENEW_NO_CLASS_SPLIT:
                case SOURCE_RENEW_OLD_PACKAGE:
                    //再分类
                    if (category != null) {
                        switch (category) {
                            case "class_hour":
                                //-------st0.隐藏独有字段----------
                                ceiUsedLessonCount.setVisibility(View.GONE);

                                // Keeps the expiry date in step with the typed day count by adding
                                // that many days to the current Calendar time.
                                etLessonCountDay.addTextChangedListener(new TextWatcher() {

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        int flag = 0;
                                        // Empty text leaves flag at 0, so the date becomes the
                                        // current date.
                                        if (s.length() != 0) {
                                            // Input longer than three characters is cut to its
                                            // first three; for "1234" the field is reset to "123"
                                            // and the cursor moved to the end, which itself fires
                                            // this watcher again with "123" before the outer call
                                            // finishes with flag 123.
                                            if (s.length() > 3) {
                                                //最多接受三位+
                                                String firstThree = s.subSequence(0, 3).toString();
                                                try {
                                                    flag = Integer.valueOf(firstThree);
                                                    etLessonCountDay.setText(firstThree);
                                                    etLessonCountDay.setSelection(firstThree.length());
                                                } catch (Exception e) {
                                                    flag = 0;
                                                    etLessonCountDay.setText("0");
                                                    etLessonCountDay.setSelection(1);
                                                }
                                            } else {
                                                try {
                                                    // A non-numeric short input falls back to flag 0
                                                    // instead of throwing out of the watcher.
                                                    flag = Integer.valueOf(s.toString());
                                                } catch (Exception e) {
                                                    flag = 0;
                                                }
                                            }
                                        }
                                        final Calendar instance = Calendar.getInstance(Locale.getDefault());
                                        instance.add(Calendar.DATE, flag);
                                        final long timeInMillis = instance.getTimeInMillis();
                                        final String expire_date = DateUtils.formatMillis(timeInMillis, "yyyy-MM-dd");
                                        etLessonCountDate.setText(expire_date);
                                        // The tag keeps the exact milliseconds behind the
                                        // displayed date, so code reading the tag gets a number
                                        // rather than having to parse the text.
                                        etLessonCountDate.setTag(timeInMillis);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                // 初始化 有效期
                                if (spec != null) {
                                    if (spec.class_hour != null) {
                                        // Class hours are shown with one decimal place trimmed,
                                        // e.g. a spec value of 10 is shown without a trailing
                                        // fraction.
                                        etCount.setText(DecimalFormatUtils.formatDecimalTrimmed(1, spec.class_hour));
                                    }
                                    if (spec.expire_days != null) {
                                        tlExpireDateGroup.setVisibility(View.VISIBLE);
                                        // Setting the day text fires the watcher above, which
                                        // writes a date and tag; the next lines then overwrite
                                        // only the displayed date with today.e(spec.expire_days).
                                        etLessonCountDay.setText(String.valueOf(spec.expire_days));
                                        g_2 expire_date_data = today.e(spec.expire_days);
                                        etLessonCountDate.setText(expire_date_data.toString());
                                        // toggle is used only when the switch is off, so the
                                        // switch ends up on either way and the expire group stays
                                        // visible.
                                        if (!csiSwitchValidity.isChecked()) {
                                            csiSwitchValidity.getSwitchButton().toggle();
                                        }
                                        // Presets the picker so it opens on the prefilled expiry
                                        // date rather than its own default.
                                        setPickerDate(expire_date_data.toString());
                                    }
                                    if (spec.price != null) {
                                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalTrimmed(2, spec.price));
                                    }
                                }

                                // A card already built by buildCard takes priority over spec,
                                // because its values are written after the spec values and replace
                                // them.
                                if (createStuCard != null) {
                                    if (createStuCard.lesson_count != null) {
                                        etCount.setText(DecimalFormatUtils.formatFloatTrimmed(1, createStuCard.lesson_count));
                                    }
                                    if (createStuCard.expire_date != null) {
                                        tlExpireDateGroup.setVisibility(View.VISIBLE);
                                        etLessonCountDate.setText(createStuCard.expire_date);
                                        setPickerDate(createStuCard.expire_date);

                                        // The day field is only filled for a difference of zero or
                                        // more; a negative difference leaves the field's previous
                                        // text in place while the date text still shows the card's
                                        // expiry date.
                                        final long day = g_2.a(createStuCard.expire_date).f() - today.f();

                                        if (day >= 0) {
                                            etLessonCountDay.setText(String.valueOf(day));
                                        }

                                        if (!csiSwitchValidity.isChecked()) {
                                            csiSwitchValidity.getSwitchButton().toggle();
                                        }

                                    }
                                    if (createStuCard.price != null) {
                                        ceiPrice.setRightText(DecimalFormatUtils.formatDoubleTrimmed(2, createStuCard.price));
                                    }
                                }
                                break;
                            // For duration only the count (days) and price are prefilled; the
                            // start date comes from initViews.
                            case "duration":
                                if (spec != null) {
                                    if (spec.days != null) {
                                        etCount.setText(String.valueOf(spec.days));
                                    }
                                    if (spec.price != null) {
                                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalTrimmed(2, spec.price));
                                    }
                                }
                                if (createStuCard != null) {
                                    if (createStuCard.days != null) {
                                        etCount.setText(String.valueOf(createStuCard.days));
                                    }
                                    if (createStuCard.price != null) {
                                        ceiPrice.setRightText(DecimalFormatUtils.formatDoubleTrimmed(2, createStuCard.price));
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing for a null or empty date; a date that cannot be parsed as yyyy-MM-dd is logged
     * and the picker keeps its previous date.
     */
    private void setPickerDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        try {
            final Calendar instance = Calendar.getInstance(Locale.getDefault());
            instance.setTimeInMillis(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
            // getPicker creates the picker if needed, so this can run before any picker has been
            // shown.
            getPicker().setDate(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        if (category != null) {
            switch (category) {
                case "class_hour":
                    tvBuyCountTip.setText("购买课时");
                    etCount.setHint("请输入购买课时数");
                    //显示独有字段
                    csiSwitchValidity.setVisibility(View.VISIBLE);//class_hour
                    ceiUsedLessonCount.setVisibility(View.VISIBLE);//class_hour
                    // LessonCountWatcher is attached only for class_hour; duration gets its own
                    // watcher below.
                    etCount.addTextChangedListener(new LessonCountWatcher(etCount));//class_hour

                    //初始化开关监听
                    csiSwitchValidity.getSwitchButton().setOnCheckedChangeListener((button, isChecked) -> {
                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                            case SOURCE_RENEW_OLD_PACKAGE:
                                if (isChecked) {
                                    tlExpireDateGroup.setVisibility(View.VISIBLE);
                                    ceiPrice.setIvDividerTopSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
                                } else {
                                    tlExpireDateGroup.setVisibility(View.GONE);
                                    ceiPrice.setIvDividerTopSrc(R.color.colorffffff);
                                }
                                break;
                        }
                    });


                    // Builds the picker up front for class_hour so initData and setPickerDate can
                    // preset its date.
                    getPicker();
                    break;
                case "stage":
                    break;
                case "duration":
                    tvBuyCountTip.setText("购买时长");
                    etCount.setHint("输入天数");
                    // Limits the day count to three digits and clears a zero, then recomputes the
                    // expected deadline on every change.
                    etCount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int flag = 0;
                            if (s.length() != 0) {
                                // For "1234" the text is reset to "123"; that setText runs this
                                // watcher again with "123", and the outer call then continues with
                                // flag 123 as well.
                                if (s.length() > 3) {
                                    //最多接受三位+
                                    String firstThree = s.subSequence(0, 3).toString();
                                    etCount.setText(firstThree);
                                    etCount.setSelection(firstThree.length());
                                    flag = Integer.valueOf(firstThree);
                                } else {
                                    flag = Integer.valueOf(s.toString());
                                }
                                // A value of 0, e.g. "000", clears the field; the nested call sees
                                // empty text and leaves flag at 0.
                                if (flag == 0) {
                                    etCount.setText(null);
                                }
                            }
                            // Runs on every change, including after clearing, so the deadline
                            // label always follows the current count.
                            refreshExpectDeadline();
                        }
                    });

                    if (startBy != null) {
                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                            case SOURCE_RENEW_OLD_PACKAGE:

                                break;
                        }
                    }

                    ctiStartTime.setVisibility(View.VISIBLE);
                    // The start date defaults to the today field's text; refreshExpectDeadline
                    // parses this text back.
                    ctiStartTime.setRightText(today.toString());
                    tvExpectDeadline.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // No list adapter is supplied to the recycler base class.
        return null;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The title views come from the base class and are null-checked before use.
        if (tvRight != null) {
            tvRight.setText("下一步");
        }
        if (tvTitle != null) {
            tvTitle.setText("办理续费");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 87 is the request code passed to both confirm screens; only an OK result whose "operate"
        // extra equals "finish" closes this screen and passes the same data back to its caller.
        if (resultCode == RESULT_OK && requestCode == 87/*confirmReport*/) {
            if (data != null && "finish".equals(data.getStringExtra("operate"))) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @OnClick({R.id.tv_right, R.id.cti_start_time, R.id.cti_expire_date, R.id.et_lesson_count_date})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // With no startBy the next button does nothing.
                if (startBy != null) {
                    switch (startBy) {
                        case SOURCE_RENEW_CLOSE_PAGE:
                        case SOURCE_RENEW_NO_CLASS_SPLIT:
                            openConfirmReport();
                            break;
                        case SOURCE_RENEW_OLD_PACKAGE:
                            // buildCard stores its result in the createStuCard field and returns
                            // that same object, so the field passed below is the card just built;
                            // a null return means a toast has already reported the missing input.
                            final CreateStuCard card = buildCard();
                            if (card != null) {
                                ConfirmReportActivitySbRenewCardJustFinish.Companion.startForResult(this, category,
                                        createStuCard, 87);
                            }
                            break;
                    }
                }
                break;
            case R.id.cti_start_time:
                // The soft keyboard is hidden first so it does not cover the picker.
                DeviceUtils.hideSoftInput(v);
                showPicker(expectDeadlineLabel);
                break;
            case R.id.cti_expire_date:
            case R.id.et_lesson_count_date:
                DeviceUtils.hideSoftInput(v);
                showPicker(expireDateLabel);
                break;
        }
    }

    /**
     * getPicker is called first so pickerView is non-null; a picker that is already showing is
     * left as it is and its title is not changed.
     */
    private void showPicker(String tag) {
        getPicker();

        if (!pickerView.isShowing()) {
            pickerView.setTitleText(tag);
            pickerView.show();
        }
    }

    /**
     * Builds a local card from the form and opens the confirm screen chosen by startBy; the local
     * variable shadows the createStuCard field, so the field is not updated here.
     */
    public void openConfirmReport() {
        final CreateStuCard createStuCard = new CreateStuCard();
        final String trim1 = ceiPrice.getRightEdit();
        // An empty price is sent as null; any other text is parsed with Double.valueOf.
        createStuCard.price = TextUtils.isEmpty(trim1) ? null : Double.valueOf(trim1);
        if (category != null) {
            switch (category) {
                case "class_hour":
                    final String trim5 = etCount.getText().toString().trim();
                    // Returns after a toast when the count is empty, so no confirm screen opens.
                    if (TextUtils.isEmpty(trim5)) {
                        ToastUtils2.show("请填写课时数！", this);
                        return;
                    }
                    createStuCard.lesson_count = Float.valueOf(trim5);

                    // The expiry date is only read for the close-page and no-class-split sources;
                    // for any other source, or when the switch is off, expire_date stays null.
                    if (csiSwitchValidity.isChecked()) {
                        String expire_date = null;

                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                expire_date = etLessonCountDate.getText().toString();
                                break;
                        }
                        createStuCard.expire_date = TextUtils.isEmpty(expire_date) ? null : expire_date;
                    } else {
                        createStuCard.expire_date = null;
                    }

                    String count = ceiUsedLessonCount.getRightEdit();
                    // An empty used-count field is sent as null rather than 0.
                    createStuCard.used_lesson_count = (count != null && !TextUtils.isEmpty(count)) ? Float.valueOf(count) : null;
                    if (startBy != null) {
                        createStuCard.student_card_id = studentCardId;
                        createStuCard.card_type_id = cardTypeId;
                        createStuCard.student_id = studentId;

                        // The no-class-split source opens the renew-card confirm screen and the
                        // close-page source opens the just-finish variant; other sources open
                        // nothing.
                        switch (startBy) {
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                ConfirmReportActivitySbRenewCard.Companion.startForResult(this, category,
                                        createStuCard, 87);
                                break;
                            case SOURCE_RENEW_CLOSE_PAGE:
                                ConfirmReportActivitySbRenewCardJustFinish.Companion.startForResult(this, category,
                                        createStuCard, 87);
                                break;
                        }
                    }
                    break;
                case "stage":
                    break;
                case "duration":
                    // Unlike the class_hour count this text is not trimmed before parsing.
                    final String trim2 = etCount.getText().toString();
                    if (TextUtils.isEmpty(trim2)) {
                        ToastUtils2.show("请填写购买时长！", this);
                        return;
                    }
                    createStuCard.days = Integer.valueOf(trim2);

                    final String start_date = ctiStartTime.getRightText();
                    // The start date must be non-empty; the check only looks for emptiness, not
                    // for the date format.
                    if (TextUtils.isEmpty(start_date)) {
                        ToastUtils2.show("请填写开始日期！", this);
                        return;
                    }
                    createStuCard.start_date = start_date;

                    if (startBy != null) {
                        createStuCard.student_card_id = studentCardId;
                        createStuCard.card_type_id = cardTypeId;
                        createStuCard.student_id = studentId;

                        final String startBy = this.startBy;
                        switch (startBy) {
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                ConfirmReportActivitySbRenewCard.Companion.startForResult(this, category,
                                        createStuCard, 87);
                                break;
                            case SOURCE_RENEW_CLOSE_PAGE:
                                ConfirmReportActivitySbRenewCardJustFinish.Companion.startForResult(this, category,
                                        createStuCard, 87);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Same validation as openConfirmReport, but it reads the expiry date whenever the switch is
     * on, copies the ids for every source, stores the card in the field and returns null after a
     * toast instead of opening a screen.
     */
    public CreateStuCard buildCard() {

        createStuCard = new CreateStuCard();
        final String trim1 = ceiPrice.getRightEdit();
        createStuCard.price = TextUtils.isEmpty(trim1) ? null : Double.valueOf(trim1);
        if (category != null) {
            switch (category) {
                case "class_hour":
                    final String trim5 = etCount.getText().toString().trim();
                    if (TextUtils.isEmpty(trim5)) {
                        ToastUtils2.show("请填写课时数！", this);
                        return null;
                    }
                    createStuCard.lesson_count = Float.valueOf(trim5);

                    if (csiSwitchValidity.isChecked()) {
                        final String expire_date = etLessonCountDate.getText().toString();
                        createStuCard.expire_date = TextUtils.isEmpty(expire_date) ? null : expire_date;
                    } else {
                        createStuCard.expire_date = null;
                    }

                    String count = ceiUsedLessonCount.getRightEdit();
                    createStuCard.used_lesson_count = (count != null && !TextUtils.isEmpty(count)) ? Float.valueOf(count) : null;
                    createStuCard.student_card_id = studentCardId;
                    createStuCard.card_type_id = cardTypeId;
                    createStuCard.student_id = studentId;

                    break;
                // For "stage" only the price is filled in.
                case "stage":
                    break;
                case "duration":
                    final String trim2 = etCount.getText().toString();
                    if (TextUtils.isEmpty(trim2)) {
                        ToastUtils2.show("请填写购买时长！", this);
                        return null;
                    }
                    createStuCard.days = Integer.valueOf(trim2);

                    final String start_date = ctiStartTime.getRightText();
                    if (TextUtils.isEmpty(start_date)) {
                        ToastUtils2.show("请填写开始日期！", this);
                        return null;
                    }
                    createStuCard.start_date = start_date;

                    createStuCard.student_card_id = studentCardId;
                    createStuCard.card_type_id = cardTypeId;
                    createStuCard.student_id = studentId;
                    break;
            }
        }


        return createStuCard;
    }

    /**
     * Sends the form straight to StudentApi instead of going through a confirm screen; only the
     * close-page and no-class-split sources produce a request, and other sources or categories
     * return without a network call.
     */
    public void submitBuyOrder() {

        CreateStuCard reqBody = new CreateStuCard();
        final String trim1 = ceiPrice.getRightEdit();
        reqBody.price = TextUtils.isEmpty(trim1) ? null : Double.valueOf(trim1);
        b0<CreateStuCardResult> studentCardResultObservable = null;
        if (category != null) {
            switch (category) {
                case "class_hour":
                    final String trim5 = etCount.getText().toString().trim();
                    if (TextUtils.isEmpty(trim5)) {
                        ToastUtils2.show("请填写课时数！", this);
                        return;
                    }
                    reqBody.lesson_count = Float.valueOf(trim5);

                    if (csiSwitchValidity.isChecked()) {
                        String expire_date = null;

                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                expire_date = etLessonCountDate.getText().toString();
                                break;
                        }
                        reqBody.expire_date = TextUtils.isEmpty(expire_date) ? null : expire_date;
                    } else {
                        reqBody.expire_date = null;
                    }

                    String count = ceiUsedLessonCount.getRightEdit();
                    reqBody.used_lesson_count = (count != null && !TextUtils.isEmpty(count)) ? Float.valueOf(count) : null;

                    if (startBy != null) {
                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                reqBody.student_card_id = studentCardId;
                                reqBody.card_type_id = cardTypeId;
                                reqBody.student_id = studentId;

                                // Class-hour cards go to addClassHourOrder; duration cards go to
                                // addDurationOrder further down.
                                studentCardResultObservable = studentApi.addClassHourOrder(reqBody);
                                break;
                        }
                    }

                    break;
                case "stage":
                    break;
                case "duration":
                    final String trim2 = etCount.getText().toString();
                    if (TextUtils.isEmpty(trim2)) {
                        ToastUtils2.show("请填写购买时长！", this);
                        return;
                    }
                    reqBody.days = Integer.valueOf(trim2);

                    final String start_date = ctiStartTime.getRightText();
                    if (TextUtils.isEmpty(start_date)) {
                        ToastUtils2.show("请填写开始日期！", this);
                        return;
                    }
                    reqBody.start_date = start_date;

                    if (startBy != null) {
                        switch (startBy) {
                            case SOURCE_RENEW_CLOSE_PAGE:
                            case SOURCE_RENEW_NO_CLASS_SPLIT:
                                reqBody.student_card_id = studentCardId;
                                reqBody.card_type_id = cardTypeId;
                                reqBody.student_id = studentId;
                                studentCardResultObservable = studentApi.addDurationOrder(reqBody);
                                break;
                        }
                    }
                    break;
            }
        }

        // The loading layout is shown before the request is registered with addDisposable; on
        // success a toast is shown, RESULT_OK is set and the screen finishes, while errors go to
        // RequestUiUtils::postErrorEvent.
        if (studentCardResultObservable != null) {
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
            addDisposable(studentCardResultObservable.c(h.b.e1.b.b())
                    .a(h.b.s0.d.a.a())
                    .b(response -> {
                        ToastUtils2.show("操作成功！", this);
                        setResult(RESULT_OK);
                        finish();
                    }, RequestUiUtils::postErrorEvent));
        }
    }

    /**
     * 规定设置日期后，只能往后推移。
     */
    private TimePickerView getPicker() {
        // The picker is built once and reused; the type array enables only its first three fields
        // and it is shown inline, not as a dialog, with "保存" as the confirm text.
        if (pickerView == null) {
            pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(BuyLessonActivity.this, (date, v) -> {
                String formatDate = DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd");
                if (category != null) {
                    switch (category) {
                        case "class_hour":
                            // For class_hour the chosen date is written to every visible target:
                            // the expiry row and, when the expiry group is shown, the date and
                            // day-count fields.
                            if (ctiExpireDate.getVisibility() == View.VISIBLE) {
                                ctiExpireDate.setRightText(formatDate);
                            }
                            if (tlExpireDateGroup.getVisibility() == View.VISIBLE) {
                                // diff is the difference of f() between the chosen date and the
                                // today field; a difference of zero or more is accepted as the day
                                // count.
                                final long diff = g_2.a(formatDate, DateUtils.createFormatter("yyyy-MM-dd")).f() - today.f();
                                if (diff >= 0) {
                                    etLessonCountDate.setText(formatDate);
                                    // Setting the day text after the date fires the day watcher,
                                    // which rewrites etLessonCountDate and its tag from the
                                    // current Calendar time plus diff days.
                                    etLessonCountDay.setText(String.valueOf(diff));
                                } else {
                                    // A chosen date that gives a negative difference is replaced
                                    // by the today field with a day count of 0, and the picker is
                                    // reset to match.
                                    etLessonCountDate.setText(today.toString());
                                    etLessonCountDay.setText(String.valueOf(0L));

                                    Calendar calendar = Calendar.getInstance();
                                    // m() is reduced by one because Calendar.set takes its month
                                    // counting from zero.
                                    calendar.set(today.n(), today.m() - 1, today.i());
                                    pickerView.setDate(calendar);
                                }
                            }
                            break;
                        case "duration":
                            // For duration the chosen date becomes the start date and the expected
                            // deadline is recomputed from it.
                            ctiStartTime.setRightText(formatDate);
                            refreshExpectDeadline();
                            break;
                    }
                }
            }).
                    setType(new boolean[]{true, true, true, false, false, false}).
                    setSubmitText("保存").isDialog(false).build();
        }
        return pickerView;
    }

    /**
     * Derives the expected deadline shown under the start date from the start-date text and the
     * day count.
     */
    private void refreshExpectDeadline() {
        g_2 startDate;
        try {
            // If the start-date text cannot be parsed, the today field is used as the start.
            startDate = g_2.a(ctiStartTime.getRightText());
        } catch (Exception e) {
            e.printStackTrace();
            startDate = today;
        }

        String countText = etCount.getText().toString();
        int count = 0;
        if (countText.length() > 0) {
            try {
                // A count that does not parse stays 0, the same as an empty field.
                count = Integer.parseInt(countText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A count of 0 shows the start value unchanged; otherwise count minus one is passed to e,
        // e.g. a count of 5 calls startDate.e(4).
        g_2 expireDate = count == 0 ? startDate : startDate.e(count == 0 ? count : count - 1);

        tvExpectDeadline.setText("预计到期日期为：" + expireDate.toString());
    }

    /**
     * The extra keys written here are the ones readIntentData reads; cardTypeId travels under
     * "id", and spec is wrapped with Parcels so it can be unwrapped on the other side.
     */
    public static void startForResult(Activity activity, @NonNull String startBy, String category, int studentCardId,
                                      int cardTypeId, int studentId, Spec spec, int requestCode) {
        Intent intent = new Intent(activity, BuyLessonActivity.class);
        intent.putExtra("start by", startBy);
        intent.putExtra("category", category);
        intent.putExtra("student_card_id", studentCardId);
        intent.putExtra("id", cardTypeId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("spec", Parcels.wrap(spec));
        activity.startActivityForResult(intent, requestCode);
    }

    // Shows the picker with the given title, preset to the given yyyy-MM-dd date.
    private void showPickerWithDate(String title, String date) {
        // getPicker runs before pickerView is used directly, so the field is set; a picker already
        // showing is left untouched.
        if (!getPicker().isShowing()) {
            pickerView.setTitleText(title);
            try {
                final Calendar instance = Calendar.getInstance(Locale.getDefault());
                instance.setTimeInMillis(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
                pickerView.setDate(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pickerView.show();
        }
    }
}
