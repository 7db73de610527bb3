/*
 * Lets the user pick up to two automatic reminder times before a lesson: rows loaded from the
 * server, plus an optional fixed clock time, plus a header row meaning none. Each choice is
 * tracked in selTime, keyed by the row id with its list position as the value. The fixed time uses
 * the empty-string key, so the two-choice limit counts both kinds. getDataFromNet rebuilds the
 * list and selTime from the server, the click handlers in initRecyclerView change them, and commit
 * sends the keys and the fixed hour back and returns the updated query as the result. The fixed
 * time text is also kept in the "time" preference, which is read back after the time picker
 * returns.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.LessonTimeBefore;
import com.telrera.manban.api.body.NotifySettingQuery;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.activity.orgsetting.adapter.NotifyRulesTimeAdapter;
import com.telrera.manban.ui.util.MvpSpUtils;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

public class NotifyRulesTimeActivity extends BaseRefreshActivity2<LessonTimeBefore> {
    private OrgApi orgApi;
    /**
     * True while neither a row nor the fixed time is chosen; decides whether the none mark is
     * shown.
     */
    private boolean isNoSel = true;
    /**
     * Check mark on the none header; the handlers show it again when selTime becomes empty and
     * hide it when something is chosen.
     */
    private AppCompatImageView ivNoSelTip;  //没有时间的勾
    /**
     * Static, so all instances in the process share it; onCreate seeds it from the saved
     * "lesson_time_fixed_before" flag, and initRecyclerView uses it to restore the fixed-time row.
     */
    private static boolean isAddTime = false; //默认没有添加固定时间
    public String lesson_time_fixed_before;
    private NotifySettingQuery notifySettingQuery;

    /**
     * Keys are LessonTimeBefore ids, and "" stands for the fixed time; values are list positions
     * and are only recorded, since commit sends just the key set.
     */
    private ArrayMap<String, Integer> selTime = new ArrayMap<>();
    private TextView quxianze;
    /**
     * True while the fixed time is off, so the next tap on xuanzegudingshijian turns it on; false
     * while it is on.
     */
    private boolean isCheck = true;
    /**
     * Held as hour and minutes such as "8:00"; commit sends only the part before the colon.
     */
    private String mTime = "8:00";
    private ConstraintLayout gudingshijiandian;
    private ConstraintLayout xuanzegudingshijian;
    private ImageView duigou;
    @Override
    protected int layoutId() {
        return R.layout.activity_base_refresh2;
    }

    @Override
    protected void initData() {
        orgApi = retrofit.create(OrgApi.class);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // The none header; tapping it clears every selection, as handled below.
        View headerView = DeviceUtils.inflateTextView(this, R.layout.item_lv_notify_rules_time, R.id.tv_text, "无"); //无
        ivNoSelTip = headerView.findViewById(R.id.iv_sel);
        // Pull-to-refresh is disabled, so data comes only from the load that getDataFromNet
        // starts.
        refreshLayout.setEnabled(false);

        gudingshijiandian = findViewById(R.id.cl_gudingshijiandian);
        duigou = findViewById(R.id.iv_duigou);
        xuanzegudingshijian = findViewById(R.id.cl_xuanzegudingshijian);
        quxianze = findViewById(R.id.tv_qvxiaoxuanzedianji);

        // Restores the fixed-time row when the saved flag was set, taking the text from the "time"
        // preference and keeping the 8:00 default in mTime if none is stored.
        if (isAddTime) {
            isCheck = false;
            duigou.setVisibility(View.VISIBLE);
            gudingshijiandian.setVisibility(View.VISIBLE);
            // The fixed time takes one of the two slots under the "" key.
            selTime.put("", 0);  //选中后,将对应id和位置添加到map中
            String time = MvpSpUtils.getString("time");
            if (time != null) mTime = time;
            quxianze.setText(time);
            ivNoSelTip.setVisibility(View.GONE);//对号就不显示
            isAddTime = true;

        }

        xuanzegudingshijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果添加了固定时间+其它时间不能超过两个或一个
                if (isCheck) {
                    // The fixed time counts as one of at most two choices, so it can be turned on
                    // only while fewer than two rows are selected.
                    if (selTime.size() >= 2) {
                        ToastUtils3.showToast("最多选择两个时间点提醒");
                    } else {
                        isCheck = false;
                        duigou.setVisibility(View.VISIBLE);
                        gudingshijiandian.setVisibility(View.VISIBLE);
                        isNoSel = false;
                        ivNoSelTip.setVisibility(View.GONE);//对号就不显示
                        // Turning it on always resets the time to 8:00 and writes it to "time", so
                        // a later restore or picker return starts from that value.
                        mTime = "8:00";
                        quxianze.setText("8:00");
                        selTime.put("", 0);  //选中后,将对应id和位置添加到map中
                        isAddTime = true;
                        MvpSpUtils.saveCommit("time", mTime);
                    }
                } else {
                    // Turning it off frees the "" slot; only when nothing else is left does the
                    // none mark come back and the stored time get removed.
                    isCheck = true;
                    duigou.setVisibility(View.GONE);
                    gudingshijiandian.setVisibility(View.GONE);
                    selTime.remove("");
                    isAddTime = false;
                    if (selTime.size() == 0) { //等于0，则显示"没有"选中
                        ivNoSelTip.setVisibility(View.VISIBLE);
                        selTime.clear();
                        MvpSpUtils.remove("time");
                    }
                }
            }
        });

        gudingshijiandian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is what onActivityResult checks before it rereads the "time"
                // preference; the current time is saved under "duigoushijian" before the picker
                // opens.
                Intent intent = new Intent(NotifyRulesTimeActivity.this, CheckTimeActivity.class);
                startActivityForResult(intent, 100);
                MvpSpUtils.saveCommit("duigoushijian", mTime);
            }
        });

        if (recyclerView != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDivider(this, layoutManager.getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        }

        headerView.setOnClickListener(v -> {
            // Tapping none while nothing is selected does nothing.
            if (CollectionUtils3.isEmpty(selTime)) return;
            // selTime is non-empty here, so this flip usually turns none on; when it does, every
            // row is deselected and the map is emptied.
            isNoSel = !isNoSel;
            ivNoSelTip.setVisibility(isNoSel ? View.VISIBLE : View.GONE);
            if (isNoSel) {
                for (LessonTimeBefore timeBefore : list) {
                    timeBefore.selected = false;
                }
                selTime.clear(); //没选中之后,清空集合
            }


            // A header tap always switches the fixed time off, and hides its row if it is showing.
            isAddTime = false;

            if (gudingshijiandian.getVisibility() == View.VISIBLE) {
                isCheck = true;
                duigou.setVisibility(View.GONE);
                gudingshijiandian.setVisibility(View.GONE);
                selTime.clear();
                isAddTime = false;
            }
            adapter.notifyDataSetChanged();
        });

        // Two headers come before the rows, which is why item updates below add
        // getHeaderLayoutCount to the data position.
        adapter.addHeaderView(headerView);
        adapter.addHeaderView(DeviceUtils.inflateTextView(this, R.layout.layout_space_text_top_24_bottom_12, R.id.tv_tip, "可多选，多选则提醒多次"));

        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent));

        adapter.setOnItemClickListener((adapter, view, position) -> {

            // Positions at or past the end of the data list are ignored.
            if (position >= list.size()) return;
            LessonTimeBefore timeBefore = list.get(position);

            if (timeBefore == null) return;
            boolean newSelected = !timeBefore.selected;

            // Only selecting is blocked at the limit, and deselecting is always allowed; for
            // example, one row plus the fixed time gives a size of 2, so a tap on a third row only
            // shows the toast.
            if (newSelected && selTime.size() >= 2) {  //选中且当前已经有选择了两个,就不能再选了,提示
                ToastUtils2.INSTANCE.showToastMessage("最多选择两个时间点提醒");
                return;
            }

            timeBefore.selected = newSelected;
            // With the two headers, data row 0 is adapter position 2.
            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);

            if (timeBefore.selected) {
                selTime.put(timeBefore.id, position);  //选中后,将对应id和位置添加到map中
                isNoSel = false;
                ivNoSelTip.setVisibility(View.GONE);
            } else {
                selTime.remove(timeBefore.id);  //未选中后,将map中对应id删除
                // Removing the last choice returns the screen to the none state and also switches
                // the fixed-time row off.
                if (selTime.size() == 0) { //等于0，则显示"没有"选中
                    isNoSel = true;
                    ivNoSelTip.setVisibility(View.VISIBLE);

                    //不选中文的时候,将固定时间置灰
                    isCheck = true;
                    duigou.setVisibility(View.GONE);
                    gudingshijiandian.setVisibility(View.GONE);
                    selTime.clear();
                    isAddTime = false;
                }
            }
            Logger.i(selTime.size() + "");
        });

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit saves this flag on success; it is read once and then removed, so only the next
        // opening restores the fixed time.
        isAddTime = MvpSpUtils.getBoolean("lesson_time_fixed_before");
        if (isAddTime) {
            MvpSpUtils.remove("lesson_time_fixed_before");

        }
    }

    @Override
    protected void getDataFromNet() {
        // Each response replaces the list and all selections with the server's current state.
        addDisposable(orgApi.getNotifyLessonBefore(orgId, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notifyLessonBeforeResult -> {

                            // A null or empty response leaves the current list and selections as
                            // they are.
                            if (notifyLessonBeforeResult == null || CollectionUtils3.isEmpty(notifyLessonBeforeResult.lesson_time_befores))
                                return;
                            //先对网络返回的数据进行处理
                            list.clear();
                            isNoSel = true;
                            lesson_time_fixed_before = notifyLessonBeforeResult.lesson_time_fixed_before;

                            // Selections are rebuilt only from the server's flags below.
                            selTime.clear(); //每次刷新都会消除全部选中时间

                            /**
                             * 判断请求到的时间条唯一且没有固定时间的时候
                             */
                            if (notifyLessonBeforeResult.lesson_time_befores.size() == 1 && notifyLessonBeforeResult.lesson_time_fixed_before == null) {
                                // A single row with no fixed time switches the fixed time off.
                                isAddTime = false;
                            }
                            /**
                             * 当固定时间添加了时间的时候
                             */
                            if (notifyLessonBeforeResult.lesson_time_fixed_before != null) {

                                /**
                                 * 当固定时间有值且是添加了时间的时候
                                 */
                                if (notifyLessonBeforeResult.lesson_time_fixed_before.length() > 0) {
                                    // A non-empty value is an hour, and ":00" is appended, so "9"
                                    // becomes "9:00"; it is shown, saved to "time" and takes the
                                    // "" slot.
                                    isCheck = false;
                                    duigou.setVisibility(View.VISIBLE);
                                    gudingshijiandian.setVisibility(View.VISIBLE);
                                    selTime.put("", 0);
                                    MvpSpUtils.saveCommit("time", notifyLessonBeforeResult.lesson_time_fixed_before + ":00");
                                    mTime = notifyLessonBeforeResult.lesson_time_fixed_before + ":00";
                                    quxianze.setText(mTime);
                                    ivNoSelTip.setVisibility(View.GONE);//对号就不显示
                                    isNoSel = false;
                                    isAddTime = true;
                                } else {
                                    /**
                                     * 当固定时间没有值且不是添加了时间的时候
                                     */
                                    isCheck = true;
                                    // A null or empty value both mean no fixed time: the row is
                                    // hidden, and the "" slot and the stored time are dropped.
                                    duigou.setVisibility(View.GONE);
                                    gudingshijiandian.setVisibility(View.GONE);
                                    selTime.remove("");
                                    MvpSpUtils.remove("time");
                                    isAddTime = false;
                                }
                            } else {
                                /**
                                 * 当固定时间没有添加时间的时候
                                 */
                                isCheck = true;
                                duigou.setVisibility(View.GONE);
                                gudingshijiandian.setVisibility(View.GONE);
                                selTime.remove("");
                                MvpSpUtils.remove("time");
                                isAddTime = false;
                            }


                            for (int i = 0; i < notifyLessonBeforeResult.lesson_time_befores.size(); i++) {
                                LessonTimeBefore lessonTimeBefore = notifyLessonBeforeResult.lesson_time_befores.get(i);
                                if (lessonTimeBefore.selected) {
                                    if (isNoSel) isNoSel = false;
                                    // list.size() before the add is the index this row is about to
                                    // get; for example, the third returned row is recorded at 2.
                                    selTime.put(lessonTimeBefore.id, list.size());  //当前对应id和位置添加到map中, 每次刷新都清空,返回来的选中都添加到集合里
                                    // Puts the "" key back for the fixed time while it is on.
                                    if (isAddTime) {
                                        selTime.put("", 0);  //选中后,将对应id和位置添加到map中
                                        if (notifyLessonBeforeResult.lesson_time_fixed_before == null)
                                            selTime.remove("");
                                    }
                                }

                                list.add(lessonTimeBefore);
                            }


                            adapter.notifyDataSetChanged();

                            // The none mark shows only when neither the fixed time nor any
                            // returned row is selected.
                            ivNoSelTip.setVisibility(isNoSel ? View.VISIBLE : View.GONE);
                        },
                        throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot),


                        //ok 隐藏进度
                        () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                ));
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter shares list, so changes made in the handlers show up after the notify calls.
        return new NotifyRulesTimeAdapter(list);
    }

    /**
     * Both launchers wrap the query under "notify_setting_query", the key getDataFromLastContext
     * unwraps; startForResult is for callers that want the updated query back.
     */
    public static void start(Activity activity, NotifySettingQuery notifySettingQuery) {
        Intent intent = new Intent(activity, NotifyRulesTimeActivity.class);
        intent.putExtra("notify_setting_query", Parcels.wrap(notifySettingQuery));
        activity.startActivity(intent);
    }

    //设置确定事件
    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        // The right-hand "确定" button saves through commit.
        if (tvTitle != null) {
            tvTitle.setText("选择自动提醒时间");
        }

        if (tvRight != null) {
            tvRight.setText("确定");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commit();
                }
            });
        }
    }

    //确定时修改自动提醒的时间
    private void commit() {
        // The loading layout stays up while the save request runs.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);


        if (isAddTime) {
            // The "" key is removed so the key set holds only row ids; the fixed time goes
            // separately as its hour, so "8:00" split on ":" gives "8".
            selTime.remove("");  //保存时将固定时间map中为空的剔除
            String[] s = mTime.split(":"); //xx:xx分割
            notifySettingQuery.lesson_time_fixed_before = s[0];
            MvpSpUtils.saveCommit("time", mTime);
        } else {

            // An empty string clears the fixed time on the server.
            notifySettingQuery.lesson_time_fixed_before = "";
        }

        // Records whether any row time remains; for example, with only the fixed time chosen,
        // removing "" leaves size 0, so false is saved.
        if (selTime.size() != 0) {
            MvpSpUtils.saveCommit("isCommitTime", true);
        } else {
            MvpSpUtils.saveCommit("isCommitTime", false);
        }

        // An empty set is sent when no row is chosen, which clears the row times on the server.
        notifySettingQuery.lesson_time_before = selTime.keySet();  //将map中只修改为没有选中的也更新为空传给后台
        addDisposable(orgApi.modifyNotifySettings(notifySettingQuery).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(student -> { //返回消息

                    // On success, the updated query goes back in the launching Intent under the
                    // same key, and isAddTime is saved for onCreate to read next time.
                    Intent intent = getIntent();
                    intent = intent.putExtra("notify_setting_query", Parcels.wrap(notifySettingQuery));
                    MvpSpUtils.saveCommit("lesson_time_fixed_before", isAddTime);
                    setResult(RESULT_OK, intent);
                    finish();

                }, throwable -> {
                    // On failure, the "" key is put back so selTime matches the screen again
                    // before a retry.
                    if (isAddTime) selTime.put("", 0);
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                }));

    }

    //从选择时间页面返回后,读取保存的固定时间
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 100 is the code used to open the picker; the text changes only when a time is stored.
        if (requestCode == 100) {
            String time = MvpSpUtils.getString("time");
            mTime = time;
            if (time != null) {
                quxianze.setText(mTime);
            }
        }
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void getDataFromLastContext() {
        // Falls back to a new query for orgId when the launcher passed none.
        notifySettingQuery = Parcels.unwrap(getIntent().getParcelableExtra("notify_setting_query")); //从上个页面获取需要修改的设置

        if (notifySettingQuery == null) { //如果上个页面没传过来,就新new一个
            notifySettingQuery = new NotifySettingQuery(orgId);

        }
    }

    public static void startForResult(Activity act, NotifySettingQuery notifySettingQuery, int req) {
        Intent intent = new Intent(act, NotifyRulesTimeActivity.class);
        intent.putExtra("notify_setting_query", Parcels.wrap(notifySettingQuery));
        act.startActivityForResult(intent, req);
    }
}
