/*
 * Shows the organization's default notify settings together with the classes that have their own
 * settings. Loading runs the inherited settings request plus getClassesInNotifySettings, which
 * refills the shared list and the hint. Tapping a class opens its own rules, a long press offers
 * deletion through a bottom menu, and the add button opens ClassSelectActivity in notify mode. A
 * result from the time screen (request 53) reloads everything, while a result from class selection
 * (request 10) reloads only the class list.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.NotifySettingResult;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.me.adapter.MClassAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 默认通知设置
 */
public class NotifyRulesActivity extends BaseNotifyRulesActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_add_class)
    TextView tvAddClass;

    @BindView(R.id.cli_auto_class_notify)
    CommonListItem cliAutoClassNotify;//自动班级通知

    @BindView(R.id.tv_duli_hint)
    TextView tvDuliHint;

    private MClassAdapter adapter;

    private List<MClass> list = new ArrayList<>();

    private BottomMenuDialog dialog;

    /**
     * Holds the id of the class last long-pressed; the delete menu reads it when an item is
     * chosen.
     */
    private int classId;

    @Override
    protected Observable<NotifySettingResult> getNotifySettings() {
        return orgApi.getClassNotifySettings(orgId, null);
    }

    @Override
    protected void loadData() {
        // Starts the base settings request first, then the class list in a separate request.
        super.loadData();
        getClassesInNotifySettings();
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setLayoutManager(verticalLayoutManager());
        adapter = new MClassAdapter(list);
        recyclerView.setAdapter(adapter);

        dialog = new BottomMenuDialog();
        dialog.setArguments("删除","删除");
        // The callback ignores which menu item was picked and deletes whichever class is stored in
        // classId at that moment.
        dialog.setOnMenuCheckedListener((position, idTag, title) -> deleteClassNotify(classId));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            MClass mClass = list.get(position);
            ClassNotifyRulesActivity.start(this, mClass.name, mClass.id);
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // isAdded stops the same dialog fragment from being shown twice on a fast repeated
            // long press. classId is set right after, before the user can pick the menu item.
            if (!dialog.isAdded()) dialog.show(getFragmentManager(), "deleteNotifySetting");
            classId = list.get(position).id;
            // Returning true consumes the long press so the normal item click does not also fire.
            return true;
        });

        tvAddClass.setOnClickListener(v -> ClassSelectActivity.startForResult(this, ClassSelectActivity.TYPE_NOTIFY));
    }

    private void deleteClassNotify(int classId) {
        addDisposable(orgApi.deleteClassNotify(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    ToastUtils3.showToast("删除成功！");
                    // After a successful delete only the class list is reloaded, not the base
                    // settings.
                    getClassesInNotifySettings();
                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * 返回班级通知情况
     */
    private void getClassesInNotifySettings() {
        addDisposable(orgApi.getClassesInNotifySettings(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classes -> {
                    list.clear();
                    // classes.classes must be non-null; a null list makes addAll throw.
                    list.addAll(classes.classes);
                    // The add button always shows. The hint shows only when at least one class
                    // has its own settings; an empty response hides it.
                    tvAddClass.setVisibility(View.VISIBLE);
                    tvDuliHint.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }, RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a cancelled screen leaves the data as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 53://设置页返回
                    loadData();
                    break;
                case 10://班级通知返回
                    getClassesInNotifySettings();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dispose();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_notify_rules;
    }

    @OnClick(R.id.cli_auto_class_notify)
    public void onViewClicked() {
        // Blocks opening the time screen while the inherited isLoading flag is set, so the
        // inherited query is handed over only when no load is in progress.
        if (isLoading) return;
        NotifyRulesTimeActivity.startForResult(this, query, 53);
    }
}
