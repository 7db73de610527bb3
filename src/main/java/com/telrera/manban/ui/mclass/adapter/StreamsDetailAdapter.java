/*
 * Binds a class member's stream history into a multi-type list, where each StreamDetailEntity's
 * item type is also the layout it inflates. convert dispatches on that type to fill action rows
 * (join, quit or move-in, with reason, time and operator), sign rows (lesson number or marker,
 * topic, date, consumption and sign-state tags) and drop-out or cancel-drop-out rows. Sign rows
 * read the statistics category set through setCategoryAndNotify, which rebinds every row. They
 * also read a sign state that is computed on first bind and stored on the Sign. Helper methods set
 * the signed icon and student tag from a requested GONE or VISIBLE state, and fill drop-out tip
 * and date views from a Segment's Action.
 */
package com.telrera.manban.ui.mclass.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Segment;
import com.telrera.manban.api.bean.base.Action;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.OperateUser;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ui.mclass.sectionEntries.StreamDetailEntity;

import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.List;

public class StreamsDetailAdapter extends BaseMultiItemQuickAdapter<StreamDetailEntity, BaseViewHolder> {

    // 统计分类：课时、课次、时长、阶段、金额
    private static final String STATISTICS_CATEGORY_FEE = "fee"; // 金额
    /**
     * Values accepted by setCategoryAndNotify; convert compares category against them to decide
     * how a sign row shows its consumed amount.
     */
    private static final String STATISTICS_CATEGORY_LESSON_TIMES = "lesson_times";  // 课次
    private static final String STATISTICS_CATEGORY_CLASS_HOUR = "class_hour";  // 课时
    private static final String STATISTICS_CATEGORY_STAGE = "stage"; // 阶段
    private static final String STATISTICS_CATEGORY_DURATION = "duration"; // 时长

    /**
     * Font for the lesson-number view, created from the assets on the first bound sign row and
     * reused for every later one.
     */
    private Typeface typeface = null;

    /**
     * Statistics category currently shown; while null, sign rows skip the consumption block and
     * leave tv_used_count as the layout or a recycled row left it.
     */
    private String category;

    /**
     * Each layout id is registered as both the item type and its layout, so convert can switch on
     * getItemType() with layout constants. Divider rows match no case in convert and show their
     * layout unchanged.
     */
    public StreamsDetailAdapter(List<StreamDetailEntity> data) {
        super(data);

        addItemType(R.layout.item_lv_stream_detail_action, R.layout.item_lv_stream_detail_action);
        addItemType(R.layout.item_lv_stream_detail_sign, R.layout.item_lv_stream_detail_sign);
        addItemType(R.layout.item_lv_stream_detail_drop_out, R.layout.item_lv_stream_detail_drop_out);
        addItemType(R.layout.item_lv_stream_detail_cancel_drop_out, R.layout.item_lv_stream_detail_cancel_drop_out);
        addItemType(R.layout.item_lv_stream_detail_divider, R.layout.item_lv_stream_detail_divider);

    }

    /**
     * Changing the category alters only how sign rows bind, so the whole list is rebound instead
     * of single items.
     */
    public void setCategoryAndNotify(String statistic) {
        category = statistic;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, StreamDetailEntity item) {
        if (helper == null || item == null)
            return;

        switch (item.getItemType()) {
            case R.layout.item_lv_stream_detail_action:
                Action action = item.getAction();
                if (action == null)
                    return;

                // With BaseViewHolder, setGone(id, true) shows a view and setGone(id, false) hides
                // it with GONE; the same holds for every setGone call below.
                helper.setText(R.id.tv_operate, action.title);
                MClass mClass = action.mClass;
                // The fix button shows only when the class is not of type "1v1" and the entity's
                // other flag is false. Its click is registered so the adapter's child-click
                // listener receives it.
                if (!(mClass != null && mClass.type != null && mClass.type.equals("1v1")) && !item.getOther()) {
                    helper.setGone(R.id.tv_btn_fix, true);
                    helper.addOnClickListener(R.id.tv_btn_fix);
                } else
                    helper.setGone(R.id.tv_btn_fix, false);

                // Collects the operation label, the time and the operator into one log line;
                // "add", "quit" and "move-in" set a label, while "move-out" and unknown types add
                // none and keep the default icon.
                String timeOrOper = "";
                if (!TextUtils.isEmpty(action.type)) {

                    int resIcon = R.drawable.ic_android_black_24dp;

                    switch (action.type) {
                        case "add":
                            resIcon = R.drawable.png_add_class;
                            timeOrOper = "加入";
                            break;
                        case "quit":
                            resIcon = R.drawable.png_quite_class;
                            timeOrOper = "退班";
                            break;
                        case "move-in":
                            resIcon = R.drawable.png_move_in_class;
                            timeOrOper = "转入";
                            break;
                        case "move-out":
                            break;
                    }
                    helper.setImageResource(R.id.iv_tip_icon, resIcon);
                }

                // The reason text is always set but shown only when note is non-empty, so an empty
                // note never shows a bare prefix.
                helper.setText(R.id.tv_opt_note, "原因：" + action.note)
                        .setGone(R.id.tv_opt_note, !TextUtils.isEmpty(action.note));

                // action_time is passed to DateUtils.formatSeconds with a minute-precision
                // pattern; a trailing space separates it from the operator part.
                if (!TextUtils.isEmpty(action.action_time)) {
                    timeOrOper += "时间：" + DateUtils.formatSeconds(action.action_time, "yyyy年MM月dd日 HH:mm") + " ";
                }

                OperateUser operateUser = action.op_user;

                // For a "quit" action with a time and an operator name, the line reads label, then
                // the time part, a space, then the operator part; with neither, only the label is
                // shown.
                if (operateUser != null && !TextUtils.isEmpty(operateUser.name)) {
                    timeOrOper += "操作人：" + action.op_user.name;
                }

                // setVisible hides with INVISIBLE, so an empty log line keeps its space in the
                // row.
                helper.setText(R.id.tv_opt_log, timeOrOper).setVisible(R.id.tv_opt_log, !TextUtils.isEmpty(timeOrOper));

                break;

            case R.layout.item_lv_stream_detail_sign:
                final Sign sign = item.getSign();
                if (sign == null)
                    return;

                // The number-or-marker view is filled only when the lesson has a non-empty type;
                // otherwise it keeps whatever the layout or a recycled row left.
                if (sign.lesson != null && !TextUtils.isEmpty(sign.lesson.type)) {
                    TextView tvTempOrNumber = helper.getView(R.id.tv_temp_or_number);

                    String contentVal = "";

                    if (sign.lesson != null) {
                        if (TextUtils.isEmpty(sign.lesson.lesson_no)) {
                            contentVal = "";
                        } else {
                            contentVal = String.valueOf(sign.lesson.lesson_no);
                        }
                        // The lesson number uses 20sp; the markers below switch to 13sp.
                        tvTempOrNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    }

                    // Priority is shift marker over temporary-class marker over lesson number: a
                    // later non-null check overwrites contentVal and the text size.
                    if (sign.temp_desc != null) { //临时班
                        tvTempOrNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                        contentVal = "临";
                    }

                    if (sign.temp_shift_desc != null) {//调课
                        tvTempOrNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                        contentVal = "调";
                    }

                    if (typeface == null)
                        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/dincondensed_bold.ttf");

                    // An empty contentVal (no lesson number and neither marker) hides the view
                    // with INVISIBLE so the row keeps its alignment.
                    helper.setText(R.id.tv_temp_or_number, contentVal)
                            .setVisible(R.id.tv_temp_or_number, !TextUtils.isEmpty(contentVal))
                            .setTypeface(R.id.tv_temp_or_number, typeface);
                }

                Lesson lesson = sign.lesson;
                if (lesson != null) {
                    helper.setText(R.id.tv_lesson_name, lesson.topic).setGone(R.id.tv_lesson_name, !TextUtils.isEmpty(lesson.topic));
                    // start_time goes to DateUtils.formatSeconds with a date and weekday pattern,
                    // and the date view is hidden when start_time is empty.
                    helper.setText(R.id.tv_time, DateUtils.formatSeconds(lesson.start_time, "yyyy-MM-dd(EEE)")).setGone(R.id.tv_time, !TextUtils.isEmpty(lesson.start_time));

                    if (category != null) {
                        switch (category) { // 展示消耗
                            case STATISTICS_CATEGORY_CLASS_HOUR:
                            case STATISTICS_CATEGORY_FEE:
                                TextView tvUsedCount = (TextView) helper.getView(R.id.tv_used_count);
                                if (tvUsedCount != null) {
                                    // The amount is hidden when the student has not signed, has no
                                    // makeup and used_count is empty or not above zero. Hiding
                                    // with INVISIBLE keeps the column width, so amounts in other
                                    // rows stay aligned.
                                    if (!sign.signed && sign.makeup == null && (TextUtils.isEmpty(sign.used_count) || !(Double.parseDouble(sign.used_count) > 0))) {
                                        tvUsedCount.setVisibility(View.INVISIBLE);
                                    } else {
                                        double usedCount = 0d;
                                        try {
                                            if (!TextUtils.isEmpty(sign.used_count))
                                                usedCount = Double.parseDouble(sign.used_count);
                                        } finally {
                                            if (usedCount > 0d) {
                                                // With used_count "2" and makeup_used_count "1" the
                                                // text is a minus sign with 2 formatted by
                                                // formatDoubleTwoDecimals, followed by the make-up
                                                // part wrapping 1 trimmed to at most 2 decimals.
                                                String source = "-" + DecimalFormatUtils.formatDoubleTwoDecimals(usedCount);
                                                if (!TextUtils.isEmpty(sign.makeup_used_count) && Double.parseDouble(sign.makeup_used_count) > 0d) {
                                                    BigDecimal decimal = new BigDecimal(sign.makeup_used_count);
                                                    source += "(补-" + DecimalFormatUtils.formatDecimalTrimmed(2, decimal) + ")";
                                                }
                                                tvUsedCount.setText(source);
                                            } else {
                                                // With no positive used_count, only the make-up part
                                                // is shown, or empty text when there is no make-up
                                                // amount either.
                                                if (!TextUtils.isEmpty(sign.makeup_used_count) && Double.parseDouble(sign.makeup_used_count) > 0d) {
                                                    BigDecimal decimal = new BigDecimal(sign.makeup_used_count);
                                                    tvUsedCount.setText("(补-" + DecimalFormatUtils.formatDecimalTrimmed(2, decimal) + ")");
                                                } else {
                                                    tvUsedCount.setText("");
                                                }
                                            }
                                            // Reached on every path through this block, so the
                                            // view is visible even when its text is empty.
                                            tvUsedCount.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                break;
                            case STATISTICS_CATEGORY_DURATION:
                                // Duration statistics never show a consumed amount on sign rows.
                                helper.setGone(R.id.tv_used_count, false);
                                break;
                            // Lesson-count and stage statistics leave tv_used_count untouched.
                            case STATISTICS_CATEGORY_LESSON_TIMES:
                            case STATISTICS_CATEGORY_STAGE:
                            default:
                                break;
                        }
                    }
                }

                // The temporary-class name and its tag are set on every sign row, with or without
                // a lesson.
                helper.setText(R.id.tv_temp_class_name, sign.temp_desc).setGone(R.id.tv_temp_class_name, !TextUtils.isEmpty(sign.temp_desc));
                helper.setGone(R.id.tv_temp_tag, sign.have_temp_class);

                // 有课评或有笔记时显示已课评标识或有笔记标识
                helper.setGone(R.id.iv_has_reviewed, sign.reviewed);
                // Each indicator icon shows only when its note or image uri is non-empty.
                helper.setGone(R.id.iv_noted, !TextUtils.isEmpty(sign.note));
                helper.setGone(R.id.iv_handwrited, !TextUtils.isEmpty(sign.handwrite_image_uri));
                helper.setGone(R.id.iv_take_photo, !TextUtils.isEmpty(sign.photo_image_uri));


                // The state is computed once and written back into the Sign, so rebinding the same
                // row reuses it instead of recalculating.
                if (sign.signState == null) {
                    sign.signState = sign.calculateStudentSignState4ClassLesson(false);
                }

                // Each state sets all four outputs: make-up tag, student tag, no-make-up tag and
                // signed icon. Only NotSigned may show the student tag, only NotMakeUp shows the
                // no-make-up tag, the two MakeUp states show the make-up tag, and HasSigned,
                // HasMakeUp and MakeUpHasComplete show the signed icon.
                switch (sign.signState) {
                    case HasSigned:
                        helper.setGone(R.id.tv_make_up_tag, false);
                        tvTagVisibility(helper, sign.tag, View.GONE);
                        helper.setGone(R.id.tv_no_make_up_tag, false);
                        tvSignedVisibility(helper, sign.signState, View.VISIBLE);
                        break;
                    case NotSigned:
                        helper.setGone(R.id.tv_make_up_tag, false);
                        tvTagVisibility(helper, sign.tag, View.VISIBLE);
                        helper.setGone(R.id.tv_no_make_up_tag, false);
                        tvSignedVisibility(helper, sign.signState, View.GONE);
                        break;
                    case HasMakeUp:
                        // 当状态为已签补课的时候，显示已签
                        helper.setGone(R.id.tv_make_up_tag, false);
                        tvTagVisibility(helper, sign.tag, View.GONE);
                        helper.setGone(R.id.tv_no_make_up_tag, false);
                        tvSignedVisibility(helper, sign.signState, View.VISIBLE);
                        break;
                    case NotMakeUp:
                        helper.setGone(R.id.tv_make_up_tag, false);
                        tvTagVisibility(helper, sign.tag, View.GONE);
                        helper.setGone(R.id.tv_no_make_up_tag, true);
                        tvSignedVisibility(helper, sign.signState, View.GONE);
                        break;
                    case MakeUpHasComplete:
                        helper.setGone(R.id.tv_make_up_tag, true);
                        tvTagVisibility(helper, sign.tag, View.GONE);
                        helper.setGone(R.id.tv_no_make_up_tag, false);
                        tvSignedVisibility(helper, sign.signState, View.VISIBLE);
                        break;
                    case MakeUpNotComplete:
                        helper.setGone(R.id.tv_make_up_tag, true);
                        tvTagVisibility(helper, sign.tag, View.GONE);
                        helper.setGone(R.id.tv_no_make_up_tag, false);
                        tvSignedVisibility(helper, sign.signState, View.GONE);
                        break;
                }
                break;
            case R.layout.item_lv_stream_detail_drop_out:
                convertDropOutDo(helper,item);
                break;
            case R.layout.item_lv_stream_detail_cancel_drop_out:
                convertDropOutCancel(helper,item);
                break;
        }

    }

    /**
     * Cancel rows expect the cancel segment at index 0 and the original drop-out at index 1; a
     * null at either index leaves the whole row unbound.
     */
    private void convertDropOutCancel(BaseViewHolder helper,StreamDetailEntity item) {
        List<Segment> segmentDropOuts = item.getSegmentDropOuts();
        Segment  cancelSegment = segmentDropOuts.get(0);
        if(cancelSegment==null) return;
        Segment dropOut = segmentDropOuts.get(1);
        if(dropOut==null) return;


        dropItemInflate(helper, cancelSegment, R.id.tvCancelDropOutTip, R.id.tvCancelDropOutTime);
        dropItemInflate(helper, dropOut, R.id.tvDropOutTip,  R.id.tvDropOutTime);

    }

    /**
     * A drop-out row binds a single segment into the same tip and time views that cancel rows use
     * for their second segment.
     */
    private void convertDropOutDo(BaseViewHolder helper,StreamDetailEntity item) {
        Segment segmentDropOutDo = item.getSegmentDropOutDo();
        if(segmentDropOutDo==null)return;
        dropItemInflate(helper, segmentDropOutDo, R.id.tvDropOutTip, R.id.tvDropOutTime);
    }

    /**
     * Sets the tip from the action title and then a day-precision date. Without an action nothing
     * is set, and without action_time only the title is updated.
     */
    private void dropItemInflate(BaseViewHolder helper,Segment segment,int droptipId, int tvDropOutTimeId) {
        Action action = segment.getAction();

        if(action==null)return;
        helper.setText(droptipId,action.title);
        String action_time = action.action_time;

        if(action_time==null)return;

        helper.setText(tvDropOutTimeId, DateUtils.formatSeconds(action_time, "yyyy年MM月dd日"));
    }

    /**
     * vStatus should be View.GONE or View.VISIBLE; any other value is logged and the icon is
     * hidden.
     */
    private void tvSignedVisibility(BaseViewHolder helper, SignState signState, int vStatus) {
        switch (vStatus) {
            case View.GONE:
                helper.setGone(R.id.iv_signed, false);
                break;
            case View.VISIBLE:
                int resDraw = signState == SignState.HasMakeUp ? R.drawable.ic_tip_sign_64_f99a3f : R.drawable.ic_tip_sign_64_4688f1;     // 已签：补签和正常签到颜色不一致

                DrawableUtils instance = DrawableUtils.INSTANCE;

                // A vector drawable that fails to load hides the icon rather than showing an empty
                // image.
                VectorDrawableCompat drawable = DrawableUtils.loadVectorDrawable(mContext, resDraw);
                if (drawable != null) {
                    helper.setImageDrawable(R.id.iv_signed, drawable);
                    helper.setGone(R.id.iv_signed, true);
                } else {
                    helper.setGone(R.id.iv_signed, false);
                    Logger.i("svg load failed");
                }
                break;
            default:
                Logger.e("异常标记，内容不予展示");
                helper.setGone(R.id.iv_signed, false);

        }
    }

    /**
     * 展示标签
     */
    private void tvTagVisibility(BaseViewHolder helper, String content, int vStatus) {
        // A VISIBLE request still hides the tag when content is empty, so an empty tag never
        // shows.
        switch (vStatus) {
            case View.GONE:
                helper.setGone(R.id.tv_tag, false);
                break;
            case View.VISIBLE:
                if (TextUtils.isEmpty(content)) {
                    helper.setGone(R.id.tv_tag, false);
                } else {
                    helper.setText(R.id.tv_tag, content).setGone(R.id.tv_tag, true);
                }
                break;

            default:
                Logger.e("异常标记，内容不予展示");
                helper.setGone(R.id.tv_tag, false);

        }
    }


}
