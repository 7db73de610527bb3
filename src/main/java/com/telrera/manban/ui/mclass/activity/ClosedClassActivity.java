/*
 * Lists the closed classes for the current session's id in a refreshable list. initViews stores
 * the id and creates the API client. loadData then requests the closed classes and passes the
 * course groups to updateData. On completion it stops the refresh; on failure it hands the error
 * to the shared error helper.
 */
package com.telrera.manban.ui.mclass.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;

import com.telrera.manban.progress.RequestUiUtils;

public class ClosedClassActivity extends BaseRefreshActivity<ClassCourse> {
    private ClassesApi classesApi;
    private int classId;

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter reads the shared dataList that updateData fills.
        return new ClassesAdapter(dataList);
    }

    @Override
    protected void initViews() {
        recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(),
            R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        // classId is read here, so loadData relies on initViews having run first.
        classId = session.getId();
        classesApi = retrofit.create(ClassesApi.class);
    }

    @Override
    protected void loadData() {
        // The returned handle is passed to addDisposable rather than being dropped.
        addDisposable(classesApi.showClassesClosed(classId)
            .c(h.b.e1.b.b())
            .a(h.b.s0.d.a.a())
            .b(classesGroupByCourse -> {
                    updateData(classesGroupByCourse.getClassCourse());
                }, throwable -> {
                    // Errors go to the shared helper together with the refresh layout.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, null);
                }
                , () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, null);
                }));
    }

    /**
     * No extras are read, because the id comes from the session.
     */
    @Override
    protected void readIntent() {
    }

    @Override
    protected String getTitleText() {
        return "已完结班级";
    }
}
