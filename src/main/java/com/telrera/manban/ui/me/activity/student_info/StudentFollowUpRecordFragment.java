/*
 * Shows one student's activity and follow-up timeline in a RecyclerView wrapped by a
 * SmartRefreshLayout that only loads more and never pulls to refresh. Setup creates the
 * StudentApi, binds the views and requests the first page, and onResume and onRefresh request the
 * first page again. getData replaces the contents of the shared studentActBeans list and records
 * the server's cpp value and the creation time of the page's last entry. getDataForFenYe sends
 * those two values back and appends the next page to the same list. A bottom button opens
 * AddFollowUpRecordActivity, and a public method pins that button group to the bottom of the
 * visible area.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.ActivityBean;
import com.telrera.manban.api.bean.Leads;
import com.telrera.manban.api.bean.StuActivityCommon;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseV4Fragment;
import com.telrera.manban.ui.common.view.CustomLinearLayoutManager;
import com.telrera.manban.ui.me.activity.student_info.adapter.FollowUpAdapter;
import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry;
import com.telrera.manban.ui.me.activity.student_info.adapter.StudentActAdapter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;

public class StudentFollowUpRecordFragment extends BaseV4Fragment {

    /**
     * Student whose records are requested. It stays -1 under the no-argument constructor until
     * setmStudentId assigns it, and every request reads its current value.
     */
    private int mStudentId = -1;

    private LinearLayout linerLayout;

    private StudentApi studentApi;

    private TextView tv_btn_add_followuprecord;

    // 跟进记录
    private RecyclerView rlv_genjin;

    private ArrayList<StuActDetailEntry> studentActBeans;

    private StudentActAdapter studentActAdapter;

    private TextView tv_empty_tip;

    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llSignFragRoot;

    private int mLastPosition = 0;// 最后一条记录的下标
    /**
     * Paging value taken from the first-page response in getData and sent unchanged with every
     * later page request, because getDataForFenYe never reassigns it.
     */
    private int mCpp = 0;
    /**
     * Cursor for the next page: the create time of the last entry of the most recent page, taken
     * from its student_activity or else its leads. It keeps its previous value when that entry has
     * neither time.
     */
    private long mCreateTime = 0;// 最新/最旧 的创建时间
    private boolean isLoadMore = true;

    private FollowUpAdapter followUpAdapter;

    public StudentFollowUpRecordFragment(int mStudentId) {
        this.mStudentId = mStudentId;
    }

    public StudentFollowUpRecordFragment() {

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_student_follow_up_record;
    }

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void initDefCallOrder(View rootView) {
        getDataFromLastContext();
        // 注册 api
        studentApi = retrofit.create(StudentApi.class);
        // The API must exist before initData issues the first request. initOtherView must run
        // first so that studentActBeans, the adapter and smartRefreshLayout are not null when the
        // response callback uses them.
        initOtherView(rootView);
        initData();
    }

    @Override
    protected void initData() {
        getDataFromNet();
    }

    @Override
    protected void getDataFromNet() {
        getData();
    }

    /**
     * 拿第一页数据，重置分页数据
     */
    private void getData() {
        // The first page sends null for both the time cursor and cpp. The list is cleared and mCpp
        // replaced before the null check. A null student_activities therefore leaves the backing
        // list empty, and the adapter is notified without changing any visibility.
        addDisposable(studentApi.getStudentActivity(mStudentId, null, null)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new ResourceObserver<StuActivityCommon>() {
                    @Override
                    public void onNext(@NonNull StuActivityCommon stuActivityCommon) {
                        studentActBeans.clear();
                        mCpp = stuActivityCommon.cpp;

                        if (stuActivityCommon.getStudent_activities() == null) {
                            studentActAdapter.notifyDataSetChanged();
                            return;
                        }
                        //判断当前数组大小是否为0
                        if (stuActivityCommon.getStudent_activities().size() == 0) {
                            //禁止加载
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            //最后一条记录的下标
                            mLastPosition = stuActivityCommon.getStudent_activities().size() - 1;
                            //判断数据
                            if (stuActivityCommon.getStudent_activities() != null && stuActivityCommon.getStudent_activities().get(mLastPosition) != null) {
                                //判断是当前的数据是活动笔记还是线索

                                if (stuActivityCommon.getStudent_activities().get(mLastPosition) != null) {
                                    // The cursor comes from the last raw entry. An activity's
                                    // create_time is a String parsed with Long.parseLong, which
                                    // throws NumberFormatException for non-numeric text, while a
                                    // lead's create_time is used as a number directly. Example: 20
                                    // entries give mLastPosition 19, and if entry 19 holds an
                                    // activity with create_time "1234", mCreateTime becomes 1234L.
                                    ActivityBean student_activity = stuActivityCommon.getStudent_activities().get(mLastPosition).getStudent_activity();
                                    //如果活动笔记数据 最旧一天拿到的是活动笔记
                                    if (student_activity != null && student_activity.getCreate_time() != null) {
                                        //赋值这个接口中的create_time字段
                                        mCreateTime = Long.parseLong(student_activity.getCreate_time());
                                    } else {
                                        if (stuActivityCommon.getStudent_activities().get(mLastPosition).getLeads() != null) {
                                            Leads leads = stuActivityCommon.getStudent_activities().get(mLastPosition).getLeads();
                                            if (leads != null && leads.getCreate_time() != null) {
                                                //赋值给跟进记录的接口字段
                                                mCreateTime = leads.getCreate_time();
                                            }
                                        }
                                    }
                                }
                            }
                            // A non-empty page turns load-more back on, since an empty page from
                            // either request turns it off.
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        // Rows come from getStuActEntry, not from the raw student_activities list
                        // used for the cursor, and the empty-state check below also counts
                        // getStuActEntry.
                        studentActBeans.addAll(stuActivityCommon.getStuActEntry());
                        studentActAdapter.notifyDataSetChanged();
                        //列表为空时显示提示，否则隐藏提示
                        if (stuActivityCommon.getStuActEntry().size() == 0) {
                            // With no rows, the tip replaces both the list and the refresh layout,
                            // so the load-more footer is hidden too.
                            tv_empty_tip.setVisibility(View.VISIBLE);
                            rlv_genjin.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.GONE);
                        } else {
                            tv_empty_tip.setVisibility(View.GONE);
                            rlv_genjin.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clearing happens only in onNext, so a failed reload leaves the previous
                        // rows and cursor in place.
                        ToastUtils2.INSTANCE.handleThrowable(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 加载分页
     */
    private void getDataForFenYe() {
        // Requests the page after mCreateTime using the mCpp from the last getData response. If no
        // first-page response has arrived yet, both values are still their initial 0.
        addDisposable(studentApi.getStudentActivity(mStudentId, mCreateTime, mCpp)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new ResourceObserver<StuActivityCommon>() {
                    @Override
                    public void onNext(@NonNull StuActivityCommon stuActivityCommon) {
                        // Returning here skips finishLoadMore, so the footer is closed only by the
                        // delayed finishLoadMore(2000) in the load-more listener.
                        if (stuActivityCommon.getStudent_activities() == null) {
                            return;
                        }
                        //判断当前数组大小是否为0
                        if (stuActivityCommon.getStudent_activities().size() == 0) {
                            //禁止加载
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            //最后一条记录的下标
                            mLastPosition = stuActivityCommon.getStudent_activities().size() - 1;
                            //判断数据
                            if (stuActivityCommon.getStudent_activities() != null && stuActivityCommon.getStudent_activities().get(mLastPosition) != null) {
                                //判断是当前的数据是活动笔记还是线索

                                if (stuActivityCommon.getStudent_activities().get(mLastPosition) != null) {
                                    ActivityBean student_activity = stuActivityCommon.getStudent_activities().get(mLastPosition).getStudent_activity();
                                    //如果活动笔记数据 最旧一天拿到的是活动笔记
                                    if (student_activity != null && student_activity.getCreate_time() != null) {
                                        //赋值这个接口中的create_time字段
                                        mCreateTime = Long.parseLong(student_activity.getCreate_time());
                                    } else {
                                        if (stuActivityCommon.getStudent_activities().get(mLastPosition).getLeads() != null) {
                                            Leads leads = stuActivityCommon.getStudent_activities().get(mLastPosition).getLeads();
                                            if (leads != null && leads.getCreate_time() != null) {
                                                //赋值给跟进记录的接口字段
                                                mCreateTime = leads.getCreate_time();
                                            }
                                        }
                                    }
                                }

                                // Appends without clearing, and only when the last raw entry is
                                // non-null. The empty tip and list visibility are not updated on
                                // this path.
                                studentActBeans.addAll(stuActivityCommon.getStuActEntry());
                                studentActAdapter.notifyDataSetChanged();
                                smartRefreshLayout.setEnableLoadMore(true);
                            }
                        }
                        // Closes the footer as soon as the response is handled, ahead of the 2000
                        // ms fallback set in the listener.
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    protected void initOtherView(View view) {
        //下方占位留白
        View sjz_shang = ViewUtils.createSpacerView(getContext(),20, R.color.transparent);
        tv_btn_add_followuprecord = view.findViewById(R.id.tv_btn_add_followuprecord);
        tv_empty_tip = view.findViewById(R.id.tv_empty_tip);
        // refreshLayout is not declared in this class, so it is an inherited field. The load-more
        // control used here is the separate smartRefreshLayout found by srl_control.
        refreshLayout = view.findViewById(R.id.refresh_layout);
        tv_btn_add_followuprecord.setOnClickListener(v -> {
            //新增跟进记录
            Intent intent = new Intent(getActivity(), AddFollowUpRecordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("student_id", mStudentId);
            // Activity.startActivityForResult delivers the result with request code 10 to the host
            // activity's onActivityResult, not to this fragment. This fragment reloads through the
            // getData call in onResume when it resumes.
            getActivity().startActivityForResult(intent, 10);

        });
        //跟进记录Recyclerview
        rlv_genjin = view.findViewById(R.id.rlv_genjin);
        rlv_genjin.setLayoutManager(new CustomLinearLayoutManager(getContext()));

        // This one list instance is handed to StudentActAdapter and changed in place by both
        // requests before notifyDataSetChanged, so it must never be replaced by a new list.
        studentActBeans = new ArrayList<>();

        studentActAdapter = new StudentActAdapter(studentActBeans);

        rlv_genjin.setAdapter(studentActAdapter);

        smartRefreshLayout = view.findViewById(R.id.srl_control);
        // Pull-down refresh is off, so only load-more gestures reach the listener, and the first
        // page is reloaded through onRefresh or onResume.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getDataForFenYe();
            // Schedules the footer to close after 2000 ms even when the request fails or returns
            // early, so the load-more state cannot stay open.
            smartRefreshLayout.finishLoadMore(2000);
        });
        linerLayout = view.findViewById(R.id.llBottomGroup);
        //占位高度跟随底部按钮组高度
        linerLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The global layout listener runs on every layout pass, so the spacer's minimum height
            // keeps matching the button group whenever the group's height changes.
            sjz_shang.setMinimumHeight(linerLayout.getHeight());
        });
        llSignFragRoot = view.findViewById(R.id.llSignFragRoot);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume. This also resets the paging cursor and drops
        // rows appended by earlier load-more requests.
        getData();
    }

    public void setmStudentId(int mStudentId) {
        this.mStudentId = mStudentId;
    }

    public void stuClassConsumeFragOptGroupFix() {
        Rect curStuClassConsumeFragRoot = new Rect();
        // getLocalVisibleRect fills the rect with the visible part of llSignFragRoot in its own
        // coordinates. Example: a visible bottom of 800 and a group height of 120 place the group
        // at Y 680. Both views come from initOtherView, so this must not run before it.
        llSignFragRoot.getLocalVisibleRect(curStuClassConsumeFragRoot);
        //底部按钮组贴齐可见区域底部
        linerLayout.setY(curStuClassConsumeFragRoot.bottom - linerLayout.getHeight());
    }
}
