/*
 * Android screen, left abstract for subclasses, where a user fills in and submits a student's
 * course card in one of three categories: class_hour (a lesson count), duration (a number of days)
 * or fee (a stored amount). onCreate first reads the intent extras into fields, then lays out the
 * form for the category and pre-fills it from the chosen spec, and last creates the API. Text
 * watchers keep the gift totals, the expiry dates and the price subtotal in step while the user
 * types. Watchers, popups and date pickers all share the gift in freeCount and the discount pair
 * discountWay/discount_value. When a card is created, the screen closes with RESULT_OK.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.Specs;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.body.student_order.CreateStudentCard;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.NumberUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher;
import com.telrera.manban.ui.common.text_watcher.NumberWatcher;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;
import com.telrera.manban.ui.common.view.CommonEditItemWithUnit;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassPopup;
import com.telrera.manban.ui.me.activity.SetAchievementActivity.SetAchievementType;
import com.telrera.manban.ui.me.activity.sel_card_type.BottomSelSpecPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The class is abstract, so only subclasses are launched. They inherit all the form logic below,
 * along with the protected check*Submit and submit* methods that build and send a card for each
 * category.
 */
@SuppressLint("AutoDispose")
public abstract class SubmitApplyCardActivity extends BaseBackActivity {
    /**
     * Root view for the loading and error layouts. tvRightClick also uses it to hide the soft
     * keyboard.
     */
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(com.telrera.manban.R.id.tv_title)
    TextView tvTitle;// 启动标签: 【购课明细】 【续费明细】
    /**
     * Shows the styled discount and subtotal text written by showPrice. EtPriceListener and
     * resetDiscount also store the numeric subtotal from showCalPrice in its tag, which can be
     * null.
     */
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;//小计
    /**
     * Used by the fee category only. showFeePrice writes the total stored amount and the subtotal
     * here.
     */
    @BindView(R.id.tvTotalFeePrice)
    TextView tvTotalFeePrice;
    @BindView(R.id.tvStudentCardName)
    TextView tvStudentCardName;//课程名称
    @BindView(R.id.tvStudentCardSpecName)
    TextView tvStudentCardSpecName;//课程规格
    /**
     * Its right text is the class summary built by ClassGroup. initView sets it, and it is
     * refreshed each time the class popup is confirmed.
     */
    @BindView(R.id.ctiAllocationClass)
    CommonTextItem ctiAllocationClass;//分配班级

    @BindView(R.id.clLessonCountGroup)
    ConstraintLayout clLessonCountGroup;//课时数相关视图
    /**
     * When it is not blank, refreshTotalCount adds its number to freeCount to get the lesson
     * total, and checkClassHourSubmit sends it as lesson_count.
     */
    @BindView(R.id.etLessonCount)
    EditText etLessonCount;//输入购买课时数
    /**
     * Gift link for class_hour. It reads 添加赠送 when there is no gift, or shows the gift amount in
     * the highlight colour. A tap opens the gift popup only when showAddFree is set.
     */
    @BindView(R.id.tvHandSelInfoLessonCount)
    TextView tvHandSelInfoLessonCount;
    /**
     * Shows purchased plus gifted lessons, and is only visible while the gift is not zero.
     */
    @BindView(R.id.tvTotalLessonCount)
    TextView tvTotalLessonCount;
    @BindView(R.id.tvEtLessonCountPlaceHolder)
    TextView tvEtLessonCountPlaceHolder;//类型: 课时数, 输入框里面的灰字

    @BindView(R.id.clFeeGroup)
    ConstraintLayout clFeeGroup;//费用相关视图
    @BindView(R.id.etFee)
    EditText etFee;//输入储值金额
    /**
     * Gift amount for the fee category. Every change makes showFeePrice read it back into
     * freeCount, and checkFeeSubmit sends it as free_lesson_count.
     */
    @BindView(R.id.etFeeFreeCount)
    EditText etFeeFreeCount;
    /**
     * Shown when showAddFree is false; tapping it gives the no-permission toast instead of editing
     * the gift.
     */
    @BindView(R.id.tvFeeFreeCountPlaceHolder)
    TextView tvFeeFreeCountPlaceHolder;
    @BindView(R.id.tvEtFeePlaceHolder)
    TextView tvEtFeePlaceHolder;//类型: 储值, 输入框里面的灰字

    @BindView(R.id.clDurationGroup)
    ConstraintLayout clDurationGroup;//时段视图
    /**
     * Day count for the duration category. It carries an IntegerTextWatcher bounded by 9999 and 0.
     * Its days plus freeCount set the end date, and checkDurationSubmit requires it to be above
     * zero.
     */
    @BindView(R.id.etDuration)
    EditText etDuration;//输入有效天数
    /**
     * Gift link for duration, which works like the lesson one: 添加赠送 with no gift, otherwise the
     * gifted days in the highlight colour.
     */
    @BindView(R.id.tvHandSelInfoDuration)
    TextView tvHandSelInfoDuration;
    /**
     * Shows the total days with the gift included, and is only visible while the gift is not zero.
     */
    @BindView(R.id.tvTotalDuration)
    TextView tvTotalDuration;
    @BindView(R.id.tvEtDurationPlaceHolder)
    TextView tvEtDurationPlaceHolder;//类型: 限时, 输入框里面的灰字

    @BindView(R.id.llPriceGroup)
    LinearLayout llPriceGroup;//实收原价隐藏相关
    @BindView(R.id.clPriceGroup)
    ConstraintLayout clPriceGroup;//实收原价隐藏相关
    /**
     * Visible when canChangeDiscount is set, and also once resetDiscount holds a discount that has
     * a label. A tap opens the discount popup based on the current price.
     */
    @BindView(R.id.ctiDiscount)
    CommonTextItem ctiDiscount;//优惠方式和金额
    /**
     * Received price for class_hour and duration; it is hidden for fee. EtPriceListener recomputes
     * the subtotal whenever it changes, and buildStuCard sends it as the card's price.
     */
    @BindView(R.id.cei_price)
    CommonEditItemWithUnit ceiPrice;//实收原价
    /**
     * Shown only for a new (not renewal) class_hour card. When filled, it is sent as
     * used_lesson_count.
     */
    @BindView(R.id.cei_used_lesson_count)
    CommonEditItemWithUnit ceiUsedLessonCount;//已上课时
    /**
     * Free leave count for class_hour and fee, hidden for duration. A NumberWatcher bounded by 99
     * and 1 guards it, and its two callbacks toast the limit messages.
     */
    @BindView(R.id.cei_free_ask_for_leave_count)
    CommonEditItemWithUnit ceiFreeAskForLeaveCount;//免费请假次数
    /**
     * Expiry row group for class_hour and fee. It appears only when the spec has expire_days or a
     * day count is chosen; choosing 不限 hides it again.
     */
    @BindView(R.id.cl_expire_date_group_new)
    ConstraintLayout clExpireDateGroupNew;//有效期 , 根据规格自动填充
    /**
     * Date row group for the duration category only.
     */
    @BindView(R.id.cl_expire_date_group_new_duration)
    ConstraintLayout clExpireDateGroupNewDuration;//有效期 , 根据规格自动填充
    /**
     * Its right text is either 不限 or n天. The class_hour/fee date picker reads this day count back
     * to move the other end date.
     */
    @BindView(R.id.cti_expire_date_new)
    CommonTextItem ctiExpireDateNew;//到期时间文本 , 通常是 n天
    @BindView(R.id.llExpireDateGroupWithTypeClassHourAndFee)
    LinearLayout llExpireDateGroupWithTypeClassHourAndFee;//有效期 view
    /**
     * Start and end dates as yyyy-MM-dd text for class_hour and fee. They are sent as start_date
     * and expire_date, and they are parsed back with LocalDate.parse when the expiry days change.
     */
    @BindView(R.id.et_card_type_start_date_with_class_hour_and_fee)
    TextView etCardTypeStartDateWithClassHourAndFee;
    @BindView(R.id.et_card_type_end_date_with_class_hour_and_fee)
    TextView etCardTypeEndDateWithClassHourAndFee;
    /**
     * The same pair of dates for duration. The end date is derived from the start date, the days
     * and the gift.
     */
    @BindView(R.id.et_card_type_start_date_with_duration)
    TextView etCardTypeStartDateWithDuration;
    @BindView(R.id.et_card_type_end_date_with_duration)
    TextView etCardTypeEndDateWithDuration;
    /**
     * Like the other placeholder views, it is visible only for non-custom card types. Tapping it
     * toasts that the value can only change by choosing another charge standard.
     */
    @BindView(R.id.tvPricePlaceHolder) //type 课时数, 实收原价的灰字
    TextView tvPricePlaceHolder;
    /**
     * Shows the achievement label; achievementTypeKey holds the matching key that is sent with the
     * card.
     */
    @BindView(R.id.tvAchievementType)
    TextView tvAchievementType;

    /**
     * Only class_hour, duration and fee are handled; any other value matches no branch in the
     * category switches.
     */
    protected String category;                                          //这个就是类型 [category] 课时, 限时, 储值
    protected String cardName;                                          //这个就是卡名称 [card name]
    /**
     * Sent as the card's student_id. It is also returned to the caller on success and passed to
     * the class popup.
     */
    protected int studentId = -1;                                       //这个就是选中的那个学生的 ID [student ID]
    /**
     * Null when no spec was passed. chooseSpecFormNet replaces it when another spec is picked, and
     * refreshUiWithSpec reads it to pre-fill the inputs.
     */
    protected Spec spec;                                                //这个就是选中的规格 [spec]

    /**
     * getData never leaves it null. Its class courses and pre-allocate id set track the class
     * selection, and its achievement type seeds the label.
     */
    protected CreateStudentCard createStudentCard = null;               //我签约数据
    /**
     * Defaults to -1. It is the key for loading specs, the card's card_type_id and an argument to
     * the class popup.
     */
    protected int cardTypeId;                                             //卡类型ID( 用于加载规格)
    protected boolean stuCardIsRenew = false;                             //续费, 还是添加报名数据?
    /**
     * Chooses between editable inputs and tap-catching placeholders. It starts from the intent and
     * follows the picked spec's is_custom.
     */
    protected boolean isCustomCardType = false;                           //卡类型是否是自定义
    /**
     * Both flags start from the intent, and the spec list response in chooseSpecFormNet overwrites
     * them.
     */
    protected boolean canChangeDiscount = false;                          //是否可以更改优惠
    protected boolean showAddFree = false;                                //是否可以赠送
    protected String studentName;
    protected String studentAvatar;                                     // 学员头像
    protected StudentCard studentCard;                                  // 学员卡
    protected int activityRequestCode;
    /**
     * Created in initData, which is the last step of onCreate. Every request below depends on it.
     */
    private CardApi cardApi;
    /**
     * Created lazily by addDisposable, so it stays null until the first request; onDestroy
     * disposes it.
     */
    protected CompositeDisposable compositeDisposable = null;
    /**
     * Computed once, in the system zone, when the activity is constructed. It is the default start
     * date for all three categories and the base for counting spec expiry days.
     */
    protected final LocalDate tomorrowLocalDate = LocalDate.now(ZoneId.systemDefault()).plusDays(1);// 明天日期
    /**
     * A null way means no discount was chosen, while NoWay means "no discount" was chosen on
     * purpose. The value is the cut amount or the percent, kept as text and parsed when the
     * subtotal or the card is built.
     */
    protected StudentOrder.DiscountWay discountWay;
    protected String discount_value;
    /**
     * Each input group has a list that records the watchers attached to it. refreshUiWithSpec uses
     * the list to detach exactly those watchers before adding fresh ones; without it, every spec
     * change would stack another set of handlers on the same fields.
     */
    private ArrayList<TextWatcher> etFeeTextWatchers = new ArrayList<>();
    private ArrayList<TextWatcher> etFeeFreeCountTextWatchers = new ArrayList<>();
    private ArrayList<TextWatcher> classHourTextWatchers = new ArrayList<>();
    private ArrayList<TextWatcher> leaveCountTextWatchers = new ArrayList<>();
    private ArrayList<TextWatcher> durationTextWatchers = new ArrayList<>();
    /**
     * The picker title also marks which end date is being picked, because the showTimePicker
     * callback compares it with endTimePickerTitle.
     */
    private String startTimePickerTitle = "开始日期";
    private String endTimePickerTitle = "到期日期";
    /**
     * Defaults to reg and is replaced in initView. It becomes null when the card's stored type
     * matches none of the four known keys.
     */
    protected String achievementTypeKey = "reg";

    @Override
    protected int layoutId() {
        return R.layout.activity_submit_apply_card;
    }

    @Override
    protected void addDisposable(Disposable subscribe) {
        if (subscribe != null && !subscribe.isDisposed()) {
            if (compositeDisposable == null)
                compositeDisposable = new CompositeDisposable();

            compositeDisposable.add(subscribe);
        }
    }

    /**
     * Reads every extra into fields, and must run before initView, which depends on the category,
     * spec and flags. Missing values fall back as follows: category to a marker string that
     * matches no category branch, ids to -1 and flags to false.
     */
    protected void getData() {
        Intent ita = getIntent();

        // 类型: 课时, 限时, 储值
        category = ita.getStringExtra("category");
        if (category == null) category = "Empty , logic ERR";

        cardName = ita.getStringExtra("card_name");
        studentId = ita.getIntExtra("student_id", -1);
        spec = (Spec) Parcels.unwrap(ita.getParcelableExtra("spec")); //我的规格

        // The extras are wrapped with Parceler. When unwrapping gives no card, an empty one takes
        // its place so later code can call its getters without null checks.
        CreateStudentCard card = (CreateStudentCard) Parcels.unwrap(ita.getParcelableExtra("create student card"));
        if (card == null) card = new CreateStudentCard();
        createStudentCard = card;//我签约数据

        cardTypeId = ita.getIntExtra("id", -1);//卡类型ID
        stuCardIsRenew = ita.getBooleanExtra("student_card_is_renew", false);
        isCustomCardType = ita.getBooleanExtra("card_type_is_custom", false);
        canChangeDiscount = ita.getBooleanExtra("can_change_discount", false);
        showAddFree = ita.getBooleanExtra("show_add_free", false);

        studentName = ita.getStringExtra("student_name");
        studentAvatar = ita.getStringExtra("student_avater_uri");
        studentCard = (StudentCard) Parcels.unwrap(ita.getParcelableExtra("student card"));

        activityRequestCode = ita.getIntExtra("STUDENT_CARD_RENEW_TO_SUBMIT_APPLY_ACTIVITY", -1);

        //最后清除 extras
        ita.getExtras().clear();
    }

    /**
     * Sets the title for a renewal or a new purchase, fills the class summary, lays out the form
     * through refreshUiWithSpec, and then picks the achievement label. A stored type on the card
     * wins; otherwise a renewal gets ReReg and a new purchase gets NewReg.
     */
    protected void initView() {
        tvTitle.setText(stuCardIsRenew ? "续费明细" : "购课明细");

        tvStudentCardName.setText(cardName);   //课程名称 CARD_NAME

        // The pre-allocate id set is rebuilt from the course list, so the ids sent and the summary
        // shown start from the same courses.
        if (createStudentCard != null && createStudentCard.getClassCourses() != null) {
            List<ClassCourse> courses = createStudentCard.getClassCourses();

            ArrayList<Integer> classIdList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(courses)) {
                for (ClassCourse course : courses) {
                    classIdList.add(course.id);
                }
            }

            // Converting to a HashSet drops duplicate class ids when two courses share an id.
            createStudentCard.setPre_allocate_class_ids(new HashSet<>(classIdList));
            ctiAllocationClass.setRightText(new ClassGroup(createStudentCard.getClassCourses()).getStudentCardsAllocationInfo());
        }

        //设置规格和其他 category type 特异性.
        refreshUiWithSpec();

        //设置归类（Type）文本
        if (!TextUtils.isEmpty(createStudentCard.getAchievement_type())) {
            // Each known key sets both the key and the visible label, so the two cannot drift
            // apart.
            String achievementType = createStudentCard.getAchievement_type();
            if (SetAchievementType.NewReg.getKey().equals(achievementType)) {
                achievementTypeKey = SetAchievementType.NewReg.getKey();
                tvAchievementType.setText(SetAchievementType.NewReg.getValue());
            } else if (SetAchievementType.ReReg.getKey().equals(achievementType)) {
                achievementTypeKey = SetAchievementType.ReReg.getKey();
                tvAchievementType.setText(SetAchievementType.ReReg.getValue());
            } else if (SetAchievementType.ExtendCourse.getKey().equals(achievementType)) {
                achievementTypeKey = SetAchievementType.ExtendCourse.getKey();
                tvAchievementType.setText(SetAchievementType.ExtendCourse.getValue());
            } else if (SetAchievementType.ExperienceCourse.getKey().equals(achievementType)) {
                achievementTypeKey = SetAchievementType.ExperienceCourse.getKey();
                tvAchievementType.setText(SetAchievementType.ExperienceCourse.getValue());
            } else {
                // An unknown stored type leaves the key null and keeps the label the layout gives
                // it.
                achievementTypeKey = null;
            }
        } else if (stuCardIsRenew) {
            achievementTypeKey = SetAchievementType.ReReg.getKey();
            tvAchievementType.setText(SetAchievementType.ReReg.getValue());
        } else {
            achievementTypeKey = SetAchievementType.NewReg.getKey();
            tvAchievementType.setText(SetAchievementType.NewReg.getValue());
        }
    }


    /**
     * Gift amount shared across the categories: lessons for class_hour, days for duration and
     * money for fee. Each spec refresh resets it to zero, refreshHandSelInfo sets it, and
     * showFeePrice re-reads it from the fee gift field.
     */
    protected BigDecimal freeCount = new BigDecimal("0");//赠送总计

    // 选择了一个规格之后, 刷新规格和其他 category type 特异性.
    private void refreshUiWithSpec() {
        // Rebuilds the whole form for the current category and spec. It runs from initView and
        // again after each spec pick. Shared state and common rows are reset first. Then the
        // category's branch detaches its old watchers, clears the inputs, attaches new watchers
        // and pre-fills from the spec. Because the gift is reset before the spec's own gift is
        // applied, a gift from an earlier spec never carries over.
        freeCount = new BigDecimal("0");//赠送总计
        //设置规格名称
        tvStudentCardSpecName.setText(isCustomCardType ? "自定义" : (spec != null ? spec.desc : (createStudentCard != null ? createStudentCard.getItem_specs_desc() : "")));
        // Discount editing depends only on the permission flag here; resetDiscount may show the
        // row later anyway.
        ctiDiscount.setVisibility(canChangeDiscount ? View.VISIBLE : View.GONE);//是否可以自主改优惠金额
        if (category == null) {
            return;
        }

        //默认都隐藏, 根据不同的 category , 展示一个
        clExpireDateGroupNew.setVisibility(View.GONE);

        //显示实收原价
        ceiPrice.setVisibility(View.VISIBLE);
        // The price rows are shown for every category at first; the fee branch hides them again.
        clPriceGroup.setVisibility(View.VISIBLE);
        ceiPrice.setRightText("");

        //根据新增/续费, 显示已上课时
        ceiUsedLessonCount.setVisibility(((stuCardIsRenew || !category.equals("class_hour")) ? View.GONE : View.VISIBLE));

        //显示免费请假次数, 限时隐藏
        ceiFreeAskForLeaveCount.setVisibility(category.equals("class_hour") || category.equals("fee") ? View.VISIBLE : View.GONE);
        ceiFreeAskForLeaveCount.setRightText("");

        // 不限 is the no-limit marker that the date picker and the expiry-days code test for. It
        // stays unless the spec has expire_days.
        ctiExpireDateNew.setRightText("不限");

        switch (category) {//都隐藏, 再根据类型打开
            case "class_hour"://课时
                // Old watchers are detached before the fields are cleared, so clearing the text
                // below fires no stale handlers from the previous spec.
                removeWatchers(classHourTextWatchers, ceiPrice.getEtRight(), etLessonCount, ceiUsedLessonCount.getEtRight(), ceiFreeAskForLeaveCount.getEtRight());
                clLessonCountGroup.setVisibility(View.VISIBLE);
                clDurationGroup.setVisibility(View.GONE);
                clFeeGroup.setVisibility(View.GONE);
                clExpireDateGroupNewDuration.setVisibility(View.GONE);
                // Also hides any previous gift state: the link text returns to 添加赠送 in the normal
                // colour and the total line is cleared.
                etLessonCount.setText("");
                tvHandSelInfoLessonCount.setVisibility(View.VISIBLE);
                tvHandSelInfoLessonCount.setText("添加赠送");
                tvTotalLessonCount.setText(null);
                tvHandSelInfoLessonCount.setTextColor(getResources().getColor(R.color.color222222));

                llPriceGroup.setVisibility(View.VISIBLE);
                initPlaceHolderWithCategoryClassHourAndDuration();

                //原价输入逻辑加强
                EditText etRight = ceiPrice.getEtRight();
                etRight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // EtPriceListener recomputes the subtotal with the current discount after every
                // edit to the price.
                addWatcher(classHourTextWatchers, etRight, new EtPriceListener(etRight));

                //有效期区域显示
                llExpireDateGroupWithTypeClassHourAndFee.setVisibility(View.VISIBLE);
                etLessonCount.setHint("输入购买课时数");
                addWatcher(classHourTextWatchers, etLessonCount, new PriceTextWatcher(etLessonCount));

                //设置已上课时
                EditText etRight1 = ceiUsedLessonCount.getEtRight();
                addWatcher(classHourTextWatchers, etRight1, new PriceTextWatcher(etRight1));
                ceiUsedLessonCount.setVisibility(stuCardIsRenew ? View.GONE : View.VISIBLE);

                ceiFreeAskForLeaveCount.setVisibility(View.VISIBLE);
                ceiFreeAskForLeaveCount.setRightText(null);
                // The leave count is bounded by 99 and 1. Both callbacks only toast and return
                // null.
                addWatcher(classHourTextWatchers, ceiFreeAskForLeaveCount.getEtRight(), new NumberWatcher(ceiFreeAskForLeaveCount.getEtRight(), new BigDecimal("99"),
                        new BigDecimal("1"),
                        null,
                        (max, now) -> {
                            ToastUtils3.showToast("最大可输入：" + now);
                            return null;
                        },
                        (min, now) -> {
                            ToastUtils3.showToast("可请假次数不能为0");
                            return null;
                        }));


                //回显课时规格 等等
                if (spec != null) {
                    if (spec.class_hour != null) {
                        etLessonCount.setText(DecimalFormatUtils.formatDecimalTrimmed(2, spec.class_hour));
                    }
                    if (spec.free_count != null) {
                        refreshHandSelInfo(spec.free_count);//显示赠送信息
                    }
                    if (spec.price != null) {
                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalFixed(2, spec.price));
                    }
                    if (spec.expire_days != null) {//为 null 时不写, 展示为不限
                        // Counts from tomorrow inclusively: expire_days 30 gives an end 29 days
                        // after tomorrow, so tomorrow is day 1 of 30.
                        LocalDate localDate = tomorrowLocalDate.plusDays(spec.expire_days - 1);
                        clExpireDateGroupNew.setVisibility(View.VISIBLE);
                        llExpireDateGroupWithTypeClassHourAndFee.setVisibility(View.VISIBLE);
                        ctiExpireDateNew.setRightText(String.format(Locale.getDefault(), "%d天", spec.expire_days));
                        etCardTypeStartDateWithClassHourAndFee.setText(tomorrowLocalDate.toString());
                        etCardTypeEndDateWithClassHourAndFee.setText(localDate.toString());
                    }
                    if (spec.free_ask_for_leave_count != null) {
                        ceiFreeAskForLeaveCount.setRightText(String.valueOf(spec.free_ask_for_leave_count));
                    }
                }
                // Added after the pre-fill, so writing the spec's lesson count does not fire it.
                // Later typing refreshes the lesson total.
                addWatcher(classHourTextWatchers, etLessonCount, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        refreshTotalCount();
                    }
                });
                break;
            case "duration"://限时==>都不显示, 走显示时段逻辑
                // Both the price field and the day field lose the duration watchers from the last
                // run before they are set up again.
                removeWatchers(durationTextWatchers, ceiPrice.getEtRight(), etDuration);
                clLessonCountGroup.setVisibility(View.GONE);
                clDurationGroup.setVisibility(View.VISIBLE);
                clFeeGroup.setVisibility(View.GONE);
                clExpireDateGroupNewDuration.setVisibility(View.VISIBLE);
                etDuration.setText("");
                tvHandSelInfoDuration.setVisibility(View.VISIBLE);
                tvHandSelInfoDuration.setText("添加赠送");
                tvTotalDuration.setText(null);
                tvHandSelInfoDuration.setTextColor(getResources().getColor(R.color.color222222));
                initPlaceHolderWithCategoryClassHourAndDuration();

                //输入逻辑加强
                EditText etRight3 = ceiPrice.getEtRight();
                etRight3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addWatcher(durationTextWatchers, etRight3, new EtPriceListener(etRight3));

                llExpireDateGroupWithTypeClassHourAndFee.setVisibility(View.GONE);
                llPriceGroup.setVisibility(View.VISIBLE);
                etDuration.setHint("输入天数");
                etDuration.setInputType(InputType.TYPE_CLASS_NUMBER);
                addWatcher(durationTextWatchers, etDuration, new IntegerTextWatcher(etDuration, 9999, 0));//天数最多 9999 天
                // EtDurationListener clears the end date, or recomputes it, on each change to the
                // day count.
                addWatcher(durationTextWatchers, etDuration, new EtDurationListener());
                ceiFreeAskForLeaveCount.setVisibility(View.GONE);
                ctiExpireDateNew.setVisibility(View.GONE);
                // The start defaults to tomorrow. The end stays empty until days or a gift give
                // the card a length.
                etCardTypeStartDateWithDuration.setText(tomorrowLocalDate.toString());
                etCardTypeEndDateWithDuration.setText(null);
                etCardTypeEndDateWithDuration.setHint("到期日期");
                // 刷新总天数
                addWatcher(durationTextWatchers, etDuration, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        refreshTotalCount();
                    }
                });

                //回显有效期
                if (spec != null) {
                    // Setting the days already fires EtDurationListener. The end is then written
                    // directly from tomorrow using the gift, which is still 0 after the reset
                    // above, and refreshHandSelInfo recomputes it with the spec's gift. For 30
                    // days and a 5-day gift the end lands 34 days after tomorrow.
                    if (spec.days != null) {
                        etDuration.setText(String.valueOf(spec.days));
                        int freeCountInt = freeCount.intValue();
                        // Taking the max with 0 keeps a total of 0 from moving the end date before
                        // tomorrow.
                        LocalDate localDate = tomorrowLocalDate.plusDays(Math.max(freeCountInt + spec.days - 1, 0));
                        etCardTypeEndDateWithDuration.setText(localDate.toString());
                    }
                    if (spec.price != null) {
                        ceiPrice.setRightText(DecimalFormatUtils.formatDecimalFixed(2, spec.price));
                    }
                    if (spec.free_count != null) {
                        refreshHandSelInfo(spec.free_count);
                    }
                }
                break;
            case "fee"://储值
                clLessonCountGroup.setVisibility(View.GONE);
                clDurationGroup.setVisibility(View.GONE);
                clFeeGroup.setVisibility(View.VISIBLE);
                clExpireDateGroupNewDuration.setVisibility(View.GONE);

                llExpireDateGroupWithTypeClassHourAndFee.setVisibility(View.VISIBLE);

                // Fee has no received price or discount row; the amount typed is the stored value
                // itself.
                llPriceGroup.setVisibility(View.GONE);
                initPlaceHolderWithCategoryClassHourAndDuration();
                // Without the gift permission, the placeholder covers the gift field.
                tvFeeFreeCountPlaceHolder.setVisibility(showAddFree ? View.GONE : View.VISIBLE);

                etFee.setHint("输入储值金额");
                //初始化
                etFee.setText(null);
                // The two fields are cleared before the new watchers are attached, so clearing
                // does not refresh the summary.
                etFeeFreeCount.setText(null);

                PriceTextWatcher priceTextWatcher = new PriceTextWatcher(etFee);
                PriceTextWatcher priceTextWatcher2 = new PriceTextWatcher(etFeeFreeCount);
                EtFeePriceListener etFeePriceListener = new EtFeePriceListener(etFee);
                EtFeePriceListener etFeePriceListener2 = new EtFeePriceListener(etFeeFreeCount);

                //移除之前添加的监听
                for (TextWatcher textWatcher : etFeeTextWatchers) {
                    etFee.removeTextChangedListener(textWatcher);
                }
                for (TextWatcher textWatcher : etFeeFreeCountTextWatchers) {
                    etFeeFreeCount.removeTextChangedListener(textWatcher);
                }
                //文本输入控制
                etFee.addTextChangedListener(priceTextWatcher);
                etFeeFreeCount.addTextChangedListener(priceTextWatcher2);
                etFee.addTextChangedListener(etFeePriceListener);//刷新小计
                etFeeFreeCount.addTextChangedListener(etFeePriceListener2);//刷新小计


                etFeeTextWatchers.clear();
                etFeeFreeCountTextWatchers.clear();

                etFeeTextWatchers.add(priceTextWatcher);
                etFeeTextWatchers.add(etFeePriceListener);
                etFeeFreeCountTextWatchers.add(priceTextWatcher2);
                etFeeFreeCountTextWatchers.add(etFeePriceListener2);


                ceiPrice.setVisibility(View.GONE);
                clPriceGroup.setVisibility(View.GONE);
                ceiFreeAskForLeaveCount.setVisibility(View.VISIBLE);
                ceiFreeAskForLeaveCount.setRightText(null);
                // The leave count has its own list here because the fee branch does not go through
                // the class_hour list.
                removeWatchers(leaveCountTextWatchers, ceiFreeAskForLeaveCount.getEtRight());
                addWatcher(leaveCountTextWatchers, ceiFreeAskForLeaveCount.getEtRight(), new NumberWatcher(ceiFreeAskForLeaveCount.getEtRight(),
                        new BigDecimal("99"),
                        new BigDecimal("1"),
                        null,
                        (max, now) -> {
                            ToastUtils3.showToast("最大可输入：" + now);
                            return null;
                        },
                        (min, now) -> {
                            ToastUtils3.showToast("可请假次数不能为0");
                            return null;
                        }));

                //回显有效期
                if (spec != null) {
                    // For a fee spec with yuan 1200 and price 1000, the gift is 200. Writing the
                    // gift fires the fee watchers, and writing the amount next fires them again,
                    // ending with a total of 1200 and a subtotal of 1000.
                    if (spec.yuan != null && spec.price != null) {//原价与实收之差作为赠送额
                        BigDecimal discount = spec.yuan.subtract(spec.price);
                        refreshHandSelInfo(discount);
                    }
                    if (spec.price != null) {//回显储值金额
                        etFee.setText(DecimalFormatUtils.formatDecimalFixed(2, spec.price));
                    }
                    //有效期
                    if (spec.expire_days != null) {//为 null 时不写, 展示为不限
                        LocalDate localDate = tomorrowLocalDate.plusDays(spec.expire_days - 1);
                        clExpireDateGroupNew.setVisibility(View.VISIBLE);
                        llExpireDateGroupWithTypeClassHourAndFee.setVisibility(View.VISIBLE);
                        ctiExpireDateNew.setRightText(String.format(Locale.getDefault(), "%d天", spec.expire_days));
                        etCardTypeStartDateWithClassHourAndFee.setText(tomorrowLocalDate.toString());
                        etCardTypeEndDateWithClassHourAndFee.setText(localDate.toString());
                    }
                    //可请假次数的回显
                    if (spec.free_ask_for_leave_count != null) {
                        ceiFreeAskForLeaveCount.setRightText(String.valueOf(spec.free_ask_for_leave_count));
                    }
                }
                break;
        }
    }

    /**
     * Attaches a watcher and records it in one step, so removeWatchers can find it later.
     */
    private void addWatcher(List<TextWatcher> watchers, EditText editText, TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        watchers.add(watcher);
    }

    /**
     * Detaches every recorded watcher from each given field, then empties the list. Removing a
     * watcher a field never had does nothing, so one list can cover several fields.
     */
    private void removeWatchers(List<TextWatcher> watchers, EditText... editTexts) {
        for (EditText editText : editTexts) {
            for (TextWatcher watcher : watchers) {
                editText.removeTextChangedListener(watcher);
            }
        }
        watchers.clear();
    }

    /**
     * 按卡类型是否自定义, 初始化各处的 placeholder、光标和文字颜色(黑或灰)
     */
    private void initPlaceHolderWithCategoryClassHourAndDuration() {
        // Custom types get live cursors, dark text and the arrow on the expiry row. Other types
        // get hidden cursors, grey text, and visible placeholders that catch taps and explain why
        // the value is fixed.
        if (isCustomCardType) {
            etLessonCount.setCursorVisible(true);
            etDuration.setCursorVisible(true);
            etFee.setCursorVisible(true);
            ceiPrice.getEtRight().setCursorVisible(true);

            tvPricePlaceHolder.setVisibility(View.GONE);
            tvEtLessonCountPlaceHolder.setVisibility(View.GONE);
            tvEtFeePlaceHolder.setVisibility(View.GONE);
            tvEtDurationPlaceHolder.setVisibility(View.GONE);

            //设置文字颜色
            ceiPrice.getEtRight().setTextColor(getResources().getColor(R.color.color222222));
            etLessonCount.setTextColor(getResources().getColor(R.color.color222222));
            etFee.setTextColor(getResources().getColor(R.color.color222222));
            etDuration.setTextColor(getResources().getColor(R.color.color222222));
            ctiExpireDateNew.getTvRight().setTextColor(getResources().getColor(R.color.color222222));
            ctiExpireDateNew.tvRightSetDrawable();//自定义状态下才会显示箭头
        } else {
            etLessonCount.setCursorVisible(false);
            etDuration.setCursorVisible(false);
            etFee.setCursorVisible(false);
            ceiPrice.getEtRight().setCursorVisible(false);

            tvPricePlaceHolder.setVisibility(View.VISIBLE);
            tvEtLessonCountPlaceHolder.setVisibility(View.VISIBLE);
            tvEtFeePlaceHolder.setVisibility(View.VISIBLE);
            tvEtDurationPlaceHolder.setVisibility(View.VISIBLE);

            //设置文字颜色
            ceiPrice.getEtRight().setTextColor(getResources().getColor(R.color.color767676));
            etLessonCount.setTextColor(getResources().getColor(R.color.color767676));
            etDuration.setTextColor(getResources().getColor(R.color.color767676));
            etFee.setTextColor(getResources().getColor(R.color.color767676));
            ctiExpireDateNew.getTvRight().setTextColor(getResources().getColor(R.color.color767676));
            ctiExpireDateNew.setNoArrow();//非自定义不显示箭头
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initView touches them, and getData must fill the fields that
        // initView reads.
        ButterKnife.bind(this);

        //设置状态栏
        StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorF8F8F9, R.color.color2D000000);

        getData();// 从 intent 抽取数据
        initView();//初始化界面
        initData();
    }

    private void initData() {
        cardApi = retrofit.create(CardApi.class);
    }

    /**
     * Reached from the submit button after the keyboard is hidden; here it only forwards to
     * tvRightClick.
     */
    protected void tvSubmitClick() {
        tvRightClick();
    }

    /** The submit button: hides the keyboard; subclasses then hand on the card per category. */
    protected void tvRightClick() {
        DeviceUtils.hideSoftInput(progressRoot);
    }

    protected int getCartTypeId() {
        return cardTypeId;
    }

    /** The card from the fields every category shares; the category's own amount is set by the checks below. */
    private com.telrera.manban.api.body.student_order.CreateStuCard buildStuCard(String startDate, String expireDate) {
        com.telrera.manban.api.body.student_order.CreateStuCard card = new com.telrera.manban.api.body.student_order.CreateStuCard();
        card.card_type_id = cardTypeId;
        card.student_id = studentId;
        card.custom_spec = isCustomCardType;
        // Blank or non-numeric price text becomes a null price instead of throwing.
        card.price = decimalOrNull(ceiPrice.getRightText()) == null ? null : decimalOrNull(ceiPrice.getRightText()).doubleValue();
        card.discount_type = discountWay == null ? null : discountWay.key;
        // The discount value goes through the same lenient parsing, so a blank value is sent as
        // null.
        card.discount_value = decimalOrNull(discount_value);
        card.achievement_type = achievementTypeKey;
        card.start_date = startDate;
        card.expire_date = expireDate;
        card.free_ask_for_leave_count = ceiFreeAskForLeaveCount == null ? null : NumberUtils.INSTANCE.parseIntOrZero(ceiFreeAskForLeaveCount.getRightText());
        return card;
    }

    /**
     * Lenient parse used by the submit checks. It returns null for null or empty text and for text
     * BigDecimal rejects, so " 12.5 " gives 12.5 after trimming and "abc" gives null.
     */
    private static BigDecimal decimalOrNull(String s) {
        try {
            return TextUtils.isEmpty(s) ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Null (with a toast) when the price or the number of days is missing. */
    protected com.telrera.manban.api.body.student_order.CreateStuCard checkDurationSubmit() {
        // The price is checked before the days, so when both are blank only the price toast shows.
        // The typed days are sent as days, the gift goes separately as free_days, and the dates
        // are the text shown on screen.
        Integer days = NumberUtils.INSTANCE.parseIntOrZero(etDuration.getText().toString());
        if (TextUtils.isEmpty(ceiPrice.getRightText())) { ToastUtils3.showToast("请输入实收金额"); return null; }
        if (days <= 0) { ToastUtils3.showToast("请输入有效天数"); return null; }
        com.telrera.manban.api.body.student_order.CreateStuCard card = buildStuCard(etCardTypeStartDateWithDuration.getText().toString(), etCardTypeEndDateWithDuration.getText().toString());
        card.days = days;
        card.free_days = freeCount;
        return card;
    }

    /** Null (with a toast) when the price or the lesson count is missing. */
    protected com.telrera.manban.api.body.student_order.CreateStuCard checkClassHourSubmit() {
        // The lesson count must parse and be above zero, so 0 and 0.00 both fail the signum test.
        // Used lessons are optional and stay null when blank.
        BigDecimal lessonCount = decimalOrNull(etLessonCount.getText().toString());
        if (TextUtils.isEmpty(ceiPrice.getRightText())) { ToastUtils3.showToast("请输入实收金额"); return null; }
        if (lessonCount == null || lessonCount.signum() <= 0) { ToastUtils3.showToast("请输入课时数"); return null; }
        com.telrera.manban.api.body.student_order.CreateStuCard card = buildStuCard(etCardTypeStartDateWithClassHourAndFee.getText().toString(), etCardTypeEndDateWithClassHourAndFee.getText().toString());
        card.lesson_count = lessonCount.floatValue();
        card.free_lesson_count = freeCount;
        BigDecimal used = ceiUsedLessonCount == null ? null : decimalOrNull(ceiUsedLessonCount.getRightText());
        card.used_lesson_count = used == null ? null : used.floatValue();
        return card;
    }

    /** Null (with a toast) when the stored amount is missing. */
    protected com.telrera.manban.api.body.student_order.CreateStuCard checkFeeSubmit() {
        // Only the stored amount is required, and it must be above zero. The gift amount is
        // optional and null when blank. The dates come from the class_hour/fee pair.
        BigDecimal yuan = decimalOrNull(etFee.getText().toString());
        if (yuan == null || yuan.signum() <= 0) { ToastUtils3.showToast("请输入储值金额"); return null; }
        com.telrera.manban.api.body.student_order.CreateStuCard card = buildStuCard(etCardTypeStartDateWithClassHourAndFee.getText().toString(), etCardTypeEndDateWithClassHourAndFee.getText().toString());
        card.yuan = yuan;
        card.free_lesson_count = decimalOrNull(etFeeFreeCount.getText().toString());
        return card;
    }

    protected void submitDuration(com.telrera.manban.api.body.student_order.CreateStuCard card) {
        // Each category posts to its own endpoint, and all three share submitCard's success and
        // error handling.
        submitCard(cardApi.createStuDurationCard(card));
    }

    protected void submitClassHour(com.telrera.manban.api.body.student_order.CreateStuCard card) {
        submitCard(cardApi.createStuCard(card));
    }

    protected void submitFee(com.telrera.manban.api.body.student_order.CreateStuCard card) {
        submitCard(cardApi.createStuFeeCard(card));
    }

    /** Closes with RESULT_OK (and the student id) once the card is created; errors go to the error layout. */
    private void submitCard(io.reactivex.Observable<com.telrera.manban.api.body.CreateStuCardResult> future) {
        // The loading layout covers the form until the request ends. Keeping the subscription lets
        // onDestroy cancel it.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(future.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Intent data = new Intent();
                    data.putExtra("student_id", studentId);
                    setResult(RESULT_OK, data);
                    finish();
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels requests still in flight, so their callbacks do not reach an activity
        // that has already finished.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Loads the specs of this card type and lets the user pick one in a bottom popup. The response
     * first updates the discount and gift permissions. Picking the spec already shown, compared by
     * equalAll, only closes the popup. A new pick replaces spec and isCustomCardType, rebuilds the
     * form and clears any discount.
     */
    private void chooseSpecFormNet() {
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(cardApi.getCardTypeSpecs(String.valueOf(cardTypeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Specs>() {
                    @Override
                    public void onError(@org.jetbrains.annotations.Nullable Throwable e) {
                        // Both terminal events go to RequestUiUtils.handleRequestError; on
                        // completion the error passed is null.
                        RequestUiUtils.handleRequestError(e, null, progressRoot);
                    }

                    @Override
                    public void onComplete() {
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.Nullable Specs specs) {
                        canChangeDiscount = specs.getCan_change_discount();
                        showAddFree = specs.getShow_add_free();

                        BasePopupView v = new XPopup.Builder(SubmitApplyCardActivity.this)
                                .isRequestFocus(false)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(new BottomSelSpecPopup(SubmitApplyCardActivity.this))
                                .show();

                        BottomSelSpecPopup popup = (BottomSelSpecPopup) v;
                        popup.setItemOnClick((selPopup, spec) -> {
                            if (SubmitApplyCardActivity.this.spec != null && SubmitApplyCardActivity.this.spec.equalAll(spec)) {
                                v.toggle();
                                selPopup.toggle();
                                return null;
                            }
                            v.toggle();
                            selPopup.toggle();

                            SubmitApplyCardActivity.this.spec = spec;
                            isCustomCardType = spec.is_custom;//更新卡类型, 影响规格回显等功能
                            // The form is rebuilt before the discount is cleared. resetDiscount
                            // then draws the subtotal from the price that the new spec has just
                            // written.
                            refreshUiWithSpec();
                            discountWay = null;
                            discount_value = null;
                            resetDiscount();

                            return null;
                        });
                        popup.setCheckedItems(specs.getSpecs());
                    }
                })
        );
    }

    /**
     * 根据输入的天数(最多4位)显示从今天起算的日期
     */
    public static class ValidityTerm implements TextWatcher {
        private EditText etDay;
        private TextView tvDate;

        public ValidityTerm(EditText etDay, TextView tvDate) {
            this.etDay = etDay;
            this.tvDate = tvDate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts from now, not from tomorrow like the rest of the form: an empty field or 0
            // gives today, and 30 gives thirty days ahead. A fifth digit is cut off by rewriting
            // the field, which re-enters this method with the four-digit text, so 12345 becomes
            // 1234.
            int offset = 0;
            if (s.length() == 0) {
                // 空输入按 0 天处理
            } else if (s.length() <= 4) {
                offset = Integer.valueOf(s.toString());
            } else if (s.length() > 4) {
                String subSequence = s.subSequence(0, 4).toString();
                etDay.setText(subSequence);
                etDay.setSelection(subSequence.length());
                offset = Integer.valueOf(subSequence);
            }

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.add(Calendar.DATE, offset);
            String dateStr = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
            tvDate.setText(dateStr);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * A single handler for every clickable row. Each case opens a popup or picker, or shows a
     * toast explaining why the value cannot be changed.
     */
    @OnClick({
            R.id.iv_left, R.id.tv_right, R.id.tvAchievementType, R.id.tvSubmitBtn, R.id.cti_expire_date_new, R.id.ctiDiscount, R.id.tvStudentCardSpecName, R.id.tvHandSelInfoLessonCount,
            R.id.tvHandSelInfoDuration, R.id.tvPricePlaceHolder, R.id.tvEtLessonCountPlaceHolder, R.id.tvEtFeePlaceHolder, R.id.tvEtDurationPlaceHolder, R.id.ctiAllocationClass, R.id.et_card_type_start_date_with_class_hour_and_fee, R.id.et_card_type_end_date_with_class_hour_and_fee,
            R.id.tvFeeFreeCountPlaceHolder, R.id.et_card_type_start_date_with_duration, R.id.et_card_type_end_date_with_duration
    })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ctiDiscount: {
                if (!canChangeDiscount) {
                    ToastUtils2.INSTANCE.showCenterToastPopup("您无权修改优惠信息！");
                    return;
                }
                {
                    // The discount popup needs a base price. It uses the typed price if there is
                    // one, otherwise the spec's price rounded to two decimals; with neither, a
                    // toast shows and no popup opens.
                    String rightText = ceiPrice.getRightEdit();
                    Double price = TextUtils.isEmpty(rightText) ? (spec != null && spec.price != null ? Double.valueOf(DecimalFormatUtils.formatDecimalFixed(2, spec.price)) : null) : Double.valueOf(rightText);
                    if (price != null) {
                        showSetDiscountPopup(price);
                    } else {
                        ToastUtils3.showToast("没有价格信息");
                    }
                }
                break;
            }
            case R.id.ctiAllocationClass:
                showSelClassPopUp();
                break;
            case R.id.cti_expire_date_new: {//限时类型不支持这种
                // Only custom card types can change the expiry days, and only for class_hour and
                // fee.
                if (isCustomCardType) {
                    switch (category) {
                        case "class_hour":
                        case "fee":
                            //设置有效期
                            showSetExpireDaysPopup();
                            break;
                        case "duration":
                            ToastUtils3.showToast("时段暂时不支持这种修改方式");
                            break;
                    }
                } else {
                    ToastUtils3.showToast("无法直接修改，您可以在顶部更换收费标准");
                }
                break;
            }
            case R.id.tvFeeFreeCountPlaceHolder:
                ToastUtils2.INSTANCE.showCenterToastPopup("您无权添加/修改赠送数量");
                break;
            case R.id.tvEtFeePlaceHolder:
            case R.id.tvPricePlaceHolder:
            case R.id.tvEtDurationPlaceHolder:
            case R.id.tvEtLessonCountPlaceHolder: //自定义是可以走输入的
                ToastUtils3.showToast("无法直接修改，您可以在顶部更换收费标准");
                break;
            case R.id.tvHandSelInfoLessonCount:
            case R.id.tvHandSelInfoDuration:
                if (showAddFree) {
                    showSetUpAGiftPopup();
                } else {
                    ToastUtils2.INSTANCE.showCenterToastPopup("您无权添加/修改赠送数量");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            // A duration date cannot be picked until the days or a gift give the card a length.
            case R.id.et_card_type_start_date_with_duration:
                if (TextUtils.isEmpty(etDuration.getText())) {
                    if (freeCount.intValue() == 0) {
                        ToastUtils3.showToast("请先输入天数");
                        return;
                    }
                }
                showTimePicker(etCardTypeStartDateWithDuration.getText().toString(), startTimePickerTitle);
                break;
            case R.id.et_card_type_end_date_with_duration:
                if (TextUtils.isEmpty(etDuration.getText())) {
                    if (freeCount.intValue() == 0) {
                        ToastUtils3.showToast("请先输入天数");
                        return;
                    }
                }
                showTimePicker(etCardTypeEndDateWithDuration.getText().toString(), endTimePickerTitle);
                break;
            case R.id.et_card_type_start_date_with_class_hour_and_fee:
                showTimePicker(etCardTypeStartDateWithClassHourAndFee.getText().toString(), startTimePickerTitle);
                break;
            case R.id.et_card_type_end_date_with_class_hour_and_fee:
                showTimePicker(etCardTypeEndDateWithClassHourAndFee.getText().toString(), endTimePickerTitle);
                break;
            // Hides the keyboard of the tapped button before the submit flow runs.
            case R.id.tvSubmitBtn:
                DeviceUtils.hideSoftInput(v);
                tvSubmitClick();
                break;
            case R.id.tvStudentCardSpecName:
                //选择规格
                DeviceUtils.hideSoftInput(v);
                // Spec changes always go through the network list, so the permissions are
                // refreshed along with it.
                chooseSpecFormNet();
                break;
            case R.id.tvAchievementType:
                showFixAchievementType(v);
                break;
        }
    }

    /**
     * Refreshes the fee summary after each change. showFeePrice reads both fee fields itself, so
     * the same class serves the amount and the gift.
     */
    class EtFeePriceListener implements TextWatcher {

        private EditText editText;

        public EtFeePriceListener(EditText editText) {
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
            showFeePrice();
        }
    }

    /**
     * Recomputes the class_hour/duration subtotal with the current discount. A blank price counts
     * as 0, so clearing the field shows a subtotal of 0 instead of hiding it.
     */
    class EtPriceListener implements TextWatcher {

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
            String price = editText.getText().toString();// 实收
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }

            BigDecimal bigDecimal = showCalPrice(discountWay, discount_value, price);// 小计
            tvTotalPrice.setTag(bigDecimal);// 用 tag 存起来
        }
    }

    /**
     * Clears the end date when there is nothing to count: an empty day field with no gift, or a
     * day count of 0. Otherwise fixExpectDeadline recomputes the end date.
     */
    class EtDurationListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if ((TextUtils.isEmpty(etDuration.getText()) && freeCount.intValue() == 0) ||
                    (!TextUtils.isEmpty(etDuration.getText()) && Integer.parseInt(etDuration.getText().toString()) == 0)) {
                etCardTypeEndDateWithDuration.setText(null);
                etCardTypeEndDateWithDuration.setHint("到期日期");
            } else {
                fixExpectDeadline();//如果是时段, 修正到期时间
            }
        }
    }

    //根据开始日期、天数和赠送天数刷新到期日期文本
    private void fixExpectDeadline() {
        // Runs only when there is a start date or a gift. The end is start plus days plus gift
        // minus one, counting the start day: start S with 30 days and 5 gift days ends 34 days
        // after S. A total of 0 ends on the start day itself, and a start date that will not parse
        // falls back to tomorrow.
        if (!TextUtils.isEmpty(etCardTypeStartDateWithDuration.getText()) || freeCount.intValue() != 0) {
            LocalDate startDate;
            try {
                startDate = LocalDate.parse(etCardTypeStartDateWithDuration.getText());
            } catch (Exception e) {
                e.printStackTrace();
                startDate = tomorrowLocalDate;
            }
            String durationStr = etDuration.getText().toString();
            int durationInt = NumberUtils.INSTANCE.parseIntOrZero(durationStr);
            String freeCountStr = freeCount != null ? freeCount.toString() : "0";
            int freeCountInt = NumberUtils.INSTANCE.parseIntOrZero(freeCountStr);
            int sumInt = durationInt + freeCountInt;
            LocalDate endDate;
            if (sumInt == 0) {
                endDate = startDate;
            } else {
                endDate = startDate.plusDays(sumInt - 1);
            }
            etCardTypeEndDateWithDuration.setText(endDate.toString());
        }
    }

    // 日期选择器
    private void showTimePicker(String date, String title) {
        // Opens a date-only picker preset to the given date. The title tells which end was picked.
        // The callback sets that end and moves the other one so the card's length stays the same.
        TimePickerView timePickerView = new TimePickerBuilder(this, (date1, v) -> {
            // The picked Date is reduced to a yyyy-MM-dd string and parsed back, which drops the
            // time of day.
            String dateStr = DateUtils.formatMillis(date1.getTime(), "yyyy-MM-dd");
            DateTimeFormatter formatter = DateUtils.createFormatter("yyyy-MM-dd");
            LocalDate localDate = LocalDate.parse(dateStr, formatter);
            if (!TextUtils.isEmpty(category)) {
                switch (category) {
                    case "class_hour":
                    case "fee":
                        // For class_hour and fee, the length is the n in the expiry row's n天. With
                        // 30天, picking an end puts the start 29 days earlier. With 不限, the pick is
                        // dropped and neither date changes.
                        if (title.equals(endTimePickerTitle)) {
                            String rightText = ctiExpireDateNew.getRightText();
                            if (rightText.contains("不限")) return;
                            long daysText = Long.parseLong(rightText.replace("天", ""));
                            if (daysText >= 0) {
                                LocalDate startLocalDate = localDate.minusDays(daysText - 1);
                                etCardTypeStartDateWithClassHourAndFee.setText(startLocalDate.toString());
                            } else {
                                etCardTypeStartDateWithClassHourAndFee.setText(etCardTypeStartDateWithClassHourAndFee.getText().toString());
                            }
                            etCardTypeEndDateWithClassHourAndFee.setText(localDate.toString());
                        } else {
                            String rightText = ctiExpireDateNew.getRightText();
                            if (rightText.contains("不限")) return;
                            long daysText = Long.parseLong(rightText.replace("天", ""));
                            if (daysText >= 0) {
                                LocalDate endLocalDate = localDate.plusDays(daysText - 1);
                                etCardTypeEndDateWithClassHourAndFee.setText(endLocalDate.toString());
                            } else {
                                etCardTypeEndDateWithClassHourAndFee.setText(etCardTypeEndDateWithClassHourAndFee.getText().toString());
                            }
                            etCardTypeStartDateWithClassHourAndFee.setText(localDate.toString());
                        }
                        break;
                    case "duration":
                        // For duration, the length is days plus gift; an empty day field counts
                        // only the gift. With a total of 0 the start goes back to tomorrow and the
                        // end is cleared, whatever date was picked.
                        if (title.equals(endTimePickerTitle)) {
                            int durationInt;
                            if (TextUtils.isEmpty(etDuration.getText().toString())) {
                                durationInt = freeCount.intValue();
                            } else {
                                durationInt = Integer.valueOf(etDuration.getText().toString()) + freeCount.intValue();
                            }
                            if (durationInt == 0) {
                                etCardTypeStartDateWithDuration.setText(tomorrowLocalDate.toString());
                                etCardTypeEndDateWithDuration.setText(null);
                                etCardTypeEndDateWithDuration.setHint("到期日期");
                            } else {
                                // With 30 days and no gift, an end on day E moves the start to 29
                                // days before E.
                                LocalDate startLocalDate = localDate.minusDays(durationInt - 1);
                                etCardTypeStartDateWithDuration.setText(startLocalDate.toString());
                                etCardTypeEndDateWithDuration.setText(localDate.toString());
                            }
                        } else {
                            int durationInt;
                            if (TextUtils.isEmpty(etDuration.getText().toString())) {
                                durationInt = freeCount.intValue();
                            } else {
                                durationInt = Integer.valueOf(etDuration.getText().toString()) + freeCount.intValue();
                            }
                            if (durationInt == 0) {
                                etCardTypeStartDateWithDuration.setText(tomorrowLocalDate.toString());
                                etCardTypeEndDateWithDuration.setText(null);
                                etCardTypeEndDateWithDuration.setHint("到期日期");
                            } else {
                                // Picking the start moves the end forward by the same inclusive
                                // count.
                                LocalDate endDate = localDate.plusDays(durationInt - 1);
                                etCardTypeEndDateWithDuration.setText(endDate.toString());
                                etCardTypeStartDateWithDuration.setText(localDate.toString());
                            }
                        }
                        break;
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();
        // A preset date that fails to parse is only logged. The title is still set and the picker
        // still opens, at its own default date.
        if (!timePickerView.isShowing()) {
            try {
                DeviceUtils.hideSoftInput(ctiExpireDateNew);//收起键盘
                if (!TextUtils.isEmpty(date)) {// 预设选择器的日期
                    long millis = DateUtils.parseToMillis(date, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    calendar.setTimeInMillis(millis);
                    timePickerView.setDate(calendar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timePickerView.setTitleText(title);
                timePickerView.show();
            }
        }
    }

    /**
     * Stores a new gift and redraws that category's gift text; for duration, the end date is
     * recomputed first. A zero gift, such as 0 or 0.00, resets the text and returns early, which
     * skips refreshTotalCount. A non-zero gift ends by refreshing the total.
     */
    protected void refreshHandSelInfo(BigDecimal freeCount) {
        this.freeCount = freeCount;
        switch (category) {
            case "class_hour":
                // compareTo ignores scale, so a gift of 0 or 0.00 takes this branch.
                if (this.freeCount.compareTo(BigDecimal.ZERO) == 0) {
                    tvHandSelInfoLessonCount.setText("添加赠送");
                    tvHandSelInfoLessonCount.setTextColor(getResources().getColor(R.color.color222222));
                    tvTotalLessonCount.setText(null);
                    return;
                } else {
                    String hint = String.format(Locale.CHINA, "赠送%s课时", DecimalFormatUtils.formatDecimalTrimmed(2, this.freeCount));
                    tvHandSelInfoLessonCount.setText(hint);
                    tvHandSelInfoLessonCount.setTextColor(getResources().getColor(R.color.colorFF5722));
                }
                break;
            case "duration":
                fixExpectDeadline();
                if (this.freeCount.compareTo(BigDecimal.ZERO) == 0) {
                    tvHandSelInfoDuration.setText("添加赠送");
                    tvHandSelInfoDuration.setTextColor(getResources().getColor(R.color.color222222));
                    tvTotalDuration.setText(null);
                    return;
                } else {
                    // The day gift is printed as stored, unlike the lesson gift above, which is
                    // trimmed to at most two decimals.
                    String hint = String.format(Locale.CHINA, "赠送%s天", this.freeCount);
                    tvHandSelInfoDuration.setText(hint);
                    tvHandSelInfoDuration.setTextColor(getResources().getColor(R.color.colorFF5722));
                }
                break;
            case "fee":
                if (this.freeCount.compareTo(BigDecimal.ZERO) == 0) {
                    etFeeFreeCount.setText(null);
                    etFeeFreeCount.setHint("(选填)");
                    return;
                } else {
                    // Writing the gift also fires the fee watchers, and showFeePrice reads the
                    // field back into freeCount.
                    etFeeFreeCount.setText(this.freeCount.toString());
                    showFeePrice();//影响小计显示
                }
                break;
        }
        refreshTotalCount();
    }

    /**
     * Shows purchased plus gifted amounts, but only while a gift exists: 20 lessons with 2.5
     * gifted gives 共22.5课时, and 30 days with 5 gives 共35天. Fee has no total line here, because
     * showFeePrice covers it. Text in the lesson or day field must parse as a number.
     */
    protected void refreshTotalCount() {
        switch (category) {
            case "class_hour":
                if (freeCount.compareTo(BigDecimal.ZERO) == 0) {
                    tvTotalLessonCount.setVisibility(View.GONE);
                } else {
                    tvTotalLessonCount.setVisibility(View.VISIBLE);
                    BigDecimal total = new BigDecimal("0");

                    if (!TextUtils.isEmpty(etLessonCount.getText())) {
                        total = total.add(new BigDecimal(etLessonCount.getText().toString()));//加上购买课时
                    }

                    total = total.add(freeCount);//加赠送

                    String hint = String.format(Locale.CHINA, "共%s课时", DecimalFormatUtils.formatDecimalTrimmed(2, total));
                    tvTotalLessonCount.setText(hint);
                }
                break;
            case "duration":
                if (freeCount.compareTo(BigDecimal.ZERO) == 0) {
                    tvTotalDuration.setVisibility(View.GONE);
                } else {
                    tvTotalDuration.setVisibility(View.VISIBLE);
                    BigDecimal total = new BigDecimal("0");

                    if (!TextUtils.isEmpty(etDuration.getText())) {
                        total = total.add(new BigDecimal(etDuration.getText().toString()));
                    }

                    total = total.add(freeCount);

                    String hint = String.format(Locale.CHINA, "共%s天", total.toString());
                    tvTotalDuration.setText(hint);
                }
                break;
        }
    }

    protected void resetDiscount() {
        // Redraws the discount row and the subtotal from discountWay and discount_value against
        // the current price, with a blank price counting as 0. A discount with a label makes the
        // row visible even where canChangeDiscount hid it. The resulting subtotal ends up in
        // tvTotalPrice's tag.
        String price = TextUtils.isEmpty(ceiPrice.getRightText()) ? "0" : ceiPrice.getRightText();
        if (discountWay != null && discountWay.way != null) {
            ctiDiscount.setVisibility(View.VISIBLE);
        }
        BigDecimal bigDecimal = null;
        if (discountWay == null) {
            ctiDiscount.setRightText(null);
            bigDecimal = showCalPrice(null, "0", price);// 小计
        } else if (StudentOrder.DiscountWay.NoWay.equals(this.discountWay)) {
            ctiDiscount.setRightText(this.discountWay.way);
            bigDecimal = showCalPrice(this.discountWay, "0", price);// 小计
            // NoWay carries no value, so any earlier cut or percent is dropped.
            discount_value = null;
        } else if (StudentOrder.DiscountWay.Cut.equals(this.discountWay)) {
            bigDecimal = showCalPrice(this.discountWay, discount_value, price);// 小计
            // The Cut row reads as label, colon, yen sign and amount, for example ￥30 after the
            // label.
            StringBuilder right_text = new StringBuilder().append(StudentOrder.DiscountWay.Cut.way).append(":").append("￥").append(discount_value);
            ctiDiscount.setRightText(right_text);
        } else if (StudentOrder.DiscountWay.Percent.equals(this.discountWay)) {
            bigDecimal = showCalPrice(this.discountWay, discount_value, price);// 小计
            StringBuilder right_text = new StringBuilder().append(StudentOrder.DiscountWay.Percent.way).append(":").append(discount_value).append("%");
            ctiDiscount.setRightText(right_text);
        } else {
            ctiDiscount.setRightText(null);
            bigDecimal = showCalPrice(null, "0", price);// 小计
        }
        tvTotalPrice.setTag(bigDecimal);// 用 tag 存起来
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled, and only for request codes 86 and 87. For 87,
        // an operate of finish closes this screen and passes the data on; it then continues into
        // the 86 discount handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 87:
                    if (data != null) {
                        String operate = data.getStringExtra("operate");
                        if ("finish".equals(operate)) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                    // 不 break, 继续按优惠结果处理
                case 86:
                    // A null result clears the discount without redrawing. A missing key means
                    // NoWay, and an unknown key clears the discount. The num extra becomes the
                    // value only when a way was found.
                    if (data == null) {
                        discountWay = null;
                        discount_value = null;
                    } else {
                        String key = data.getStringExtra("discount_key");
                        if (null == key) {
                            discountWay = StudentOrder.DiscountWay.NoWay;
                        } else if (key.equals(StudentOrder.DiscountWay.Cut.key)) {
                            discountWay = StudentOrder.DiscountWay.Cut;
                        } else if (key.equals(StudentOrder.DiscountWay.Percent.key)) {
                            discountWay = StudentOrder.DiscountWay.Percent;
                        } else {
                            discountWay = null;
                        }

                        if (discountWay == null) {
                            discount_value = null;
                        } else {
                            discount_value = data.getStringExtra("num");
                        }
                        resetDiscount();
                    }
                    break;
            }
        }
    }

    /**
     * Computes the subtotal and draws it through showPrice, and returns null for an empty price.
     * With no way or no value, the price text is shown as typed. Cut subtracts: 200 with 30 off
     * shows 已优惠 ￥30.00 and 小计 ￥170.00. Percent keeps that share: 200 at 80 gives 160 and shows
     * 40.00 saved. Any other way returns null and draws nothing. The price text must be numeric
     * for the BigDecimal constructor.
     */
    private BigDecimal showCalPrice(StudentOrder.DiscountWay discountWay, String discountNum, String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return null;
        }
        BigDecimal price = new BigDecimal(yuan);
        if (TextUtils.isEmpty(discountNum) || discountWay == null) {
            showPrice((String) null, yuan);
            return price;
        }
        BigDecimal discountNum1 = new BigDecimal(discountNum);
        BigDecimal bigDecimal = null;
        if (StudentOrder.DiscountWay.NoWay.equals(discountWay)) {
            showPrice(null, DecimalFormatUtils.formatDecimalFixed(2, price));
            bigDecimal = price;
        } else if (StudentOrder.DiscountWay.Cut.equals(discountWay)) {
            bigDecimal = price.subtract(discountNum1);
            showPrice(DecimalFormatUtils.formatDecimalFixed(2, discountNum1), DecimalFormatUtils.formatDecimalFixed(2, bigDecimal));
        } else if (StudentOrder.DiscountWay.Percent.equals(discountWay)) {
            // Dividing by 100 always gives a terminating decimal, so divide without a scale cannot
            // throw here.
            bigDecimal = price.multiply(discountNum1).divide(new BigDecimal(100));
            showPrice(DecimalFormatUtils.formatDecimalFixed(2, price.subtract(bigDecimal)), DecimalFormatUtils.formatDecimalFixed(2, bigDecimal));
        }
        return bigDecimal;
    }

    private void showSelClassPopUp() {
        // Opens class selection for this student and card type, passing the student card's id if
        // one was given, otherwise null. Confirming replaces the card's courses and pre-allocate
        // id set with the checked ones, refreshes the summary and closes the popup.
        if (createStudentCard == null) {
            return;
        }
        Integer studentCardId = studentCard != null ? studentCard.id : null;
        BasePopupView v = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelClassPopup(SubmitApplyCardActivity.this, studentId, cardTypeId, studentCardId))
                .show();

        BottomSelClassPopup popup = (BottomSelClassPopup) v;
        popup.setBtnBottomClick((selectedPopup) -> {
            ArrayList<ClassCourse> courses = new ArrayList<>(selectedPopup.getCheckedItems_2().values());

            ArrayList<Integer> classIdList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(courses)) {
                for (ClassCourse course : courses) {
                    classIdList.add(course.id);
                }
            }

            createStudentCard.setClassCourses(courses);
            createStudentCard.setPre_allocate_class_ids(new HashSet<>(classIdList));
            ctiAllocationClass.setRightText(new ClassGroup(courses).getStudentCardsAllocationInfo());
            selectedPopup.toggle();

            return null;
        });
        // The popup opens with the card's current courses already checked.
        popup.setCheckedItems(createStudentCard.getClassCourses());
    }

    protected void showSetDiscountPopup(Double originalPrice) {
        // Defaulting to NoWay gives the popup a label to show. On confirm, a null key means NoWay
        // with no value, and Cut or Percent take the entered value. Any other key clears the value
        // but keeps the previous way. resetDiscount then redraws the row and subtotal.
        if (discountWay == null) {
            discountWay = StudentOrder.DiscountWay.NoWay;
        }

        BottomSetDiscountPopup popup = (BottomSetDiscountPopup) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(new BottomSetDiscountPopup(SubmitApplyCardActivity.this, discountWay.way, discount_value, originalPrice))
                .show();

        popup.setItemOnClick((selPopup, discountKey, discountValue) -> {
            if (null == discountKey) {//没优惠方式
                this.discountWay = StudentOrder.DiscountWay.NoWay;
            } else if (discountKey.equals(StudentOrder.DiscountWay.Cut.key)) {
                this.discountWay = StudentOrder.DiscountWay.Cut;
            } else if (discountKey.equals(StudentOrder.DiscountWay.Percent.key)) {
                this.discountWay = StudentOrder.DiscountWay.Percent;
            } else {
                discountKey = null;
            }

            if (discountKey == null) {
                discount_value = null;
            } else {
                discount_value = discountValue;
            }

            //重置优惠
            resetDiscount();

            return null;
        });
    }

    /**
     * [赠送数量]弹窗
     */
    protected void showSetUpAGiftPopup() {
        // Opens the gift popup with the current category and gift. A result is applied through
        // refreshHandSelInfo only when the popup reports the same category.
        BottomSetUpAGiftPopup popup = (BottomSetUpAGiftPopup) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSetUpAGiftPopup(SubmitApplyCardActivity.this, category, freeCount))
                .show();

        popup.setItemOnClick((selPopup, type, giftCount) -> {
            if (category.equals(type)) {
                refreshHandSelInfo(giftCount.getBigDecimal());
            }

            return null;
        });
    }

    /**
     * [设置有效期]弹窗, 选 n 天后
     */
    private void showSetExpireDaysPopup() {
        // Does nothing while the expiry row is hidden. The popup starts from the row's text, and a
        // chosen value such as 30天 or 不限 is applied for class_hour and fee only.
        if (ctiExpireDateNew.getVisibility() == View.GONE) {
            return;
        }
        String rightText = ctiExpireDateNew.getRightText();
        BottomSetExpireDaysPopup popup = (BottomSetExpireDaysPopup) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(new BottomSetExpireDaysPopup(SubmitApplyCardActivity.this, rightText))
                .show();
        popup.setItemOnClick((selPopup, days) -> {
            switch (category) {
                case "class_hour":
                case "fee":
                    refreshExpireDateAccordingStartDateAndExpireDays(days);
                    break;
            }
            return null;
        });

    }

    /**
     * 根据开始日期 和 有效期天数 刷新 结束时间文本
     */
    private void refreshExpireDateAccordingStartDateAndExpireDays(String days) {
        // Writes the chosen text to the row first. 不限 hides the date group but leaves the date
        // texts as they are.
        ctiExpireDateNew.setRightText(days);
        if (days.contains("不限")) {
            clExpireDateGroupNew.setVisibility(View.GONE);
            return;
        }
        clExpireDateGroupNew.setVisibility(View.VISIBLE);
        LocalDate startDate;
        // Counts inclusively from the shown start date, or from tomorrow when there is none: start
        // S with 30天 ends 29 days after S. The start is written back, so it is filled even when it
        // was empty. The text must be a number followed by 天.
        if (!TextUtils.isEmpty(etCardTypeStartDateWithClassHourAndFee.getText())) {
            startDate = LocalDate.parse(etCardTypeStartDateWithClassHourAndFee.getText());
        } else {
            startDate = tomorrowLocalDate;
        }
        long offset = Long.parseLong(days.replace("天", ""));
        if (offset >= 0) {
            LocalDate endDate = startDate.plusDays(offset - 1);//这里的 -1 是因为开始日当天算进去了
            etCardTypeEndDateWithClassHourAndFee.setText(endDate.toString());
        } else {
            etCardTypeEndDateWithClassHourAndFee.setText(etCardTypeEndDateWithClassHourAndFee.getText().toString());
        }
        etCardTypeStartDateWithClassHourAndFee.setText(startDate.toString());
    }


    /**
     * 设置归类弹窗
     */
    protected void showFixAchievementType(View v) {
        // Lists the four achievement labels next to the tapped view. The chosen label is shown and
        // mapped back to its key, and an unmatched label leaves the key null.
        DeviceUtils.hideSoftInput(v);
        new XPopup.Builder(SubmitApplyCardActivity.this)
                .hasShadowBg(false)
                .atView(v)
                .asAttachList(new String[]{SetAchievementType.NewReg.getValue(), SetAchievementType.ReReg.getValue(), SetAchievementType.ExtendCourse.getValue(), SetAchievementType.ExperienceCourse.getValue()}, new int[]{}, (position, text) -> {
                    tvAchievementType.setText(text);
                    if (SetAchievementType.NewReg.getValue().equals(text)) {
                        achievementTypeKey = SetAchievementType.NewReg.getKey();
                    } else if (SetAchievementType.ReReg.getValue().equals(text)) {
                        achievementTypeKey = SetAchievementType.ReReg.getKey();
                    } else if (SetAchievementType.ExtendCourse.getValue().equals(text)) {
                        achievementTypeKey = SetAchievementType.ExtendCourse.getKey();
                    } else if (SetAchievementType.ExperienceCourse.getValue().equals(text)) {
                        achievementTypeKey = SetAchievementType.ExperienceCourse.getKey();
                    } else {
                        achievementTypeKey = null;
                    }
                })
                .show();
    }

    /**
     * Builds the fee summary, and also resets freeCount from the gift field, which makes the typed
     * gift the shared gift. With a gift, it shows 总储值额 ￥(amount+gift)， followed by 小计 ￥amount; for
     * example, 1000 and 200 give ￥1200 and ￥1000. Without a gift only ￥amount shows. The line is
     * hidden when both fields are empty, and any text in them must parse as a number.
     */
    private void showFeePrice() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String feeStr = etFee.getText().toString();
        String freeCountStr = etFeeFreeCount.getText().toString();
        BigDecimal fee = new BigDecimal(TextUtils.isEmpty(feeStr) ? "0" : feeStr);
        freeCount = new BigDecimal(!TextUtils.isEmpty(freeCountStr) ? freeCountStr : "0");

        if (!TextUtils.isEmpty(freeCountStr)) {
            spb.append("总储值额");
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int start2 = spb.length();
            spb.append(" ").append("￥").append(fee.add(freeCount).toString()).append("，");
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), start2, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Sizes are in density-independent pixels: 13 for the total part, 11 for the 小计 label
            // and 24 for the amount.
            spb.setSpan(new AbsoluteSizeSpan(13, true), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start3 = spb.length();
            spb.append("小计");
            spb.setSpan(new AbsoluteSizeSpan(11, true), start3, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int start1 = spb.length();
        int start3 = spb.length();
        spb.append(" ").append("￥").append(fee.toString());
        spb.setSpan(new AbsoluteSizeSpan(24, true), start3, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), start1, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (TextUtils.isEmpty(freeCountStr) && TextUtils.isEmpty(feeStr)) {
            tvTotalFeePrice.setVisibility(View.GONE);
        } else {
            tvTotalFeePrice.setText(spb);
            tvTotalFeePrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置优惠金额 实收金额
     */
    private void showPrice(String first, String second) {
        // Draws the saved part in the highlight colour only when first is set, and the 小计 part
        // only when second is set. With neither set, the view is hidden.
        SpannableStringBuilder spb = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(first)) {
            spb.append("已优惠");
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int start2 = spb.length();
            spb.append(" ").append("￥").append(first).append("   ");
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorFB5344)), start2, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spb.setSpan(new AbsoluteSizeSpan(13, true), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(second)) {
            int start1 = spb.length();
            int start3 = spb.length();
            spb.append("小计");
            spb.setSpan(new AbsoluteSizeSpan(11, true), start3, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start3 = spb.length();
            spb.append(" ").append("￥").append(second);
            spb.setSpan(new AbsoluteSizeSpan(24, true), start3, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), start1, spb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (TextUtils.isEmpty(spb)) {
            tvTotalPrice.setVisibility(View.GONE);
        } else {
            tvTotalPrice.setText(spb);
            tvTotalPrice.setVisibility(View.VISIBLE);
        }
    }
}
