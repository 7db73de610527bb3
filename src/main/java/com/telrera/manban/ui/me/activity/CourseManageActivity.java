/*
 * Manages a course list on top of BaseManagerActivity, in one of two modes chosen by an intent
 * extra. In browse mode a tap opens a bottom menu for editing the course or deleting it through
 * the inherited confirm dialog. In select mode a tap returns the tapped course as the result and
 * closes the screen. loadData fetches courses for the inherited id, and the handler then flags the
 * course whose id matches the caller's courseId. selectedPosition, set on each browse-mode tap, is
 * the index that both the menu handler and deleteCourse read.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.bean.Courses;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.adapter.CourseAdapter;

import java.util.ArrayList;

import java8.util.concurrent.CompletableFuture;

public class CourseManageActivity extends BaseManagerActivity<Course> {

    private CourseApi courseApi;
    private BottomMenuDialog bottomMenu;

    private boolean isSelect;
    private int courseId;

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, CourseManageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The result arrives with request code 1, and the returned intent carries the chosen Course
     * under the key "course".
     */
    public static void startForSelect(Activity activity, int id, int courseId) {
        Intent intent = new Intent(activity, CourseManageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_select", true);
        intent.putExtra("course_id", courseId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        isSelect = getIntent().getBooleanExtra("is_select", false);
        // Defaults to -1 when no course id was passed, so no row is flagged unless a course
        // actually has id -1.
        courseId = getIntent().getIntExtra("course_id", -1);
        courseApi = ApiClient.create(CourseApi.class);
        tvTitle.setText(isSelect ? "选择课程" : "课程设置");
    }

    @Override
    protected void initBottomMenu() {
        bottomMenu = new BottomMenuDialog();
        ArrayList<String> menus = new ArrayList<>();
        menus.add("编辑");
        menus.add("删除");
        bottomMenu.setItems(menus, "", "删除");
        bottomMenu.setOnMenuClickListener(this::onMenuItemClick);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Action 0, the first menu entry, edits the course, and every other action goes to the delete
     * confirmation. The course is found by selectedPosition, which onItemClick sets before it
     * opens the menu.
     */
    private void onMenuItemClick(int action, String text, Object extra) {
        Course course = dataList.get(selectedPosition);
        if (action == 0) {
            CreateOrEditCoursenActivity.start(this, course.id, course.name, course.note);
        } else {
            confirmDeleteDialog.show(getFragmentManager(), "comfirmDelete");
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isSelect) {
            // Reuses the launching intent as the result data, so its original extras (id,
            // is_select, course_id) go back together with the chosen course.
            Intent data = getIntent();
            data.putExtra("course", dataList.get(position));
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            this.selectedPosition = position;
            bottomMenu.show(getFragmentManager(), "editOrDeleteCourse");
        }
    }

    @Override
    protected CompletableFuture<EmptyResult> deleteCourse() {
        // Deletes the course at the position saved by the last browse-mode tap, so that index must
        // still match dataList when the delete is confirmed.
        return courseApi.deleteCourse(dataList.get(selectedPosition).id);
    }

    @Override
    protected void loadData() {
        courseApi.listCourses(id)
                .a(this::handleCourses, ApiCallbacks.errorHandler())
                .a(ApiCallbacks.completeHandler(), ApiCallbacks.errorHandler());
    }

    /**
     * The loop walks dataList, not courses.courses, so it flags whatever setData left in dataList.
     * More than one course is flagged only if several share the id.
     */
    private void handleCourses(Courses courses) {
        setData(courses.courses);

        // 标记当前已选中的课程
        for (Course course : dataList) {
            if (course.id == courseId) {
                course.isSelect = true;
            }
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new CourseAdapter(dataList);
    }

    @Override
    protected void onAddClicked() {
        CreateOrEditCoursenActivity.start(this, id);
    }

    @Override
    protected String getAddButtonText() {
        return "添加课程";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_space_50dp;
    }

}
