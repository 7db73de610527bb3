/*
 * Shows a side drawer that filters by the teachers of the current organisation. The constructor
 * injects Retrofit and the session, and onCreate builds the OrgApi and a RecyclerView backed by
 * FilterAdapter. doAfterShow then fetches the teachers, and the response is rebuilt into one
 * expanded group: an "unlimited" row followed by one row per teacher, with earlier picks restored
 * from checkTeacherMap. Clicks toggle teachers in that map, keep the unlimited row checked exactly
 * when the map is empty, and set teacherFilterChange. The map and that flag are both public to the
 * code that opens the drawer.
 */
package com.telrera.manban.ui.sign.view;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lxj.xpopup.core.DrawerPopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.app.MSession;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.sign.adapter.FilterAdapter;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class CustomDrawerPopupView extends DrawerPopupView {

    @Inject
    protected Retrofit retrofit;

    @Inject
    protected MSession mSession;



    RecyclerView recyclerView;
    /**
     * Flat list shared by reference with FilterAdapter, so positions from the click listener index
     * it directly. After a load and expansion, index 0 is the group row and index 1 the unlimited
     * row.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private BaseQuickAdapter baseQuickAdapter;

    /**
     * These three strings serve as switch case labels in the click handler, so they must remain
     * compile-time constants.
     */
    private final String strLevelZeroTeacher = "按老师";
    private final String strLevelZeroClassRoom = "按教室";
    private final String strUnlimited = "不限";
    private List<Teacher> teachers;

    /**
     * Selected teacher ids, each stored as both key and value. An empty map means no teacher
     * filter, which the UI shows by checking the unlimited row.
     */
    private Map<Integer, Integer> checkTeacherMap = new ArrayMap<>();

    public CustomDrawerPopupView(@NonNull Activity context) {
        super(context);
        AppComponentProvider.getAppComponent(context).inject(this);
    }


    /**
     * The spinner appears only while nothing is listed, so a reload keeps the old rows on screen.
     * The list is cleared and refilled in place, since the adapter holds this same list object.
     */
    private void getDataFromNet() {
        if (CollectionUtils.isEmpty(list)) {
            showLoading();
        }
        addDisposable(orgApi.getOrgTeachers(mSession.getCurrentOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A null response or a null teacher list leaves the current rows
                            // untouched.
                            if (response != null && response.teachers != null) {
                                teachers = response.teachers;
                                list.clear();
                                FilterAdapter.LevelZeroItem zeroItem = new FilterAdapter.LevelZeroItem(strLevelZeroTeacher);
                                list.add(zeroItem);

                                // With no saved picks the unlimited row starts checked. Otherwise,
                                // each teacher whose id is in the map is marked checked and the
                                // unlimited row starts unchecked. Example: map {7=7} with teachers
                                // 5 and 7 checks only teacher 7.
                                if (CollectionUtils3.isEmpty(checkTeacherMap)) {
                                    zeroItem.addSubItem(new FilterAdapter.LevelOneItem(strUnlimited,strLevelZeroTeacher,true));
                                } else {
                                    for (Teacher teacher : teachers) {
                                        if (checkTeacherMap.get(teacher.id) == null) {
                                            continue;
                                        }
                                        teacher.isChecked=true;
                                    }

                                    zeroItem.addSubItem(new FilterAdapter.LevelOneItem(strUnlimited,strLevelZeroTeacher, false));
                                }
                                for (Teacher teacher : response.teachers) {
                                    zeroItem.addSubItem(new FilterAdapter.LevelOneItem(teacher));
                                }
                                baseQuickAdapter.notifyDataSetChanged();
                                // expandAll inserts the sub rows into list, which lines list
                                // indices up with adapter positions for the click handler.
                                baseQuickAdapter.expandAll();
                            }
                        },
                        error -> RequestUiUtils.handleRequestError(error, null, progressRoot),
                        () -> RequestUiUtils.stopRefreshing(null,progressRoot))
        );

    }

    ViewGroup progressRoot;
    /**
     * Created lazily by addDisposable and released by dispose.
     */
    protected CompositeDisposable compositeDisposable = null;
    private OrgApi orgApi;
    /**
     * Must run before getDataFromNet, which calls orgApi.
     */
    private void initData() {
        orgApi = retrofit.create(OrgApi.class);

    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_filter);
        progressRoot = findViewById(R.id.progress_root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        baseQuickAdapter = new FilterAdapter(list);
        recyclerView.setAdapter(baseQuickAdapter);
        // A 50 dp transparent footer leaves blank space under the last row.
        baseQuickAdapter.addFooterView(DeviceUtils.createMatchWidthViewDp(getContext(), 50, R.color.transparent));
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= list.size() || position < 0) {
                return;
            }
            MultiItemEntity multiItemEntity = list.get(position);
            if (multiItemEntity==null){
                return;
            }
            // item type 1: second-level filter item
            if(multiItemEntity.getItemType()==1){
                FilterAdapter.LevelOneItem levelOneItem = (FilterAdapter.LevelOneItem) multiItemEntity;
                Teacher teacher = levelOneItem.teacher;

                // Teacher rows carry a teacher; unlimited rows carry neither a teacher nor a
                // classRoom. A classroom row only logs.
                Object classRoom = levelOneItem.classRoom;
                if (teacher != null) {
                    teacher.isChecked = !teacher.isChecked;
                    adapter.notifyItemChanged(position);
                    // Index 1 is the unlimited row. Checking any teacher unchecks it, and
                    // unchecking the last selected teacher checks it again, so it mirrors whether
                    // checkTeacherMap is empty. Example: map {7=7}, uncheck teacher 7, the map
                    // becomes empty and row 1 turns checked.
                    FilterAdapter.LevelOneItem unlimitedItem = (FilterAdapter.LevelOneItem)list.get(1);
                    if (teacher.isChecked) {
                        if (!CollectionUtils.isEmpty(teachers) && list.get(1) instanceof FilterAdapter.LevelOneItem && unlimitedItem.firstCheck==true) {
                            unlimitedItem.firstCheck = false;
                            adapter.notifyItemChanged(1);
                        }
                        checkTeacherMap.put(teacher.id,teacher.id);
                    } else {
                        checkTeacherMap.remove(teacher.id);
                        if (checkTeacherMap.size()==0&&unlimitedItem.firstCheck==false) {
                            unlimitedItem.firstCheck=true;
                            adapter.notifyItemChanged(1);
                        }
                    }
                } else if (classRoom != null) {
                    Logger.e("empty");
                }else {
                    // Toggling the unlimited row. When it becomes checked under the teacher group,
                    // every teacher is unchecked and the whole list redrawn. In either direction
                    // the map is cleared, so this row always leaves no teacher filter.
                    levelOneItem.firstCheck = !levelOneItem.firstCheck;
                    if (levelOneItem.firstCheck) {
                        switch (levelOneItem.strTag) {
                            case strLevelZeroTeacher:
                                if (!CollectionUtils.isEmpty(teachers)) {
                                    for (Teacher listedTeacher : teachers) {
                                        listedTeacher.isChecked=false;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case strLevelZeroClassRoom:
                                Logger.d("empty");
                                break;
                        }
                    } else {
                        adapter.notifyItemChanged(position);
                    }

                    checkTeacherMap.clear();
                }
                // Set on any click on a filter row; nothing in this class resets it.
                teacherFilterChange = true;

            }
        });
    }

    /**
     * Skips the call when the loading view is already showing.
     */
    private void showLoading() {
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot))
            ProgressLayoutKt.showLoading(progressRoot,null);
    }




    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        //网络请求数据
        getDataFromNet();
    }

    /**
     * Null or already disposed subscriptions are ignored. The rest are collected so dispose can
     * cancel them together.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) return;

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }


    @Override
    protected int getImplLayoutId() {
        //你要实现的弹窗的布局
        return R.layout.layout_custom_drawer_popup;
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so a fetch started after
     * this call is cancelled at once.
     */
    public void dispose() {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            if (!compositeDisposable.isDisposed())
                compositeDisposable.dispose();
        }
    }

    public boolean teacherFilterChange = false;

    /**
     * Returns the live map, not a copy. Changes made by the caller affect which teachers the next
     * load restores.
     */
    public Map<Integer, Integer> getCheckTeacherMap() {
        return checkTeacherMap;
    }
    /**
     * Builds the API before the views; both must exist before the fetch that doAfterShow starts.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initData();
        initView();
    }

}
