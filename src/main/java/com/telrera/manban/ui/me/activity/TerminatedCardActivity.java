/*
 * Shows one student's terminated course cards in a refreshable list. The student id and name come
 * from the intent, and initData creates cardApi. getDataFromNet fetches the closed cards for the
 * current organisation and passes them to CardRecordAdapter, which fills the inherited list.
 * Loading runs on every onResume and on pull-to-refresh. The title changes from the intent's name
 * to the name in the response.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.adapter.CardRecordAdapter;
import com.telrera.manban.ui.me.sectionEntries.CardRecordEntry;

import com.telrera.manban.progress.RequestUiUtils;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("AutoDispose")
public class TerminatedCardActivity extends BaseRefreshActivity2<CardRecordEntry> {

    private CardApi cardApi;
    private int studentID;
    /**
     * Used only for the first title. After each successful load the title is replaced with the
     * student name from the server.
     */
    private String studentName;

    @Override
    protected int layoutId() {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new CardRecordAdapter(list, TerminatedCardActivity.this);
    }

    @Override
    protected void initData() {
        cardApi = retrofit.create(CardApi.class);
    }

    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        // cardApi is set in initData, the last step, after the title already shows the intent's
        // name.
        initData();
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        studentID = intent.getIntExtra("student_id", -1);
        studentName = intent.getStringExtra("student_name");
        setTitleText(studentName);
    }

    /**
     * Appends the fixed suffix to the given text. A missing name extra produces the word "null"
     * before the suffix, because string concatenation turns null into that word.
     */
    private void setTitleText(CharSequence text) {
        if (tvTitle != null) {
            tvTitle.setText(text + "的已终止课卡");
        }
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // 顶部提示
        View emptyView = ViewUtils.createTipView(this, R.layout.layout_space_with_13sp_top15_bottom0_text,
                R.id.tv_tip, "这里显示已终止的课卡，或无报名但退班、已完结的班级");
        // The header tip and the 50-unit transparent footer are added once here, so every reload
        // of list keeps them.
        adapter.addHeaderView(emptyView);

        // 底部空白
        adapter.addFooterView(ViewUtils.createSpace(this, 50, R.color.transparent));
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStyle(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's own dispose runs after the base teardown. The null check covers an
        // activity destroyed before its adapter existed.
        if (adapter != null) {
            ((CardRecordAdapter) adapter).dispose();
        }
    }


    /**
     * Starts without expecting a result; the name is shown in the title until data arrives.
     */
    public static void start(Activity context, int studentID, String name) {
        final Intent intent = new Intent(context, TerminatedCardActivity.class);
        intent.putExtra("student_id", studentID);
        intent.putExtra("student_name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromNet();
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(cardApi.getClosedCard(orgId, studentID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentCards -> {
                    // A null response or a missing student returns early. The completion below
                    // then stops the refresh spinner and hides the loading layer.
                    if (null == studentCards) {
                        return;
                    }
                    if (null == studentCards.student) {
                        return;
                    }
                    // The title now uses the name from the response instead of the one from the
                    // intent.
                    setTitleText(studentCards.student.name);
                    ((CardRecordAdapter) adapter).setStudent(studentCards.student);
                    ((CardRecordAdapter) adapter).initList(studentCards.student_cards, list, studentID);
                    // initList has filled list from student_cards for this studentID by this
                    // point, so the notify follows it.
                    adapter.notifyDataSetChanged();
                    // Refreshing and the loading layer are ended here and again in the completion
                    // callback.
                    refreshLayout.setRefreshing(false);
                    ProgressLayoutKt.hideLoading(progressRoot);
                }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot),
                        () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }
}
