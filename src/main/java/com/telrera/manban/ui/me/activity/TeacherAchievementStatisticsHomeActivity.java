/*
 * Shows a teacher-performance home screen with five cards. Each card ranks up to three teachers by
 * one metric: teaching hours, lesson count, consumed class hours, consumed amount or student
 * attendance count. onCreate binds views, builds the TeacherApi and shows a loading layout;
 * initView then gathers each card's sub-views into parallel arrays, and loadData requests the
 * data. Each response is stored and split into xClassHourListAry in the card order fixed by the
 * index constants. calculateItemSize then stores each card's largest value and longest bar width
 * as view tags, and initItems reads those tags to size every teacher's bar in proportion, so the
 * two passes must run in that order.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.TeacherApi;
import com.telrera.manban.api.bean.ClassHours;
import com.telrera.manban.api.bean.base.XClassHour;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * retrofit, orgId and addDisposable are used below without being declared here, so they come from
 * the superclass chain.
 */
public class TeacherAchievementStatisticsHomeActivity extends BaseBackActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Root the loading and retry layouts are shown over; it is hidden after a successful emission
     * in loadData and handed to RequestUiUtils on error.
     */
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    /**
     * The five cards include the same item sub-layout, so initView looks up identical ids inside
     * each card; their order in cardViewsAry must match the index constants.
     */
    @BindView(R.id.cv_teach_hour)
    CardView cvTeachHour;
    @BindView(R.id.cv_teach_count)
    CardView cvTeachCount;
    @BindView(R.id.cv_consume_class_hour)
    CardView cvConsumeClassHour;
    @BindView(R.id.cv_consume_amount_by_class_hour)
    CardView cvConsumeAmountByClassHour;
    @BindView(R.id.cv_consume_amount_by_class)
    CardView cvConsumeAmountByClass;

    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;
    /**
     * Tapping it opens TeacherPerfSettingActivity; coming back resumes this screen, and onResume
     * then reloads the data.
     */
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Created in getData from the inherited retrofit instance; loadData dereferences it, so
     * getData must run first.
     */
    private TeacherApi teacherApi;
    /**
     * Compile-time constants, so they can serve as switch case labels; each is a card's position
     * in cardViewsAry, in the other per-card arrays and in xClassHourListAry, and loadData must
     * add the lists in this same order.
     */
    private final int cvTeacherHourIndex = 0;
    private final int cvTeacherCountIndex = 1;
    private final int cvConsumeClassHourIndex = 2;
    private final int cvConsumeAmountByClassHourIndex = 3;
    private final int cvConsumeAmountByClassIndex = 4;
    /**
     * Latest response, null until the first load emits. onViewClicked checks it before opening a
     * detail screen, and initItems reads its lists directly rather than through xClassHourListAry.
     */
    private ClassHours classHours;

    //老师授课时长
    TextView tvLeftTopTh;
    TextView tvRightTopTh;
    TextView tvEmptyTipTh;
    LinearLayout llItemsGroupTh;
    LinearLayout llItemTh1;
    ImageView ivHeaderTh1;
    TextView tvTeacherNameTh1;
    ProgressBar pbTh1;
    TextView tvPbTipTh1;
    LinearLayout llItemTh2;
    ImageView ivHeaderTh2;
    TextView tvTeacherNameTh2;
    ProgressBar pbTh2;
    TextView tvPbTipTh2;
    LinearLayout llItemTh3;
    ImageView ivHeaderTh3;
    TextView tvTeacherNameTh3;
    ProgressBar pbTh3;
    TextView tvPbTipTh3;
    /**
     * Rows one to three of this card in rank order, so initItems can fill slot j from list element
     * j.
     */
    LinearLayout[] llItemThAry;
    ImageView[] ivHeaderThAry;
    TextView[] tvTeacherNameThAry;
    ProgressBar[] pbThAry;
    TextView[] tvPbTipThAry;

    //老师授课节次
    TextView tvLeftTopTc;
    TextView tvRightTopTc;
    TextView tvEmptyTipTc;
    LinearLayout llItemsGroupTc;
    LinearLayout llItemTc1;
    ImageView ivHeaderTc1;
    TextView tvTeacherNameTc1;
    ProgressBar pbTc1;
    TextView tvPbTipTc1;
    LinearLayout llItemTc2;
    ImageView ivHeaderTc2;
    TextView tvTeacherNameTc2;
    ProgressBar pbTc2;
    TextView tvPbTipTc2;
    LinearLayout llItemTc3;
    ImageView ivHeaderTc3;
    TextView tvTeacherNameTc3;
    ProgressBar pbTc3;
    TextView tvPbTipTc3;
    LinearLayout[] llItemTcAry;
    ImageView[] ivHeaderTcAry;
    TextView[] tvTeacherNameTcAry;
    ProgressBar[] pbTcAry;
    TextView[] tvPbTipTcAry;

    //老师课消课时
    TextView tvLeftTopCch;
    TextView tvRightTopCch;
    TextView tvEmptyTipCch;
    LinearLayout llItemsGroupCch;
    LinearLayout llItemCch1;
    ImageView ivHeaderCch1;
    TextView tvTeacherNameCch1;
    ProgressBar pbCch1;
    TextView tvPbTipCch1;
    LinearLayout llItemCch2;
    ImageView ivHeaderCch2;
    TextView tvTeacherNameCch2;
    ProgressBar pbCch2;
    TextView tvPbTipCch2;
    LinearLayout llItemCch3;
    ImageView ivHeaderCch3;
    TextView tvTeacherNameCch3;
    ProgressBar pbCch3;
    TextView tvPbTipCch3;
    LinearLayout[] llItemCchAry;
    ImageView[] ivHeaderCchAry;
    TextView[] tvTeacherNameCchAry;
    ProgressBar[] pbCchAry;
    TextView[] tvPbTipCchAry;

    //老师课耗金额
    TextView tvLeftTopCabch;
    TextView tvRightTopCabch;
    TextView tvEmptyTipCabch;
    LinearLayout llItemsGroupCabch;
    LinearLayout llItemCabch1;
    ImageView ivHeaderCabch1;
    TextView tvTeacherNameCabch1;
    ProgressBar pbCabch1;
    TextView tvPbTipCabch1;
    LinearLayout llItemCabch2;
    ImageView ivHeaderCabch2;
    TextView tvTeacherNameCabch2;
    ProgressBar pbCabch2;
    TextView tvPbTipCabch2;
    LinearLayout llItemCabch3;
    ImageView ivHeaderCabch3;
    TextView tvTeacherNameCabch3;
    ProgressBar pbCabch3;
    TextView tvPbTipCabch3;
    LinearLayout[] llItemCabchAry;
    ImageView[] ivHeaderCabchAry;
    TextView[] tvTeacherNameCabchAry;
    ProgressBar[] pbCabchAry;
    TextView[] tvPbTipCabchAry;

    //老师授课学员人次
    TextView tvLeftTopPC;
    TextView tvRightTopPC;
    TextView tvEmptyTipPC;
    LinearLayout llItemsGroupPC;
    LinearLayout llItemPC1;
    ImageView ivHeaderPC1;
    TextView tvTeacherNamePC1;
    ProgressBar pbPC1;
    TextView tvPbTipPC1;
    LinearLayout llItemPC2;
    ImageView ivHeaderPC2;
    TextView tvTeacherNamePC2;
    ProgressBar pbPC2;
    TextView tvPbTipPC2;
    LinearLayout llItemPC3;
    ImageView ivHeaderPC3;
    TextView tvTeacherNamePC3;
    ProgressBar pbPC3;
    TextView tvPbTipPC3;
    LinearLayout[] llItemPCAry;
    ImageView[] ivHeaderPCAry;
    TextView[] tvTeacherNamePCAry;
    ProgressBar[] pbPCAry;
    TextView[] tvPbTipPCAry;

    /**
     * Per-card arrays built at the end of initView and indexed by the same constants;
     * calculateItemSize and initItems walk them in step with xClassHourListAry.
     */
    CardView[] cardViewsAry;
    TextView[] tvLeftTopAry;
    /**
     * Set to topRightText only for cards whose list is non-empty; empty cards keep whatever text
     * the layout gives them.
     */
    TextView[] tvRightTopAry;
    TextView[] tvEmptyTipAry;
    LinearLayout[] llItemsGroupAry;
    /**
     * The 5 is only an initial capacity. The list has size zero until loadData adds the five
     * lists, so the loops in calculateItemSize and initItems do nothing before a response; entries
     * may be null.
     */
    List<List<XClassHour>> xClassHourListAry = new ArrayList<>(5);//5个board列表数据
    /**
     * Avatar size in pixels passed to ImageLoader2. It stays -1 until the first non-null response
     * converts 40dp, and that value is then reused.
     */
    private int ivHeaderSide = -1;
    /**
     * Tag key under which calculateItemSize stores a boxed Float maximum on each card's item
     * group; initItems unboxes it with a float cast, so storing any other type would throw
     * ClassCastException.
     */
    private final int maxValueTagKey = R.id.tag_max_value_float;
    /**
     * Tag key for the longest bar width in pixels, stored as a boxed Integer and read back with an
     * int cast in initItems.
     */
    private final int maxPbWidthTagKey = R.id.tag_max_value_int;
    /**
     * These patterns are used only to measure the tip text for a card's maximum in
     * calculateItemSize; the tip text actually shown is built separately in initItems. For
     * example, %.2f小时 with 12.5 gives 12.50小时.
     */
    private final String teachCountPattern = "%.0f节次";
    private final String classHourPattern = "%.1f课时";
    private final String hourPattern = "%.2f小时";
    private final String amountPattern = "%.2f元";
    private final String studentCountPattern = "%.1f人次";
    /**
     * Built in loadData from the month field before calculateItemSize copies it into each
     * non-empty card.
     */
    private String topRightText;//右上角文本

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity; no extras are passed, so the organization comes from the inherited orgId.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TeacherAchievementStatisticsHomeActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    /**
     * Builds the API client that loadData uses; no request is issued here.
     */
    protected void getData() {
        teacherApi = retrofit.create(TeacherApi.class);

    }

    /**
     * Gives the placeholder view above the content a light status-bar style with its two colors;
     * if the placeholder is null, nothing is changed.
     */
    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    /**
     * Must run after ButterKnife.bind because it searches inside the bound cards. Each card's ids
     * such as tv_left_top are resolved within that card, so the five cards never share views.
     */
    protected void initView() {
        tvTitle.setText(R.string.string_teacher_performance_statistics);

        //老师授课时长
        tvLeftTopTh = cvTeachHour.findViewById(R.id.tv_left_top);
        tvRightTopTh = cvTeachHour.findViewById(R.id.tv_right_top);
        tvEmptyTipTh = cvTeachHour.findViewById(R.id.tv_center_empty_tip);
        llItemsGroupTh = cvTeachHour.findViewById(R.id.ll_hor_item_group);

        // Row views are found through their row container because iv_header, progress_bar and
        // tv_class_hour repeat in every row; searching the whole card would return the first match
        // each time.
        llItemTh1 = cvTeachHour.findViewById(R.id.ll_item_no1);
        ivHeaderTh1 = llItemTh1.findViewById(R.id.iv_header);
        tvTeacherNameTh1 = llItemTh1.findViewById(R.id.tv_teacher_no1_name);
        pbTh1 = llItemTh1.findViewById(R.id.progress_bar);
        tvPbTipTh1 = llItemTh1.findViewById(R.id.tv_class_hour);
        llItemTh2 = cvTeachHour.findViewById(R.id.ll_item_no2);
        ivHeaderTh2 = llItemTh2.findViewById(R.id.iv_header);
        tvTeacherNameTh2 = llItemTh2.findViewById(R.id.tv_teacher_no1_name);
        pbTh2 = llItemTh2.findViewById(R.id.progress_bar);
        tvPbTipTh2 = llItemTh2.findViewById(R.id.tv_class_hour);
        llItemTh3 = cvTeachHour.findViewById(R.id.ll_item_no3);
        ivHeaderTh3 = llItemTh3.findViewById(R.id.iv_header);
        tvTeacherNameTh3 = llItemTh3.findViewById(R.id.tv_teacher_no1_name);
        pbTh3 = llItemTh3.findViewById(R.id.progress_bar);
        tvPbTipTh3 = llItemTh3.findViewById(R.id.tv_class_hour);
        // Rank-ordered arrays let initItems address rows by index j instead of by field name.
        llItemThAry = new LinearLayout[]{llItemTh1, llItemTh2, llItemTh3};
        ivHeaderThAry = new ImageView[]{ivHeaderTh1, ivHeaderTh2, ivHeaderTh3};
        tvTeacherNameThAry = new TextView[]{tvTeacherNameTh1, tvTeacherNameTh2, tvTeacherNameTh3};
        pbThAry = new ProgressBar[]{pbTh1, pbTh2, pbTh3};
        tvPbTipThAry = new TextView[]{tvPbTipTh1, tvPbTipTh2, tvPbTipTh3};

        //老师授课节次
        tvLeftTopTc = cvTeachCount.findViewById(R.id.tv_left_top);
        tvRightTopTc = cvTeachCount.findViewById(R.id.tv_right_top);
        tvEmptyTipTc = cvTeachCount.findViewById(R.id.tv_center_empty_tip);
        llItemsGroupTc = cvTeachCount.findViewById(R.id.ll_hor_item_group);

        llItemTc1 = cvTeachCount.findViewById(R.id.ll_item_no1);
        ivHeaderTc1 = llItemTc1.findViewById(R.id.iv_header);
        tvTeacherNameTc1 = llItemTc1.findViewById(R.id.tv_teacher_no1_name);
        pbTc1 = llItemTc1.findViewById(R.id.progress_bar);
        tvPbTipTc1 = llItemTc1.findViewById(R.id.tv_class_hour);
        llItemTc2 = cvTeachCount.findViewById(R.id.ll_item_no2);
        ivHeaderTc2 = llItemTc2.findViewById(R.id.iv_header);
        tvTeacherNameTc2 = llItemTc2.findViewById(R.id.tv_teacher_no1_name);
        pbTc2 = llItemTc2.findViewById(R.id.progress_bar);
        tvPbTipTc2 = llItemTc2.findViewById(R.id.tv_class_hour);
        llItemTc3 = cvTeachCount.findViewById(R.id.ll_item_no3);
        ivHeaderTc3 = llItemTc3.findViewById(R.id.iv_header);
        tvTeacherNameTc3 = llItemTc3.findViewById(R.id.tv_teacher_no1_name);
        pbTc3 = llItemTc3.findViewById(R.id.progress_bar);
        tvPbTipTc3 = llItemTc3.findViewById(R.id.tv_class_hour);
        llItemTcAry = new LinearLayout[]{llItemTc1, llItemTc2, llItemTc3};
        ivHeaderTcAry = new ImageView[]{ivHeaderTc1, ivHeaderTc2, ivHeaderTc3};
        tvTeacherNameTcAry = new TextView[]{tvTeacherNameTc1, tvTeacherNameTc2, tvTeacherNameTc3};
        pbTcAry = new ProgressBar[]{pbTc1, pbTc2, pbTc3};
        tvPbTipTcAry = new TextView[]{tvPbTipTc1, tvPbTipTc2, tvPbTipTc3};

        //老师课耗课时
        tvLeftTopCch = cvConsumeClassHour.findViewById(R.id.tv_left_top);
        tvRightTopCch = cvConsumeClassHour.findViewById(R.id.tv_right_top);
        tvEmptyTipCch = cvConsumeClassHour.findViewById(R.id.tv_center_empty_tip);
        llItemsGroupCch = cvConsumeClassHour.findViewById(R.id.ll_hor_item_group);

        llItemCch1 = cvConsumeClassHour.findViewById(R.id.ll_item_no1);
        ivHeaderCch1 = llItemCch1.findViewById(R.id.iv_header);
        tvTeacherNameCch1 = llItemCch1.findViewById(R.id.tv_teacher_no1_name);
        pbCch1 = llItemCch1.findViewById(R.id.progress_bar);
        tvPbTipCch1 = llItemCch1.findViewById(R.id.tv_class_hour);
        llItemCch2 = cvConsumeClassHour.findViewById(R.id.ll_item_no2);
        ivHeaderCch2 = llItemCch2.findViewById(R.id.iv_header);
        tvTeacherNameCch2 = llItemCch2.findViewById(R.id.tv_teacher_no1_name);
        pbCch2 = llItemCch2.findViewById(R.id.progress_bar);
        tvPbTipCch2 = llItemCch2.findViewById(R.id.tv_class_hour);
        llItemCch3 = cvConsumeClassHour.findViewById(R.id.ll_item_no3);
        ivHeaderCch3 = llItemCch3.findViewById(R.id.iv_header);
        tvTeacherNameCch3 = llItemCch3.findViewById(R.id.tv_teacher_no1_name);
        pbCch3 = llItemCch3.findViewById(R.id.progress_bar);
        tvPbTipCch3 = llItemCch3.findViewById(R.id.tv_class_hour);
        llItemCchAry = new LinearLayout[]{llItemCch1, llItemCch2, llItemCch3};
        ivHeaderCchAry = new ImageView[]{ivHeaderCch1, ivHeaderCch2, ivHeaderCch3};
        tvTeacherNameCchAry = new TextView[]{tvTeacherNameCch1, tvTeacherNameCch2, tvTeacherNameCch3};
        pbCchAry = new ProgressBar[]{pbCch1, pbCch2, pbCch3};
        tvPbTipCchAry = new TextView[]{tvPbTipCch1, tvPbTipCch2, tvPbTipCch3};

        //老师课耗金额
        tvLeftTopCabch = cvConsumeAmountByClassHour.findViewById(R.id.tv_left_top);
        tvRightTopCabch = cvConsumeAmountByClassHour.findViewById(R.id.tv_right_top);
        tvEmptyTipCabch = cvConsumeAmountByClassHour.findViewById(R.id.tv_center_empty_tip);
        llItemsGroupCabch = cvConsumeAmountByClassHour.findViewById(R.id.ll_hor_item_group);

        llItemCabch1 = cvConsumeAmountByClassHour.findViewById(R.id.ll_item_no1);
        ivHeaderCabch1 = llItemCabch1.findViewById(R.id.iv_header);
        tvTeacherNameCabch1 = llItemCabch1.findViewById(R.id.tv_teacher_no1_name);
        pbCabch1 = llItemCabch1.findViewById(R.id.progress_bar);
        tvPbTipCabch1 = llItemCabch1.findViewById(R.id.tv_class_hour);
        llItemCabch2 = cvConsumeAmountByClassHour.findViewById(R.id.ll_item_no2);
        ivHeaderCabch2 = llItemCabch2.findViewById(R.id.iv_header);
        tvTeacherNameCabch2 = llItemCabch2.findViewById(R.id.tv_teacher_no1_name);
        pbCabch2 = llItemCabch2.findViewById(R.id.progress_bar);
        tvPbTipCabch2 = llItemCabch2.findViewById(R.id.tv_class_hour);
        llItemCabch3 = cvConsumeAmountByClassHour.findViewById(R.id.ll_item_no3);
        ivHeaderCabch3 = llItemCabch3.findViewById(R.id.iv_header);
        tvTeacherNameCabch3 = llItemCabch3.findViewById(R.id.tv_teacher_no1_name);
        pbCabch3 = llItemCabch3.findViewById(R.id.progress_bar);
        tvPbTipCabch3 = llItemCabch3.findViewById(R.id.tv_class_hour);
        llItemCabchAry = new LinearLayout[]{llItemCabch1, llItemCabch2, llItemCabch3};
        ivHeaderCabchAry = new ImageView[]{ivHeaderCabch1, ivHeaderCabch2, ivHeaderCabch3};
        tvTeacherNameCabchAry = new TextView[]{tvTeacherNameCabch1, tvTeacherNameCabch2, tvTeacherNameCabch3};
        pbCabchAry = new ProgressBar[]{pbCabch1, pbCabch2, pbCabch3};
        tvPbTipCabchAry = new TextView[]{tvPbTipCabch1, tvPbTipCabch2, tvPbTipCabch3};

        //老师授课学员人次
        tvLeftTopPC = cvConsumeAmountByClass.findViewById(R.id.tv_left_top);
        tvRightTopPC = cvConsumeAmountByClass.findViewById(R.id.tv_right_top);
        tvEmptyTipPC = cvConsumeAmountByClass.findViewById(R.id.tv_center_empty_tip);
        llItemsGroupPC = cvConsumeAmountByClass.findViewById(R.id.ll_hor_item_group);

        llItemPC1 = cvConsumeAmountByClass.findViewById(R.id.ll_item_no1);
        ivHeaderPC1 = llItemPC1.findViewById(R.id.iv_header);
        tvTeacherNamePC1 = llItemPC1.findViewById(R.id.tv_teacher_no1_name);
        pbPC1 = llItemPC1.findViewById(R.id.progress_bar);
        tvPbTipPC1 = llItemPC1.findViewById(R.id.tv_class_hour);
        llItemPC2 = cvConsumeAmountByClass.findViewById(R.id.ll_item_no2);
        ivHeaderPC2 = llItemPC2.findViewById(R.id.iv_header);
        tvTeacherNamePC2 = llItemPC2.findViewById(R.id.tv_teacher_no1_name);
        pbPC2 = llItemPC2.findViewById(R.id.progress_bar);
        tvPbTipPC2 = llItemPC2.findViewById(R.id.tv_class_hour);
        llItemPC3 = cvConsumeAmountByClass.findViewById(R.id.ll_item_no3);
        ivHeaderPC3 = llItemPC3.findViewById(R.id.iv_header);
        tvTeacherNamePC3 = llItemPC3.findViewById(R.id.tv_teacher_no1_name);
        pbPC3 = llItemPC3.findViewById(R.id.progress_bar);
        tvPbTipPC3 = llItemPC3.findViewById(R.id.tv_class_hour);
        llItemPCAry = new LinearLayout[]{llItemPC1, llItemPC2, llItemPC3};
        ivHeaderPCAry = new ImageView[]{ivHeaderPC1, ivHeaderPC2, ivHeaderPC3};
        tvTeacherNamePCAry = new TextView[]{tvTeacherNamePC1, tvTeacherNamePC2, tvTeacherNamePC3};
        pbPCAry = new ProgressBar[]{pbPC1, pbPC2, pbPC3};
        tvPbTipPCAry = new TextView[]{tvPbTipPC1, tvPbTipPC2, tvPbTipPC3};


        //5个item的数组
        cardViewsAry = new CardView[]{cvTeachHour, cvTeachCount, cvConsumeClassHour, cvConsumeAmountByClassHour, cvConsumeAmountByClass};
        tvLeftTopAry = new TextView[]{tvLeftTopTh, tvLeftTopTc, tvLeftTopCch, tvLeftTopCabch, tvLeftTopPC};
        tvRightTopAry = new TextView[]{tvRightTopTh, tvRightTopTc, tvRightTopCch, tvRightTopCabch, tvRightTopPC};
        tvEmptyTipAry = new TextView[]{tvEmptyTipTh, tvEmptyTipTc, tvEmptyTipCch, tvEmptyTipCabch, tvEmptyTipPC};
        llItemsGroupAry = new LinearLayout[]{llItemsGroupTh, llItemsGroupTc, llItemsGroupCch, llItemsGroupCabch, llItemsGroupPC};
        // Only the left-top labels are fixed here; the right-top text and the empty tip's
        // visibility depend on data and are set after each response.
        tvLeftTopTh.setText("授课时长");
        tvLeftTopTc.setText("授课节次");

        tvLeftTopCch.setText("课消课时业绩");

        tvLeftTopCabch.setText("课耗金额");
        tvLeftTopPC.setText("授课学员人次");
    }

    /**
     * Second pass, run after calculateItemSize. For each card it shows either the empty tip or the
     * rows, and it fills up to three rows from the first three list entries, taking list order as
     * the ranking.
     */
    private void initItems() {
        List<XClassHour> xclassHourList;
        for (int i = 0; i < xClassHourListAry.size(); i++) {//遍历每个板块
            LinearLayout[] llItemsAry;
            ImageView[] ivHeaderAry;
            TextView[] tvTeacherNameAry;
            ProgressBar[] pbAry;
            TextView[] tvPbTipAry;
            // Picks the card's list and its row views. The same switch shape is repeated below to
            // choose the metric, so a new card needs both switches and calculateItemSize extended.
            switch (i) {
                case cvTeacherHourIndex:
                    xclassHourList = classHours.teach_hour;
                    llItemsAry = llItemThAry;
                    ivHeaderAry = ivHeaderThAry;
                    tvTeacherNameAry = tvTeacherNameThAry;
                    pbAry = pbThAry;
                    tvPbTipAry = tvPbTipThAry;
                    break;
                case cvTeacherCountIndex:
                    xclassHourList = classHours.teach_count;
                    llItemsAry = llItemTcAry;
                    ivHeaderAry = ivHeaderTcAry;
                    tvTeacherNameAry = tvTeacherNameTcAry;
                    pbAry = pbTcAry;
                    tvPbTipAry = tvPbTipTcAry;
                    break;
                case cvConsumeClassHourIndex:
                    xclassHourList = classHours.consume_class_hour;
                    llItemsAry = llItemCchAry;
                    ivHeaderAry = ivHeaderCchAry;
                    tvTeacherNameAry = tvTeacherNameCchAry;
                    pbAry = pbCchAry;
                    tvPbTipAry = tvPbTipCchAry;
                    break;
                case cvConsumeAmountByClassHourIndex:
                    xclassHourList = classHours.consume_amount;
                    llItemsAry = llItemCabchAry;
                    ivHeaderAry = ivHeaderCabchAry;
                    tvTeacherNameAry = tvTeacherNameCabchAry;
                    pbAry = pbCabchAry;
                    tvPbTipAry = tvPbTipCabchAry;
                    break;
                case cvConsumeAmountByClassIndex:
                    xclassHourList = classHours.teach_student_count;
                    llItemsAry = llItemPCAry;
                    ivHeaderAry = ivHeaderPCAry;
                    tvTeacherNameAry = tvTeacherNamePCAry;
                    pbAry = pbPCAry;
                    tvPbTipAry = tvPbTipPCAry;
                    break;
                // Unreachable while xClassHourListAry holds exactly five lists; returning here
                // leaves any later cards unfilled.
                default:
                    Logger.e("意外情况");
                    return;
            }
            // The empty branch skips the tag reads below, which matters because calculateItemSize
            // sets the tags only for non-empty lists.
            if (CollectionUtils.isEmpty(xclassHourList)) {//是空的
                llItemsGroupAry[i].setVisibility(View.GONE);
                tvEmptyTipAry[i].setVisibility(View.VISIBLE);
            } else {
                llItemsGroupAry[i].setVisibility(View.VISIBLE);
                tvEmptyTipAry[i].setVisibility(View.GONE);
                // Unboxing casts on tags written by calculateItemSize; if that pass has not tagged
                // this card, getTag returns null and the unboxing throws NullPointerException.
                int maxPbWidth = (int) llItemsGroupAry[i].getTag(maxPbWidthTagKey);
                float maxValue = (float) llItemsGroupAry[i].getTag(maxValueTagKey);
                // Always three slots: with a two-entry list, slot 2 gets a null item and its row
                // is hidden, and entries past the third are ignored.
                for (int j = 0; j < 3; j++) {//遍历3个名单单元
                    if (xclassHourList.size() - 1 < j) {//没有这个数据
                        initAItem(null, llItemsAry[j], ivHeaderAry[j], tvTeacherNameAry[j], tvPbTipAry[j], pbAry[j],
                                BigDecimal.ZERO, 0f, 0, null);
                    } else {//有这个数据

                        XClassHour xClassHour = xclassHourList.get(j);
                        // finalVal is compared with the card maximum, so it must use the same unit
                        // as calculateItemSize: raw hours, counts and class hours, and amounts
                        // divided by 100.
                        BigDecimal finalVal;//最终值
                        String pbTipText;
                        switch (i) {
                            case cvTeacherHourIndex://老师授课时长
                                finalVal = BigDecimal.valueOf(xClassHour.hour);
                                // Display precision differs per metric, passed as the first
                                // argument to DecimalFormatUtils: 2 for hours, 0 for lesson
                                // counts, 1 for class hours, 2 for amounts and 0 for student
                                // counts.
                                pbTipText = DecimalFormatUtils.formatDecimalRoundedHalfUp(2, finalVal) + "小时";
                                break;
                            case cvTeacherCountIndex://老师授课节次
                                finalVal = BigDecimal.valueOf(xClassHour.count);
                                pbTipText = DecimalFormatUtils.formatDecimalRoundedHalfUp(0, finalVal) + "节次";
                                break;
                            case cvConsumeClassHourIndex://老师课消课时
                                finalVal = BigDecimal.valueOf(xClassHour.class_hour);
                                pbTipText = DecimalFormatUtils.formatDecimalRoundedHalfUp(1, finalVal) + "课时";
                                break;
                            case cvConsumeAmountByClassHourIndex://老师课耗金额
                                // divide without a scale succeeds here because division by 100
                                // always gives a terminating decimal; a divisor such as 3 would
                                // make it throw ArithmeticException.
                                finalVal = xClassHour.amount.divide(new BigDecimal(100));
                                pbTipText = DecimalFormatUtils.formatDecimalFixed(2, finalVal) + "元";
                                break;
                            case cvConsumeAmountByClassIndex://老师授课学员人次
                                finalVal = BigDecimal.valueOf(xClassHour.count);
                                pbTipText = DecimalFormatUtils.formatDecimalFixed(0, finalVal) + "人次";
                                break;
                            default:
                                Logger.e("意外情况");
                                return;
                        }
                        initAItem(xClassHour, llItemsAry[j], ivHeaderAry[j],
                                tvTeacherNameAry[j], tvPbTipAry[j], pbAry[j], finalVal, maxValue, maxPbWidth, pbTipText);
                    }
                }
            }
        }
    }

    /**
     * 初始化名单中的某一项
     *
     * @param xClassHour     数据
     * @param llItem         ll_item
     * @param ivHeader       iv_header
     * @param tvTeacherName  tv_name
     * @param tvPbTip        tv_pb_tip
     * @param pb             progressBar
     * @param finalVal       最终值 用于与maxVal计算进度条真正长度的值
     * @param maxVal         最大值 用于与finalVal计算进度条真正长度的值
     * @param pbTotalVisWith 进度条最大长度
     * @param pbTipText      进度条间隔的文本
     */
    private void initAItem(XClassHour xClassHour, LinearLayout llItem, ImageView ivHeader, TextView tvTeacherName, TextView tvPbTip,
                           ProgressBar pb, BigDecimal finalVal, float maxVal, int pbTotalVisWith, String pbTipText) {
        // A null item marks a rank with no data, and only this row is hidden.
        if (xClassHour == null) {//这个板块没有这个数据
            llItem.setVisibility(View.GONE);

        } else {//这个板块有数据
            llItem.setVisibility(View.VISIBLE);
            // When teacher is null, the name and avatar are left untouched, so a row reused across
            // reloads keeps the previous teacher's name and picture.
            if (xClassHour.teacher != null) {
                tvTeacherName.setText(xClassHour.teacher.name);
                if (xClassHour.teacher.avatar_uri != null) {
                    // loadData has already set ivHeaderSide to 40dp in pixels before any row is
                    // filled.
                    ImageLoader2.loadSizedImage(ivHeader, xClassHour.teacher.avatar_uri, ivHeaderSide);
                } else {
                    ImageLoader2.loadResImageDefault(ivHeader, R.drawable.ic_def_teacher_header);
                }
            }
            //设置pb长度
            int pbVisWidth = (int) (finalVal.floatValue() / maxVal * pbTotalVisWith);//真正显示的长度
            // New params on each call set the width from data, the height to 5dp, the top margin
            // to 7dp and the right margin to 8dp, replacing whatever the XML gave.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pbVisWidth, DeviceUtils.dpToPx(this, 5));
            layoutParams.setMargins(0, DeviceUtils.dpToPx(this, 7), DeviceUtils.dpToPx(this, 8), 0);
            pb.setLayoutParams(layoutParams);
            // The bar is always drawn full, so its length, not its progress, carries the value.
            pb.setProgress(pb.getMax());
            //设置pb间隔文本
            tvPbTip.setText(pbTipText);
            // The int cast truncates, so a value worth under one pixel, such as 0.9px, also lands
            // here and the row shows only the tip text.
            if (pbVisWidth == 0) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * 计算每个item的size
     */
    private void calculateItemSize() {
        // First pass, run before initItems. For each card it sets the card's visibility, finds the
        // largest value and the pixel width left for the longest bar, and stores both as tags for
        // initItems.
        for (int i = 0; i < xClassHourListAry.size(); i++) {//遍历每个板块
            List<XClassHour> xclassHourList = xClassHourListAry.get(i);//取得名单
            // A null list hides the whole card, but an empty list keeps it visible so initItems
            // can show the empty tip; in the empty case no tags or right-top text are set.
            if (xclassHourList == null) {//这个板块没有这个数据
                cardViewsAry[i].setVisibility(View.GONE);
            } else {//这个板块有这个数据
                if (CollectionUtils.isEmpty(xclassHourList)) {//是空的
                    cardViewsAry[i].setVisibility(View.VISIBLE);
                } else {
                    cardViewsAry[i].setVisibility(View.VISIBLE);
                    LinearLayout llItemGroup;//每个板块的items容器
                    // Starting at -1 lets the first non-negative value, including 0, replace it.
                    float maxValue = -1;//名单中的最大值
                    int maxWidth;//名单中的最大进度条长度
                    // The first row's tip TextView is borrowed for measuring; initItems overwrites
                    // its text afterwards, because a non-empty list always fills row one.
                    TextView tvMock = null;//用于计算值最大的item宽度
                    String pbTipText2Pad = null;//间隔文本模板 用于计算间隔文本最大宽度
                    llItemGroup = llItemsGroupAry[i];
                    for (XClassHour xClassHour : xclassHourList) {
                        // The switch sits inside the loop, so it re-assigns the same pattern and
                        // view on every element; only the maximum changes between iterations.
                        switch (i) {
                            case cvTeacherHourIndex://老师授课时长
                                if (xClassHour.hour > maxValue) {
                                    maxValue = xClassHour.hour;
                                }
                                pbTipText2Pad = hourPattern;
                                tvMock = tvPbTipTh1;
                                break;
                            case cvTeacherCountIndex://老师授课节次
                                if (xClassHour.count > maxValue) {
                                    maxValue = xClassHour.count;
                                }
                                pbTipText2Pad = teachCountPattern;
                                tvMock = tvPbTipTc1;
                                break;
                            case cvConsumeClassHourIndex://老师课消课时
                                if (xClassHour.class_hour > maxValue) {
                                    maxValue = xClassHour.class_hour;
                                }
                                pbTipText2Pad = classHourPattern;
                                tvMock = tvPbTipCch1;
                                break;
                            case cvConsumeAmountByClassHourIndex://老师课耗金额
                                // Amounts are compared in yuan, converted exactly from
                                // hundredths, so 12399 becomes 123.99. The float maximum is widened
                                // to double by BigDecimal.valueOf before comparing.
                                if (xClassHour.amount.divide(new BigDecimal(100)).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
                                    maxValue = xClassHour.amount.divide(new BigDecimal(100)).floatValue();
                                }
                                pbTipText2Pad = amountPattern;
                                tvMock = tvPbTipCabch1;
                                break;
                            case cvConsumeAmountByClassIndex://老师授课学员人次
                                if (xClassHour.count > maxValue) {
                                    maxValue = xClassHour.count;
                                }
                                pbTipText2Pad = studentCountPattern;
                                tvMock = tvPbTipPC1;
                                break;
                            // Returning here also skips tagging every later card.
                            default:
                                Logger.e("意外情况");
                                return;
                        }
                    }

                    llItemGroup.setTag(maxValueTagKey, maxValue);


                    // The maximum's text is treated as the widest tip, so the bar limit leaves
                    // room for it; Locale.getDefault formats it the way the device does.
                    tvMock.setText(String.format(Locale.getDefault(), pbTipText2Pad, maxValue));
                    // measure(0, 0) passes UNSPECIFIED specs, which gives the text's natural width
                    // regardless of the current layout.
                    tvMock.measure(0, 0);
                    int measuredWidth = tvMock.getMeasuredWidth();
                    // Screen width minus 121dp (24 + 65 + 32) minus the tip width. A 1080px screen
                    // at density 3 loses 363px, and a 150px tip leaves 567px for the longest bar.
                    maxWidth = DeviceUtils.getScreenWidth(this) - DeviceUtils.dpToPx(this, 24 + 65 + 32) - measuredWidth;

                    llItemGroup.setTag(maxPbWidthTagKey, maxWidth);
                    tvRightTopAry[i].setText(topRightText);
                }
            }


        }
    }


    /**
     * Requests performance data for the inherited orgId on the io scheduler, handles the result on
     * the main thread, and registers the subscription through addDisposable.
     */
    protected void loadData() {

        addDisposable(teacherApi.getTeacherPerformance(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classHours -> {
                    // Stored even when null, which keeps the card taps in onViewClicked inactive.
                    this.classHours = classHours;
                    if (classHours != null) {
                        if (ivHeaderSide < 0) {
                            ivHeaderSide = DeviceUtils.dpToPx(this, 40);
                        }
                        // Clearing first keeps exactly five entries across reloads from onResume,
                        // added in the order of the index constants.
                        xClassHourListAry.clear();
                        xClassHourListAry.add(this.classHours.teach_hour);
                        xClassHourListAry.add(this.classHours.teach_count);
                        xClassHourListAry.add(this.classHours.consume_class_hour);
                        xClassHourListAry.add(this.classHours.consume_amount);
                        xClassHourListAry.add(this.classHours.teach_student_count);
                        // Parses the part of month after its first dash as an int, so a second
                        // part of 03 yields 3月汇总 with the leading zero dropped.
                        topRightText = Integer.parseInt(classHours.month.split("-")[1]) + "月汇总";
                        // calculateItemSize must come before initItems, which reads the tags it
                        // writes.
                        calculateItemSize();
                        initItems();
                    }
                    // Also reached for a null response, so a successful emission always removes
                    // the loading layout.
                    ProgressLayoutKt.hideLoading(progressRoot);
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot))
        );
    }


    /**
     * Order matters. Binding comes before initStatusBar and initView, which use bound views, and
     * getData before loadData, which needs teacherApi. The loading layout is shown before the
     * request so onResume can tell a load is still running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        initStatusBar();
        getData();
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.common_retry_view);
        initView();
        loadData();

    }

    /**
     * Reloads on return to this screen, for example from the settings screen; while the loading
     * layout still shows, as it does from onCreate until a response hides it, no second request
     * starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            loadData();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_teacher_achievement_statistics_home;
    }

    /**
     * A card tap opens TeacherAchievementStatisticsActivity only when that card's list has data,
     * passing just a title string; back closes the screen and the right icon opens the settings
     * screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_right, R.id.cv_teach_hour, R.id.cv_teach_count, R.id.cv_consume_class_hour, R.id.cv_consume_amount_by_class_hour, R.id.cv_consume_amount_by_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                TeacherPerfSettingActivity.start(this);
                break;
            case R.id.cv_teach_hour:
                if (classHours != null && !CollectionUtils.isEmpty(classHours.teach_hour)) {
                    TeacherAchievementStatisticsActivity.start(this, "老师授课时长业绩统计");
                }
                break;
            case R.id.cv_teach_count:
                if (classHours != null && !CollectionUtils.isEmpty(classHours.teach_count)) {
                    TeacherAchievementStatisticsActivity.start(this, "老师授课节次业绩统计");
                }
                break;
            case R.id.cv_consume_class_hour:
                if (classHours != null && !CollectionUtils.isEmpty(classHours.consume_class_hour)) {
                    TeacherAchievementStatisticsActivity.start(this, "老师课消业绩统计");
                }
                break;
            case R.id.cv_consume_amount_by_class_hour:
                if (classHours != null && !CollectionUtils.isEmpty(classHours.consume_amount)) {
                    TeacherAchievementStatisticsActivity.start(this, "老师课耗金额统计");
                }
                break;
            case R.id.cv_consume_amount_by_class:
                if (classHours != null && !CollectionUtils.isEmpty(classHours.teach_student_count)) {
                    TeacherAchievementStatisticsActivity.start(this, "老师授课学员人次统计");
                }
                break;
        }
    }

}
