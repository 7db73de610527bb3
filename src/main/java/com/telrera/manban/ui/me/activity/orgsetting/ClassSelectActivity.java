/*
 * Lists the organization's classes grouped under letters with a side index bar. When a class is
 * tapped, it registers that class for either lesson-use settings or notify settings, then returns
 * RESULT_OK to the caller. The caller picks the mode through the "type" extra that startForResult
 * sets; getData reads it and the adapter callback branches on it. getDataFromNet fills the shared
 * list and keeps the whole response so the index bar can map letters to list positions.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.AClassResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.view.IndexBar;
import com.telrera.manban.ui.me.adapter.AClassAdapter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 班级通知设置的班级选择
 * 班级课耗设置的班级选择
 */
public class ClassSelectActivity extends BaseRefreshActivity<MultiItemEntity> {

    /**
     * This mode makes a tapped class call addClassSetting. Any other type value, including the -1
     * default read in getData, takes the notify branch.
     */
    public static final int TYPE_LESSON_USE = 1;

    public static final int TYPE_NOTIFY = 0;

    /**
     * Holds the last loaded response, kept so that letter taps can be turned into adapter
     * positions.
     */
    private AClassResult aClasses;

    private OrgApi orgApi;

    @BindView(R.id.alphabetBar)
    IndexBar alphabetBar;

    private int type;

    @Override
    protected BaseQuickAdapter adapter() {
        return new AClassAdapter(list, classId -> {
            if (type == TYPE_LESSON_USE) {
                addDisposable(orgApi.addClassSetting(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                            // NotifyRulesActivity reacts to RESULT_OK for request code 10 by
                            // reloading its class list.
                            setResult(RESULT_OK);
                            finish();
                        }, RequestUiUtils::postErrorEvent));
            } else {
                addDisposable(orgApi.addNotifyClass(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                            setResult(RESULT_OK);
                            finish();
                        }, RequestUiUtils::postErrorEvent));
            }
        });
    }

    public static void startForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, ClassSelectActivity.class);
        intent.putExtra("type", type);
        // Request code 10 is the one NotifyRulesActivity.onActivityResult checks before it
        // refreshes its classes.
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void getData() {
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(orgApi.getAlphaClass(mSession.getCurrentOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aClasses -> {
                    this.aClasses = aClasses;
                    List<AClassResult.AClass> classList = aClasses.getAClasses();
                    list.clear();
                    // A null class list still clears the old rows, so the screen ends up empty
                    // rather than stale.
                    if (classList != null) {
                        list.addAll(classList);
                    }
                    adapter.notifyDataSetChanged();
                    alphabetBar.setLetters(aClasses.getAlphabet());
                    // Expands every group so class rows show without tapping a header.
                    adapter.expandAll();
                }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, null), () -> RequestUiUtils.stopRefreshing(refreshLayout, null)));
    }

    @Override
    protected void initData() {
        // orgApi is only created here, so the network calls in getDataFromNet and in the adapter
        // callback need initData to have run first.
        orgApi = retrofit.create(OrgApi.class);
        alphabetBar.setOnLetterChangeListener((index, letter) -> {
            // Looks up the list position for the chosen letter in the last loaded response, then
            // scrolls that row to the top with no offset.
            int position = aClasses.getPositionByChar(letter);
            layoutManager.scrollToPositionWithOffset(position, 0);
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_select;
    }

}
