/*
 * Turns a student's cards into a flat list of typed rows for a multi-type list, then binds each
 * row and routes its taps. filterInitList, initList and refreshData each walk the cards and emit
 * rows in groups: an entry for the card, entries for its bound streams, and either a
 * create-package entry or a trailing card entry, with the first and last entry of each group
 * flagged. convert reads the row type and these group flags to set text, shadows and margins, and
 * itemClick sends each row type to a screen or to a caller-supplied callback. The card snapshot in
 * the list field, studentID and each card's isUpdate flag are shared state. refreshData rebuilds
 * rows from the snapshot that filterInitList or initList stored, so one of those must run first,
 * and setStudent must be called before building or tapping rows that read the student.
 */
package com.telrera.manban.ui.me.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.activity.StreamDetailActivity;
import com.telrera.manban.ui.me.activity.SelectCardTypeForBindActivity;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbUnNeedRenew;
import com.telrera.manban.ui.me.sectionEntries.CardRecordEntry;

import java.util.ArrayList;
import java.util.List;

public class CardRecordAdapter extends BaseMultiItemQuickAdapter<CardRecordEntry, BaseViewHolder> {

    /**
     * Snapshot of the cards passed to the last filterInitList or initList call; refreshData
     * rebuilds every row from it.
     */
    private ArrayList<StudentCard> list = new ArrayList<>();

    /**
     * Params last handed out by getLTRParam and getLRParam; each call replaces them with a fresh
     * instance, so every row view gets its own params object.
     */
    private LinearLayout.LayoutParams paramLTR;// pos first
    private LinearLayout.LayoutParams paramLR;
    /**
     * Host activity used to start screens for a result; the class-assignment and card routes in
     * itemClick skip the launch when it is null.
     */
    private Activity activity;
    /**
     * Set through setStudent; its id is passed when opening a class, and its pause flag is read
     * while building rows for in-progress cards.
     */
    private Student student;
    /**
     * When set, replaces the built-in card detail launch for card rows in itemClick.
     */
    private CardRecordThemeItemClick cardRecordThemeItemClick;
    /**
     * When set, replaces the built-in class selection launch for class-assignment and
     * continue-record rows.
     */
    private CardRecordClassAssignmentItemClick cardRecordClassAssignmentItemClick;
    /**
     * Cached pixel size of the 15dp dimension; -1 means it has not been read yet.
     */
    private int dp_15 = -1;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Student id from the last list build, handed to create-package entries; refreshData reuses
     * it, so it stays -1 until filterInitList or initList runs.
     */
    private int studentID = -1;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public CardRecordAdapter(List<CardRecordEntry> data, Activity activity) {
        // Passes a null listener, so the adapter routes both row taps and child-view taps through
        // its own itemClick.
        this(data, activity, null);
    }

    // 对组class
    private static final int ITEM_VIEW_TYPE_CLASS_ASSIGNMENT = 0x1234;

    // 每个班级信息
    private static final int ITEM_VIEW_TYPE_CLASS_NORMAL = 0x1235;

    // 创建课包 仅限于仅剩课包存在
    private static final int ITEM_VIEW_TYPE_CREATE_PKG = 0x1236;

    // 销售课包 或者 有效期卡
    private static final int ITEM_VIEW_TYPE_HAS_AGENT_CARD = 0x1237;

    // 销售课包 或者 有效期卡里面的继续学习要学的班级
    private static final int ITEM_VIEW_TYPE_HAS_AGENT_CARD_RECORD_CLASS = 0x1238;

    // 已结束班级数量，点击展开或隐藏
    private static final int ITEM_VIEW_TYPE_FINISHED_CLASSES_COUNT = 0x1239;


    /**
     * Registers one layout per row type, then wires clicks. With no listener, row taps and taps on
     * child views registered through addOnClickListener in convert both go to itemClick. With a
     * listener, both go to that listener instead, so itemClick, the expand toggle and the
     * callbacks set later are never reached.
     */
    public CardRecordAdapter(List<CardRecordEntry> data, Activity activity, BaseQuickAdapter.OnItemClickListener listener) {
        super(data);
        this.activity = activity;
        addItemType(ITEM_VIEW_TYPE_CLASS_ASSIGNMENT, R.layout.item_lv_card_record_class_assignment_item);
        addItemType(ITEM_VIEW_TYPE_CLASS_NORMAL, R.layout.item_lv_card_record_class_normal_item);
        addItemType(ITEM_VIEW_TYPE_HAS_AGENT_CARD_RECORD_CLASS, R.layout.item_lv_card_record_class_normal_item_with_continue_record_class);
        addItemType(ITEM_VIEW_TYPE_CREATE_PKG, R.layout.item_lv_card_record_create_card_header);
        addItemType(ITEM_VIEW_TYPE_HAS_AGENT_CARD, R.layout.item_lv_card_record_theme_header);
        addItemType(ITEM_VIEW_TYPE_FINISHED_CLASSES_COUNT, R.layout.item_lv_card_record_close_and_deleted_classes_count);
        if (listener == null) {
            setOnItemClickListener((adapter, view, position) -> {
                itemClick(adapter, view, position);
            });
            setOnItemChildClickListener((adapter, view, position) -> {
                itemClick(adapter, view, position);
            });
        } else {
            setOnItemClickListener(listener);
            setOnItemChildClickListener((adapter, view, position) -> {
                listener.onItemClick((BaseQuickAdapter<?, ?>) adapter, view, position);
            });
        }
    }

    /**
     * Binds one recycled row by its type. Views are reused, so each show or hide below sets the
     * state explicitly rather than relying on the layout default. Types that carry only a button
     * just register it as a child click target, so the tap reaches itemClick or the listener.
     */
    @Override
    protected void convert(BaseViewHolder holder, CardRecordEntry item) {
        if (item == null) return;

        switch (item.getItemType()) {
            case ITEM_VIEW_TYPE_CLASS_ASSIGNMENT:
                // Only the button is registered; the rest of this row comes from its layout.
                holder.addOnClickListener(R.id.tv_btn);
                break;
            case ITEM_VIEW_TYPE_CLASS_NORMAL:
                BindStream bindStream = item.getBindStream();
                // Without a stream the row keeps whatever the recycled view last showed.
                if (bindStream == null) return;

                // 班级名称和状态
                if (bindStream.current_class != null) {
                    // Builds the class name with a status suffix. A quit stream colours the name
                    // dark and adds a red quit suffix. Otherwise a deleted class gets a faded name
                    // and a faded red suffix, and a closed class has its suffix appended first, so
                    // one faded colour covers name and suffix together. Quit is checked first, so
                    // a quit stream in a deleted class shows only the quit suffix.
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    if (bindStream.current_class.name != null)
                        ssb.append(bindStream.current_class.name);

                    if (bindStream.last_action_type != null && bindStream.last_action_type.equals("quit")) {
                        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        int start = ssb.length();
                        ssb.append("（已退班）");
                        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorff5656)), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        if (bindStream.current_class.deleted) {
                            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            int start = ssb.length();
                            ssb.append("（已删除）");
                            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80FF5656)), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (bindStream.current_class.closed) {
                            ssb.append("(已完结)");
                            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color80222222)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                    ((TextView) holder.getView(R.id.tv_class_name)).setText(ssb);
                    // In this holder, setGone takes a visibility flag where true means shown. The
                    // name is hidden only when neither a name nor a suffix was added, for example
                    // an open class with a null name.
                    holder.setGone(R.id.tv_class_name, ssb.length() != 0);
                } else {
                    holder.setGone(R.id.tv_class_name, false);
                }

                // Progress text is shown only when it is non-empty.
                holder.setText(R.id.tv_itp, bindStream.progress_desc).setGone(R.id.tv_itp, !TextUtils.isEmpty(bindStream.progress_desc));
                holder.setGone(R.id.iv_top_divider, item.isTopDividerVisible());

                View view = holder.getView(R.id.ll_root);
                // Picks the shadow from the row's place in its group so consecutive rows draw as
                // one card. A row that is both first and last gets the full shadow, first-only is
                // open at the bottom, last-only closes the bottom, and middle rows have side
                // shadows only. Only the first row gets the 15dp top margin.
                if (item.isGroupFirst()) {
                    if (item.isGroupLast()) {
                        view.setBackgroundResource(R.drawable.png9_shadow_4dp_80dddcdc_5px);
                    } else {
                        view.setBackgroundResource(R.drawable.png9_shadow_4dp_left_right_top_80dddcdc);
                    }
                    view.setLayoutParams(getLTRParam());
                } else {
                    if (item.isGroupLast()) {// 最后一个元素
                        view.setBackgroundResource(R.drawable.png9_shadow_4dp_left_right_bottom_80dddcdc);
                    } else {
                        view.setBackgroundResource(R.drawable.png9_shadow_4dp_left_right_80dddcdc);
                    }
                    view.setLayoutParams(getLRParam());
                }
                break;
            case ITEM_VIEW_TYPE_HAS_AGENT_CARD_RECORD_CLASS:
                // Lists the classes the entry reports as bound, behind a label, and registers both
                // continue controls as child click targets.
                holder.setText(R.id.tv_class_names, "所在班：" + item.getHasBindClassNames());
                holder.addOnClickListener(R.id.tv_continue_record_class).addOnClickListener(R.id.tl_continue_record_class);
                break;
            case ITEM_VIEW_TYPE_HAS_AGENT_CARD:
                StudentCard studentCard = item.getStudentCard();
                if (studentCard == null) return;
                // The balance text is set before the card type is checked, so it still shows when
                // card_type is null and the rest of the row is skipped.
                initCardName(holder.getView(R.id.tv_card_remain), studentCard);// 卡内余额和提醒
                CardType cardType = studentCard.card_type;
                if (cardType == null) return;
                holder.setText(R.id.tv_card_name, cardType.name).setGone(R.id.tv_card_name, !TextUtils.isEmpty(studentCard.card_type.name));// 卡名

                // An unknown category yields null and hides the label; a known one supplies both
                // the text and its two-corner background.
                CardType.CategoryDetail categoryEnum = CardType.getCategoryEnum(studentCard.card_type.category);// 卡类别
                if (categoryEnum == null) {
                    holder.setGone(R.id.textView, false);
                } else {
                    holder.setText(R.id.textView, categoryEnum.desc).setBackgroundRes(R.id.textView, categoryEnum._twoCornerBgDrawableID).setGone(R.id.textView, !TextUtils.isEmpty(categoryEnum.desc));
                }

                // A card that ends its group gets all corners rounded; otherwise only the top is
                // rounded, so the stream rows below continue the same card.
                if (item.isGroupLast()) {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.shape_bg_bec5d2_to_a1abc1_to_8a95b2_corner_8dp);
                } else {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.shape_bg_bec5d2_to_a1abc1_to_8a95b2_top_corner_8dp);
                }

                break;
            case ITEM_VIEW_TYPE_CREATE_PKG:
                holder.addOnClickListener(R.id.tv_btn);
                break;
            case ITEM_VIEW_TYPE_FINISHED_CLASSES_COUNT:
                View subRootView = holder.getView(R.id.ll_root);
                // This row always takes the middle-row look, side shadow and side margins, and
                // these are set before the card check, so a recycled view drops any first-row top
                // margin even when the card is missing.
                subRootView.setBackgroundResource(R.drawable.png9_shadow_4dp_left_right_80dddcdc);
                subRootView.setLayoutParams(getLRParam());

                TextView tvFinishAndCloseClassesCount = holder.getView(R.id.tvFinishAndCloseClassesCount);
                StudentCard card = item.getStudentCard();
                if (card == null) return;
                if (!CollectionUtils3.isEmpty(card.bind_streams)) {
                    // Ended classes are the bound streams minus the normal ones from
                    // getFilterNormalStreams. With 5 bound and 3 normal, the count is 2. When none
                    // have ended, or nothing is bound, the whole line is hidden.
                    if (card.bind_streams.size() - card.getFilterNormalStreams().size() == 0) {
                        tvFinishAndCloseClassesCount.setVisibility(View.GONE);
                    } else {
                        tvFinishAndCloseClassesCount.setVisibility(View.VISIBLE);
                        if (!CollectionUtils3.isEmpty(card.bind_streams)) {
                            // With the entry's divider flag set, the row shows the ended count
                            // with a right arrow; otherwise it shows the hide-ended-classes text
                            // with no drawable. itemClick flips this flag when the row is tapped.
                            if (item.isItemFinishCountDividerVisible()) {
                                tvFinishAndCloseClassesCount.setText(card.bind_streams.size() - card.getFilterNormalStreams().size() + "个班级已结束");

                                Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.ic_right_with_right_border_12_bfbfbf);
                                // setCompoundDrawables draws a drawable only within its bounds, so
                                // the bounds are set to its minimum size first.
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

                                tvFinishAndCloseClassesCount.setCompoundDrawables(null, null, rightDrawable, null);
                            } else {
                                tvFinishAndCloseClassesCount.setText("隐藏结束的班级");
                                tvFinishAndCloseClassesCount.setCompoundDrawables(null, null, null, null);
                            }
                        }
                        break;
                    }
                } else {
                    tvFinishAndCloseClassesCount.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Reads the 15dp dimension in pixels on first use and caches it, so later calls skip the
     * resource lookup.
     */
    private int dp15() {
        if (dp_15 == -1) {
            dp_15 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_15);
        }
        return dp_15;
    }

    private LinearLayout.LayoutParams getLRParam() {
        // A new full-width, wrap-height instance on each call, with 15dp side margins and no top
        // margin; used for rows after the first of a group.
        paramLR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramLR.setMargins(dp15(), 0, dp15(), 0);
        return paramLR;
    }

    private LinearLayout.LayoutParams getLTRParam() {
        // Same as getLRParam plus a 15dp top margin, which spaces each group from the one above
        // it.
        paramLTR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramLTR.setMargins(dp15(), dp15(), dp15(), 0);
        return paramLTR;
    }

    /**
     * Fills the balance text: card_remain in bold at 16dp, then card_remain_note after a space at
     * 13dp in the color50ffffff colour. The builder is kept as the view's tag and cleared on each
     * bind, so a recycled row reuses one builder. When both values are null the text is empty and
     * the view is hidden.
     */
    private void initCardName(TextView tvRemain, StudentCard studentCard) {
        if (tvRemain == null) return;
        SpannableStringBuilder ssb = null;
        Object tag = tvRemain.getTag();
        if (tag == null) {
            ssb = new SpannableStringBuilder();
            tvRemain.setTag(ssb);
        } else {
            ssb = (SpannableStringBuilder) tag;
        }
        ssb.clear();

        if (studentCard.card_remain != null) {
            ssb.append(studentCard.card_remain);
            ssb.setSpan(new AbsoluteSizeSpan(16, true), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Taken after the balance so the note's size and colour spans start at the separating
        // space. With a balance of "12" and a note of "left", the note spans cover 2 to 7 and
        // leave the bold balance untouched.
        int remainNoteStart = ssb.length();
        if (studentCard.card_remain_note != null) {
            ssb.append("").append(" ").append(studentCard.card_remain_note);
            ssb.setSpan(new AbsoluteSizeSpan(13, true), remainNoteStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color50ffffff)), remainNoteStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvRemain.setText(ssb);
        tvRemain.setVisibility(ssb.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Routes a tap on a row or on a registered child view by row type; positions past the end of
     * mData are ignored.
     */
    private void itemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= mData.size()) return;
        CardRecordEntry item = mData.get(position);
        if (item == null) return;
        switch (item.getItemType()) {
            // Continue-record and class-assignment rows share one route. A caller callback wins;
            // otherwise the class selection screen opens for a result with request code 39. That
            // launch needs the card, the activity and the student, and the tap does nothing if any
            // of them is missing.
            case ITEM_VIEW_TYPE_HAS_AGENT_CARD_RECORD_CLASS:
            case ITEM_VIEW_TYPE_CLASS_ASSIGNMENT:
                if (cardRecordClassAssignmentItemClick == null) {
                    if (item.getStudentCard() == null || activity == null || student == null)
                        return;
                    SelClassByStuActivity.startForResult(activity, item.getStudentCard(), student, 39);
                } else {
                    cardRecordClassAssignmentItemClick.onClick(item);
                }
                break;
            case ITEM_VIEW_TYPE_CLASS_NORMAL:
                BindStream bindStream = item.getBindStream();
                if (bindStream == null || bindStream.current_class == null || student == null)
                    return;
                // Opens the class detail with the class id, the student id and the bound stream
                // id; a missing stream, class or student makes the tap do nothing.
                StreamDetailActivity.start(mContext, bindStream.current_class.id, student.id, bindStream.id);
                break;
            case ITEM_VIEW_TYPE_CREATE_PKG:
                BindStream streamFromCreatePkgItem = item.getBindStream();
                // Entries that carry no stream ignore the tap; otherwise card type selection
                // starts for that stream with request code 54.
                if (streamFromCreatePkgItem == null) return;

                // 绑定已有卡
                SelectCardTypeForBindActivity.startForResult(activity, streamFromCreatePkgItem.id, student, 54);
                break;
            case ITEM_VIEW_TYPE_HAS_AGENT_CARD:
                // Card rows open the card detail by card id unless a theme callback was set.
                if (cardRecordThemeItemClick == null) {
                    if (activity != null && item.getStudentCard() != null) {
                        StuCardDetailActivitySbUnNeedRenew.Companion.start(activity, item.getStudentCard().id);
                    }
                } else {
                    cardRecordThemeItemClick.onClick(item);
                }
                break;
            case ITEM_VIEW_TYPE_FINISHED_CLASSES_COUNT:
                StudentCard studentCard = item.getStudentCard();
                if (studentCard == null) return;
                // Toggles how this card is listed. The card's isUpdate flag is the state that
                // lasts, because refreshData builds new entries from the card snapshot. With
                // isUpdate true every bound stream is listed; with false only the normal ones are.
                if (item.isItemFinishCountDividerVisible()) {// 展开
                    item.setItemFinishCountDividerVisible(false);
                    studentCard.isUpdate = true;
                } else {
                    studentCard.isUpdate = false;
                    item.setItemFinishCountDividerVisible(true);
                }
                // Passing mData rebuilds the adapter's own data list in place, and the full notify
                // follows because the number of rows changes.
                refreshData(mData);
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Forwards dispose to the bottom menu dialog when one exists.
     */
    public void dispose() {
        if (bottomMenuDialog != null) {
            bottomMenuDialog.dispose();
        }
    }


    /**
     * Builds the initial rows, listing only the streams returned by getFilterNormalStreams and
     * ending most groups with a trailing card entry built with true. The cards are copied into the
     * list field and studentID is saved, so refreshData can rebuild from them later. Rows are
     * collected in a local list and swapped into mData at the end; null data leaves mData empty.
     */
    public void filterInitList(@Nullable List<StudentCard> data, @NonNull List<CardRecordEntry> mData, int studentID) {
        this.studentID = studentID;

        ArrayList<CardRecordEntry> list = new ArrayList<CardRecordEntry>();
        if (data != null) {
            // 分组
            this.list.clear();
            this.list.addAll(data);
            for (StudentCard item : data) {
                // With no card type, only the first normal stream is used; a card with no normal
                // streams shows a toast and adds no rows.
                if (item.card_type == null) {/*仅剩课包 存在这种情况*/
                    if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {
                        ToastUtils2.showToast("\u5185\u90e8\u9519\u8bef", mContext);
                        continue;
                    }
                    BindStream bindStream = item.getFilterNormalStreams().get(0);
                    // A quit or closed stream becomes one standalone row flagged first and last.
                    // Otherwise the group is a create-package entry, the stream entry and a
                    // trailing card entry, and only the trailing entry is flagged last.
                    if ("quit".equals(bindStream.last_action_type) || bindStream.current_class.closed) {// 继续到班级
                        CardRecordEntry cardRecordEntry;
                        list.add(cardRecordEntry = new CardRecordEntry(bindStream, false));
                        cardRecordEntry.setGroupLast(true);
                        cardRecordEntry.setGroupFirst(true);
                    } else {
                        list.add(new CardRecordEntry(studentID, bindStream));// 创建课包
                        list.add(new CardRecordEntry(bindStream, true));// 进入班级
                        list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                        list.get(list.size() - 1).setGroupLast(true);
                    }
                } else {// 有当次课包
                    list.add(new CardRecordEntry(item));
                    // A typed card always starts with its own entry; status must be non-null here
                    // because equals is called on it.
                    if (item.status.equals("terminated")) {// 当次学段完结
                        if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {// 没有正常的班级
                            // Terminated with no normal streams: the trailing entry is flagged
                            // both first and last, while the card entry above keeps its defaults.
                            list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupFirst(true);
                            list.get(list.size() - 1).setGroupLast(true);
                        } else {// 有正常的班级
                            list.get(list.size() - 1).setGroupFirst(true);
                            list.get(list.size() - 1).setGroupLast(false);
                            // Stream entries get false for the first stream and true for the rest;
                            // with three streams that is false, true, true.
                            for (int i = 0; i < item.getFilterNormalStreams().size(); i++) {
                                BindStream bindStream = item.getFilterNormalStreams().get(i);
                                list.add(new CardRecordEntry(bindStream, i != 0));
                            }
                            list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    } else {// 当前学段进行中
                        // In progress with no normal streams: if any stream was ever bound, or the
                        // student is paused, only a trailing entry is added as a one-row group and
                        // the loop moves on. Otherwise the card entry opens a group followed by a
                        // create-package entry. student must already be set when this branch runs.
                        if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {// 当次课包没有正常的班级
                            if (!CollectionUtils3.isEmpty(item.bind_streams)) {
                                list.add(new CardRecordEntry(item, true));// 跳到列表第2页，继续学习 （去分班，去分流页面的 支付 结课 退班）
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                                continue;
                            }
                            if (student.pause != null && student.pause) {
                                list.add(new CardRecordEntry(item, true));// 跳到列表第2页，继续学习 （去分班，去分流页面的 支付 结课 退班）
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                                continue;
                            }
                            list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                            list.add(new CardRecordEntry(studentID, item));// 创建课包
                        } else {// 当次课包有正常的班级
                            // Same stream numbering as the terminated case, followed by a trailing
                            // entry that closes the group.
                            for (int i = 0; i < item.getFilterNormalStreams().size(); i++) {
                                BindStream bindStream = item.getFilterNormalStreams().get(i);
                                list.add(new CardRecordEntry(bindStream, i != 0));
                            }
                            list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    }
                }
            }
        }
        mData.clear();
        mData.addAll(list);
    }

    /**
     * Builds rows from every bound stream instead of the filtered ones, and adds no trailing card
     * entry. Terminated cards list all their streams under the card entry. In-progress cards with
     * no streams get a create-package entry unless the student is paused. Like filterInitList, it
     * snapshots the cards and studentID for refreshData.
     */
    public void initList(@Nullable List<StudentCard> data, @NonNull List<CardRecordEntry> mData, int studentID) {
        this.studentID = studentID;

        ArrayList<CardRecordEntry> list = new ArrayList<CardRecordEntry>();
        if (data != null) {
            // 分组
            this.list.clear();
            this.list.addAll(data);
            for (StudentCard item : data) {
                if (item.card_type == null) {/*仅剩课包 存在这种情况*/
                    // With no card type the first bound stream decides the rows; a card with no
                    // bound streams shows a toast and is skipped.
                    if (CollectionUtils3.isEmpty(item.bind_streams)) {
                        ToastUtils2.showToast("\u5185\u90e8\u9519\u8bef", mContext);
                        continue;
                    }
                    BindStream bindStream = item.bind_streams.get(0);
                    if ("quit".equals(bindStream.last_action_type) || bindStream.current_class.closed) {// 继续到班级
                        list.add(new CardRecordEntry(bindStream, false));
                        list.get(list.size() - 1).setGroupLast(true).setGroupFirst(true);
                    } else {
                        list.add(new CardRecordEntry(studentID, bindStream));// 创建课包
                        list.add(new CardRecordEntry(bindStream, true));// 进入班级
                        list.get(list.size() - 1).setGroupLast(true);
                    }
                } else {// 有当次课包
                    list.add(new CardRecordEntry(item));
                    if (item.status.equals("terminated")) {// 当次学段完结
                        // A terminated card with no bound streams is a one-row group made of the
                        // card entry alone.
                        if (CollectionUtils3.isEmpty(item.bind_streams)) {// 从来没有绑定过班级
                            list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                        } else {// 绑定过班级
                            list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                            for (int i = 0; i < item.bind_streams.size(); i++) {
                                BindStream bindStream = item.bind_streams.get(i);
                                list.add(new CardRecordEntry(bindStream, i != 0));
                            }
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    } else {// 当前学段进行中
                        if (CollectionUtils3.isEmpty(item.bind_streams)) {// 当次课包从来没有绑定过班级
                            // A paused student's card with no streams stays a one-row group
                            // without a create-package entry.
                            if (student.pause != null && student.pause) {
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                                continue;
                            }
                            list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                            list.add(new CardRecordEntry(studentID, item));// 创建课包
                        } else {// 当次课包至少绑定过一次班级了
                            for (int i = 0; i < item.bind_streams.size(); i++) {
                                BindStream bindStream = item.bind_streams.get(i);
                                list.add(new CardRecordEntry(bindStream, i != 0));
                            }
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    }
                }
            }
        }
        mData.clear();
        mData.addAll(list);
    }

    /**
     * Rebuilds rows from the card snapshot and decides per card by isUpdate. Cards with isUpdate
     * set list every bound stream and end with a trailing entry built with false. All other cards
     * follow the same rules as filterInitList, with trailing entries built with true. studentID
     * from the last build is reused.
     */
    public void refreshData(@NonNull List<CardRecordEntry> mData) {
        ArrayList<CardRecordEntry> list = new ArrayList<CardRecordEntry>();
        if (this.list != null) {
            // 分组
            for (StudentCard item : this.list) {
                if (item.isUpdate) {
                    // With no card type, the first bound stream decides. A quit or closed stream
                    // gives the stream entry plus a trailing entry flagged first and last.
                    // Otherwise the group is a create-package entry, the stream entry and a
                    // trailing entry.
                    if (item.card_type == null) {/*仅剩课包 存在这种情况*/
                        if (CollectionUtils3.isEmpty(item.bind_streams)) {
                            ToastUtils2.showToast("\u5185\u90e8\u9519\u8bef", mContext);
                            continue;
                        }
                        BindStream bindStream = item.bind_streams.get(0);
                        if ("quit".equals(bindStream.last_action_type) || bindStream.current_class.closed) {// 继续到班级
                            list.add(new CardRecordEntry(bindStream, false));
                            list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupLast(true);
                            list.get(list.size() - 1).setGroupFirst(true);
                        } else {
                            list.add(new CardRecordEntry(studentID, bindStream));// 创建课包
                            list.add(new CardRecordEntry(bindStream, true));// 进入班级
                            list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    } else {// 有当次课包
                        list.add(new CardRecordEntry(item));
                        if (item.status.equals("terminated")) {// 当次学段完结
                            // Terminated with no bound streams: the trailing entry alone is
                            // flagged first and last after the card entry.
                            if (CollectionUtils3.isEmpty(item.bind_streams)) {// 从来没有绑定过班级
                                list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupFirst(true);
                                list.get(list.size() - 1).setGroupLast(true);
                            } else {// 绑定过班级
                                list.get(list.size() - 1).setGroupFirst(true);
                                list.get(list.size() - 1).setGroupLast(false);
                                // Every bound stream is listed, numbered false for the first and
                                // true for the rest, and a trailing entry closes the group.
                                for (int i = 0; i < item.bind_streams.size(); i++) {
                                    BindStream bindStream = item.bind_streams.get(i);
                                    list.add(new CardRecordEntry(bindStream, i != 0));
                                }
                                list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupLast(true);
                            }
                        } else {// 当前学段进行中
                            if (CollectionUtils3.isEmpty(item.bind_streams)) {// 当次课包从来没有绑定过班级
                                // With nothing bound, a paused student gets only a trailing
                                // one-row group; otherwise the card entry opens a group followed
                                // by a create-package entry.
                                if (student.pause != null && student.pause) {
                                    list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                                    list.get(list.size() - 1).setGroupFirst(true);
                                    list.get(list.size() - 1).setGroupLast(true);
                                } else {
                                    list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                                    list.add(new CardRecordEntry(studentID, item));// 创建课包
                                }
                            } else {// 当次课包至少绑定过一次班级了
                                for (int i = 0; i < item.bind_streams.size(); i++) {
                                    BindStream bindStream = item.bind_streams.get(i);
                                    list.add(new CardRecordEntry(bindStream, i != 0));
                                }
                                list.add(new CardRecordEntry(item, false));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupLast(true);
                            }
                        }
                    }
                } else {
                    // Cards without isUpdate go through the same steps as filterInitList, so they
                    // match the rows first built for them.
                    if (item.card_type == null) {/*仅剩课包 存在这种情况*/
                        if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {
                            ToastUtils2.showToast("\u5185\u90e8\u9519\u8bef", mContext);
                            continue;
                        }
                        BindStream bindStream = item.getFilterNormalStreams().get(0);
                        if ("quit".equals(bindStream.last_action_type) || bindStream.current_class.closed) {// 继续到班级
                            list.add(new CardRecordEntry(bindStream, false));
                            list.get(list.size() - 1).setGroupLast(true).setGroupFirst(true);
                        } else {
                            list.add(new CardRecordEntry(studentID, bindStream));// 创建课包
                            list.add(new CardRecordEntry(bindStream, true));// 进入班级
                            list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                            list.get(list.size() - 1).setGroupLast(true);
                        }
                    } else {// 有当次课包
                        list.add(new CardRecordEntry(item));
                        if (item.status.equals("terminated")) {// 当次学段完结
                            if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {// 没有正常的班级
                                list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                            } else {// 有正常的班级
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                                for (int i = 0; i < item.getFilterNormalStreams().size(); i++) {
                                    BindStream bindStream = item.getFilterNormalStreams().get(i);
                                    list.add(new CardRecordEntry(bindStream, i != 0));
                                }
                                list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupLast(true);
                            }
                        } else {// 当前学段进行中
                            if (CollectionUtils3.isEmpty(item.getFilterNormalStreams())) {// 当次课包没有正常的班级
                                if (!CollectionUtils3.isEmpty(item.bind_streams)) {
                                    list.add(new CardRecordEntry(item, true));// 跳到列表第2页，继续学习 （去分班，去分流页面的 支付 结课 退班）
                                    list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                                    continue;
                                }
                                if (student.pause != null && student.pause) {
                                    list.add(new CardRecordEntry(item, true));// 跳到列表第2页，继续学习 （去分班，去分流页面的 支付 结课 退班）
                                    list.get(list.size() - 1).setGroupFirst(true).setGroupLast(true);
                                    continue;
                                }
                                list.get(list.size() - 1).setGroupFirst(true).setGroupLast(false);
                                list.add(new CardRecordEntry(studentID, item));// 创建课包
                            } else {// 当次课包有正常的班级
                                for (int i = 0; i < item.getFilterNormalStreams().size(); i++) {
                                    BindStream bindStream = item.getFilterNormalStreams().get(i);
                                    list.add(new CardRecordEntry(bindStream, i != 0));
                                }
                                list.add(new CardRecordEntry(item, true));// 跳到列表第2页
                                list.get(list.size() - 1).setGroupLast(true);
                            }
                        }
                    }
                }
            }
        }
        mData.clear();
        mData.addAll(list);
    }

    /**
     * Call before building rows for in-progress cards with no streams and before class taps, since
     * both read the student.
     */
    public void setStudent(Student student) {
        this.student = student;
    }

    /**
     * Returns this for chaining; a non-null callback takes over card-row taps from the built-in
     * card detail launch.
     */
    public CardRecordAdapter setCardRecordThemeItemClick(CardRecordThemeItemClick cardRecordThemeItemClick) {
        this.cardRecordThemeItemClick = cardRecordThemeItemClick;
        return this;
    }

    /**
     * Returns this for chaining; a non-null callback takes over class-assignment and
     * continue-record taps from the class selection launch.
     */
    public CardRecordAdapter setCardRecordClassAssignmentItemClick(CardRecordClassAssignmentItemClick cardRecordClassAssignmentItemClick) {
        this.cardRecordClassAssignmentItemClick = cardRecordClassAssignmentItemClick;
        return this;
    }

    /**
     * Receives the tapped entry for class-assignment and continue-record rows.
     */
    public interface CardRecordClassAssignmentItemClick {
        void onClick(CardRecordEntry mEntry);
    }

    /**
     * Receives the tapped entry for card rows.
     */
    public interface CardRecordThemeItemClick {
        void onClick(CardRecordEntry mEntry);
    }
}
