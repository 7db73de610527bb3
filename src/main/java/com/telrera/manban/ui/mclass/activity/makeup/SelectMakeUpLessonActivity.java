/*
 * Lists the lessons that a set of students can make up in one class and submits the chosen lesson
 * as a make-up request. startForResult packs the students, class id and class name into the intent
 * and starts with request code 4. initDefCallOrder runs getData to read those extras, builds the
 * API clients in initData, then calls loadData to fetch the lessons into the shared list. Tapping
 * a row stores the lesson id on makeUpStudents and opens a confirm dialog. Confirming calls
 * submitFollowClassMakeUpRequest, which either shows a conflict popup that can resubmit with
 * confirmation, or sets RESULT_OK and finishes.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.mclass.adapter.SelectMakeUpLessonAdapter;
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

import java.net.SocketTimeoutException;

/**
 * 补课选课
 */
@SuppressLint("AutoDispose")
public class SelectMakeUpLessonActivity extends BaseRefreshActivity<Lesson> {

    /**
     * Holds either the no-lessons tip or the timeout retry tip, and is shown in place of
     * recyclerView when the list cannot be displayed.
     */
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    private LessonApi lessonApi;
    /**
     * Student id string taken from makeUpStudents in getData and sent with class_id to
     * getMakeUpLessons.
     */
    private String toMakeUpStudentsID;
    /**
     * Stays -1 when the caller's intent has no class_id extra.
     */
    private int class_id;
    private String class_name;
    /**
     * Unwrapped from the intent in getData; the item click writes the chosen lesson id into it,
     * and it then builds the JSON body of the submit request.
     */
    private MakeUpStudents makeUpStudents;
    private CourseApi courseApi;


    /**
     * makeUpStudents must be non-null because toString is called on it for logging. The caller
     * receives request code 4 in onActivityResult, with RESULT_OK set only after a successful
     * submit.
     */
    public static void startForResult(Activity activity, int class_id, String class_name, MakeUpStudents makeUpStudents) {
        Intent intent = new Intent(activity, SelectMakeUpLessonActivity.class);
        intent.putExtra("make_up_students", Parcels.wrap(makeUpStudents));
        intent.putExtra("class_id", class_id);
        intent.putExtra("class_name", class_name);
        Logger.i(makeUpStudents.toString());
        activity.startActivityForResult(intent, 4);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_make_up_lesson;
    }


    /** 提交 补课请求 */
    private void submitFollowClassMakeUpRequest(DoAndLoadingDialogFragment relative, boolean confirmAdd) {
        // The first call passes confirmAdd false. If the response carries need_more_info, a
        // conflict popup shows its title and content, and its continue button calls this method
        // again with true, passing the same dialog along. Otherwise it shows a toast, sets
        // RESULT_OK and finishes.
        addDisposable(lessonApi.submitFollowClassMakeUpRequest(makeUpStudents.toFollowClassMakeUpJsonObject(confirmAdd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confirmAdd1 -> {
                    if (confirmAdd1.getNeed_more_info() != null) {
                        ((ConfirmAddConflictPop) new XPopup
                                .Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(new ConfirmAddConflictPop(this, confirmAdd1.getNeed_more_info().getTitle(),
                                        confirmAdd1.getNeed_more_info().getContent()))
                                .show())
                                .setBtnContinueDoOnClick(() -> {
                                    // 继续补课
                                    submitFollowClassMakeUpRequest(relative, true);
                                });
                    } else {
                        ToastUtils3.showToast("操作成功");
                        // The result is set before finish so the starting activity sees RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, throwable -> {
                    // relative may be null, so it is checked before dismissing; the error itself
                    // goes to RequestUiUtils.postErrorEvent.
                    if (relative != null) {
                        relative.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    // The loading dialog is also dismissed on normal completion, in both the
                    // conflict and the success branch.
                    if (relative != null) {
                        relative.dismiss();
                    }
                }));
    }



    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter shares the activity's list, so getDataFromNet refills that same list in
        // place. class_name is never null once getData has run.
        BaseQuickAdapter adapter = new SelectMakeUpLessonAdapter(R.layout.item_lv_make_up_select_lesson_item, list, class_name);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                    final Lesson bean = list.get(position);
                    // The lesson id is set before the dialog opens, so a later tap on another row
                    // overwrites it, and cancelling leaves it set.
                    makeUpStudents.setLesson_id(bean.id);
                    new DoAndLoadingDialogFragment()
                            .setMsg(getString(R.string.submit_make_up_info_confirm))
                            .setNegativeClick(getString(R.string.cancel), (fragment, button, progress, positiveBtn) -> fragment.dismiss())
                            .setPositiveClick(getString(R.string.ok), (dialog, button, progress, positiveBtn) -> {
                                // The positive button becomes a progress indicator and the choice
                                // buttons are hidden while the request runs; the first submit
                                // always goes out without conflict confirmation.
                                positiveBtn.setText("正在提交数据 · · ·");
                                progress.setVisibility(View.VISIBLE);
                                dialog.setAttitudeBtnVisibility(View.GONE);
                                submitFollowClassMakeUpRequest(dialog, false);
                            })
                            .show(getFragmentManager(), null);
                });
        return adapter;
    }

    @Override
    protected void addFooterView(String emptyTip) {
        super.addFooterView(emptyTip);
    }


    @Override
    protected void getData() {
        // getData reads the intent extras and must run before initData and getDataFromNet, which
        // use class_id and toMakeUpStudentsID.
        orgId = mSession.getCurrentOrgId();
        makeUpStudents = Parcels.unwrap(getIntent().getParcelableExtra("make_up_students"));
        class_id = getIntent().getIntExtra("class_id", -1);
        class_name = getIntent().getStringExtra("class_name");
        class_name = class_name == null ? "" : class_name;
        // This dereferences makeUpStudents, so the make_up_students extra is required.
        toMakeUpStudentsID = makeUpStudents.getStrMakeUpStudentsID();
    }

    @Override
    protected void initData() {
        courseApi = retrofit.create(CourseApi.class);
        lessonApi = retrofit.create(LessonApi.class);
    }

    @Override
    protected void getDataFromNet() {
        // On success the list contents are replaced. An empty result shows the empty tip and hides
        // the list, and a non-empty one refreshes the adapter and shows the list.
        addDisposable(courseApi.getMakeUpLessons(class_id, toMakeUpStudentsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(makeUpLessons -> {
                    list.clear();
                    list.addAll(makeUpLessons.lessons);
                    if (list.size() <= 0) {
                        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
                        tvEmptyTip.setText(R.string.no_make_up_lesson);
                        tvEmptyTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        tvEmptyTip.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                }, throwable -> {
                    // A timeout is recognised by its exception type or this exact message text. It turns the tip
                    // into a tap-to-retry that is ignored while a refresh is running. Other errors
                    // leave the tip as it was.
                    if (throwable instanceof SocketTimeoutException
                            || "java.net.SocketTimeoutException: timeout".equals(throwable.getMessage())) {
                        tvEmptyTip .setText(R.string.connect_timeout_pull_retry);
                        tvEmptyTip  .setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
                        tvEmptyTip .setOnClickListener(view -> {
                            if (!refreshLayout.isRefreshing()) {
                                loadData();
                            }
                        });
                        tvEmptyTip .setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Every error, whether a timeout or not, is handed to
                    // RequestUiUtils.handleRequestError with the refresh layout; the complete
                    // handler is what calls stopRefreshing.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, null);

                }, () -> RequestUiUtils.stopRefreshing(refreshLayout, null)));
    }


    @Override
    protected void initDefCallOrder() {
        // getData comes before initView, initRecycler and initData so that the extras are already
        // read. loadData comes last because it needs courseApi from initData.
        initStatusBar();
        getData();
        initTitle();
        initView();
        initRecycler();
        initData();
        loadData();
    }

    /**
     * Shows the refresh spinner, then fetches. It is also used by the timeout tip's retry click.
     */
    public void loadData() {
        refreshLayout.setRefreshing(true);
        getDataFromNet();
    }

}
