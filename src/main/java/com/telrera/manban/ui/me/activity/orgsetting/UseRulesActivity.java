/*
 * Shows the classes that have their own lesson-consumption settings, on top of the
 * organisation-wide rules that BaseUseRulesActivity loads through getLessonConsumeSettings.
 * loadData runs the base load and then fetches the class list. Tapping a class opens its rules
 * screen, a long press offers a delete menu for that class, and the add button opens class
 * selection. A successful delete reloads the list.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.LessonUseSettingResult;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.adapter.MClassAdapter;

import java.util.ArrayList;
import java.util.List;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UseRulesActivity extends BaseUseRulesActivity {
    /**
     * Both views are filled in by the generated binding class.
     */
    @BindView(R.id.tv_add_class)
    TextView tvAddClass;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<MClass> list = new ArrayList<>();
    private MClassAdapter adapter;

    private BottomMenuDialog dialog;
    /**
     * Id from the most recent long press, read when the delete menu item is chosen.
     */
    private int classId;

    @Override
    protected void loadData() {
        // The base settings load runs first, then the class list.
        super.loadData();
        getClassesInLessonConsume();
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(verticalLayoutManager());
        adapter = new MClassAdapter(list);
        recyclerView.setAdapter(adapter);

        dialog = new BottomMenuDialog();
        // A one-item menu whose only action deletes the class.
        dialog.setArguments("删除", "删除");
        // This runs after the user picks, and by then the long-press handler has already stored
        // classId.
        dialog.setOnMenuCheckedListener((index, cont, o) -> {
            delClassSetting(classId);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            MClass mClass = list.get(position);
            ClassUseRulesActivity.start(this, mClass.name, mClass.id);
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // One dialog is reused, and the isAdded check stops repeated long presses from showing
            // it twice.
            if (!dialog.isAdded()) {
                dialog.show(getFragmentManager(), "deleteClassSetting");
            }
            classId = list.get(position).id;
            return true;
        });

        tvAddClass.setOnClickListener(view -> {
            // Class selection is launched with request code 1.
            ClassSelectActivity.startForResult(this, 1);
        });
    }

    //获取班级列表
    private void getClassesInLessonConsume() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // The response replaces the list wholesale; on completion, handleRequestError is called
        // with a null throwable to take down the progress layout.
        addDisposable(orgApi.getClassesInLessonConsume(orgId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classes -> {
                    list.clear();
                    list.addAll(classes.classes);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                }, () -> RequestUiUtils.handleRequestError(null, null, progressRoot)));
    }

    //删除班级课时设置
    private void delClassSetting(int classId) {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(orgApi.deleteClassSetting(classId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    ToastUtils3.showToast("删除成功！");
                    // The list is reloaded after a delete so it matches the server.
                    getClassesInLessonConsume();
                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                        , () -> RequestUiUtils.handleRequestError(null, null, progressRoot)));
    }

    @Override
    protected Observable<LessonUseSettingResult> getLessonConsumeSettings() {
        // The null second argument asks for the organisation's settings rather than one class's.
        return orgApi.getOrgOrClassLessonConsumeSettings(orgId, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Releases the reused menu dialog together with the activity.
            dialog.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when request code 10 comes back with RESULT_OK.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            getClassesInLessonConsume();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_use_rules;
    }
}
