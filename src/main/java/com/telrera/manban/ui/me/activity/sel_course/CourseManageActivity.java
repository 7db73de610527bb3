/*
 * Manages an organization's courses in two modes chosen by the is_select extra. In selection mode,
 * started through startForResult, tapping a course returns it to the caller. Otherwise tapping a
 * course opens an edit/delete menu. getData reads the extras and builds the APIs, and
 * getDataFromNet loads the org first, so simulated and the add button are settled, then loads the
 * course list. The inherited selectedPos links the item click, the menu and delete(). A successful
 * result for request code 10 reloads everything.
 */
package com.telrera.manban.ui.me.activity.sel_course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.activity.CreateOrEditCoursenActivity;
import com.telrera.manban.ui.me.activity.manage_activity.BaseManagerActivity;
import com.telrera.manban.ui.me.adapter.CourseAdapter;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Desc: 科目管理
 */
public class CourseManageActivity extends BaseManagerActivity<Course> {
    /**
     * True only when the intent carries is_select true, as startForResult sets it.
     */
    private boolean isSelect;
    private int courseId;
    private CourseApi courseApi;
    private OrgApi orgApi;
    private BottomMenuDialog courseMenuDialog;
    /**
     * Stays false until the org query reports otherwise; when true in management mode, edit and
     * delete are refused with a toast.
     */
    private boolean simulated = false;

    @Override
    protected BaseQuickAdapter adapter() {
        return new CourseAdapter(list);
    }

    @Override
    protected String getConfirmDialogTitle() {
        return "确认删除";
    }

    @Override
    protected String setAddText() {
        return "添加课程";
    }

    @Override
    protected int footerId() {
        return R.layout.layout_space_50dp;
    }

    @Override
    protected void add() {
        CreateOrEditCoursenActivity.startForResult(this, orgId);
    }

    @Override
    protected Observable<EmptyResult> delete() {
        // Relies on selectedPos having been set by the item click that opened the menu.
        return courseApi.deleteCourse(list.get(selectedPos).id);
    }

    @Override
    protected void getData() {
        super.getData();
        isSelect = getIntent().getBooleanExtra("is_select", false);
        courseId = getIntent().getIntExtra("course_id", -1);
        courseApi = retrofit.create(CourseApi.class);
        orgApi = retrofit.create(OrgApi.class);
        // Title text follows the mode: choosing a course or course settings.
        tvTitle.setText(isSelect ? "选择课程" : "课程设置");
    }

    @Override
    protected void getDataFromNet() {
        // concat subscribes to the course request only after the org request completes, so
        // simulated is known before the list appears; an error in either request ends the chain
        // and skips stopRefreshing.
        addDisposable(Observable.concat(
                //查询 org，获得 simulated 字段
                orgApi.queryOrg(extraOrgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(orgResult -> {
                            Org tempOrg = orgResult.org;
                            // A missing org falls back to not simulated, so the add button stays
                            // in its normal state.
                            if (tempOrg == null) {
                                ///设置为 false
                                simulated = false;
                            } else {
                                simulated = (tempOrg).simulated;
                            }

                            initAddBtnStatus(simulated);
                        }), //查询 course 列表
                courseApi.listCourses(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(courses -> {
                            refreshData(courses.courses);

                            // Marking runs over list after refreshData; with course_id 5, only the
                            // entry with id 5 gets isSelect true.
                            for (Course course : list) {
                                if (course.id == courseId) {
                                    course.isSelect = true;
                                }
                            }
                        })).subscribe(Functions.emptyConsumer(), e -> RequestUiUtils.handleRequestError(e, null, null), () -> RequestUiUtils.stopRefreshing(null, null)));
    }

    @Override
    public boolean isSimulated() {
        return simulated;
    }

    @Override
    protected void initData() {
        //点击条目弹出的菜单栏
        courseMenuDialog = new BottomMenuDialog();
        ArrayList<String> courseCopyList = new ArrayList<>();
        courseCopyList.add("编辑");
        courseCopyList.add("删除");
        // Menu index 0 is edit and index 1 is delete, matching the position check in the listener
        // below.
        courseMenuDialog.setArguments(courseCopyList, "", "删除");
        courseMenuDialog.setOnMenuCheckedListener((position, text, extra) -> {
            //非选择课程状态下，体验机构无法进行修改
            if (!isSelect && simulated) {
                ToastUtils3.showToast(R.string.experience_org_tip);
                return;
            }
            // selectedPos comes from the item click, since the menu opens only from there.
            Course course = list.get(selectedPos);
            if (position == 0) {
                CreateOrEditCoursenActivity.startForResult(this, course.id, course.name, course.note);
            } else {
                // The isAdded check keeps the same dialog fragment from being shown twice on quick
                // taps.
                if (!comfirmDialog.isAdded()) {
                    comfirmDialog.show(getFragmentManager(), "comfirmDelete");
                }
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps outside the list bounds, such as on the footer, are ignored.
            if (position >= 0 && position < list.size()) {
                if (isSelect) {
                    Intent intent = getIntent();
                    // The course is put back into the intent that started this activity, so the
                    // result also carries the original extras.
                    intent.putExtra("course", Parcels.wrap(list.get(position)));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    //共享的课程无法进行操作
                    if (list.get(position).shared) {
                        ToastUtils3.showToast("共享课程无法修改");
                        return;
                    }
                    // Stored before the menu opens, so the edit branch and delete() act on this
                    // row.
                    selectedPos = position;
                    if (!courseMenuDialog.isAdded()) {
                        courseMenuDialog.show(getFragmentManager(), "editOrDeleteCourse");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK reloads both the org and the course list.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            getDataFromNet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (courseMenuDialog != null) {
            // Disposes the menu dialog along with the activity.
            courseMenuDialog.dispose();
        }
    }

    public static void start(Context context, int orgId) {
        Intent intent = new Intent(context, CourseManageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("org_id", orgId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int orgId, int courseId) {
        Intent intent = new Intent(context, CourseManageActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("is_select", true);
        intent.putExtra("course_id", courseId);
        // Starts in selection mode with request code 1; the chosen course comes back under the
        // course extra, wrapped with Parcels.
        context.startActivityForResult(intent, 1);
    }
}
