/*
 * Shows the classroom list from ClassroomApi in a RecyclerView, with pull-to-refresh, an
 * empty-state tip and an add button. onCreate binds the views, creates the API, sets up the list
 * in initView and loads once. Later onResume calls reload, so changes made in
 * AddOrUpdateClassRoomActivity appear on return. Tapping a row opens a bottom menu: edit opens the
 * edit screen, and delete calls delClassRoom, removes the row and reloads. The base class's load
 * and refresh hooks are left empty, and all loading goes through getDataForNet.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassroomApi;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.me.activity.manage_org.adapter.ClassRoomRlvAdapter;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.DelClassRoomBody;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

@SuppressLint("AutoDispose")
public class ClassRoomSettingActivity extends BaseSwipeRefreshFragActivity {

    //标题
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private RecyclerView rlv;
    private ClassRoomRlvAdapter adapter;
    /**
     * Backing list shared with each adapter instance. It is created in initView, so getDataForNet
     * must not run before initView.
     */
    private ArrayList<ClassRoomBean.ClassRoom> jiaoshi;
    //progress root
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    private ClassroomApi classroomApi;
    @BindView(R.id.tv_empty_tip)
    TextView tv_empty_tip;
    //添加教室
    @BindView(R.id.tv_btn_add_classroom)
    TextView tv_add_classroom;
    // 刷新
    @BindView(R.id.srl_control)
    SmartRefreshLayout srl_control;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, ClassRoomSettingActivity.class));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassRoomSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 进入页面的次数
     */
    private int mLastCount = 0;


    //编辑删除
    private String editItem = "编辑";
    /**
     * Together with editItem, these are the menu labels. classRoomOnClickListener matches on the
     * same literals, so changing one label without the other breaks the mapping.
     */
    private String delItem = "删除";


    @Override
    protected int layoutId() {
        return R.layout.activity_classroom_setting;
    }

    @Override
    protected void getDataFromLastContext() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any use of the @BindView fields, including tvTitle just below
        // and srl_control in initView.
        ButterKnife.bind(this);
        initStatusBar();
        //retrofit
        classroomApi = retrofit.create(ClassroomApi.class);
        tvTitle.setText("教室设置");
        initView();
        // Initial load. onResume skips its first call because mLastCount is still 0.
        getDataForNet();
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 获取网络数据
     */
    private void getDataForNet() {
        // Each response replaces the list contents. Errors go to handleRequestError with no views
        // passed, so the current list stays as it was.
        addDisposable(classroomApi.getClassRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<ClassRoomBean>() {
                    @Override
                    public void onError(Throwable t) {
                        {
                            RequestUiUtils.handleRequestError(t, null, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ClassRoomBean classRoomBean) {
                        // The list is cleared first so a reload never appends. On an empty
                        // response the list stays empty, the tip shows, the RecyclerView is
                        // hidden, and the previous adapter is left in place.
                        jiaoshi.clear();
                        if (classRoomBean.classrooms.size() == 0) {
                            tv_empty_tip.setVisibility(View.VISIBLE);
                            rlv.setVisibility(View.GONE);
                        } else {
                            tv_empty_tip.setVisibility(View.GONE);
                            rlv.setVisibility(View.VISIBLE);
                            jiaoshi.addAll(classRoomBean.classrooms);
                            // A new adapter is created on every non-empty load. Its row-click
                            // listener is set in a post after the adapter is attached, and it
                            // passes the tapped position to the menu.
                            adapter = new ClassRoomRlvAdapter(ClassRoomSettingActivity.this, ClassRoomSettingActivity.this, jiaoshi);
                            rlv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            rlv.post(() -> adapter.setClassRoomItemOnClickListener(position -> {
                                //显示menu
                                showMenuDialog(position);
                            }));
                        }
                    }
                })
        );
    }

    /**
     * 显示menu
     *
     * @param position
     */
    private void showMenuDialog(final int position) {
        // The tapped row's position is bound into the menu callback when the menu is created.
        BottomMenuDialogX menuDialog = getMenuDialog(position);
        ArrayList<String> mBigDatas = new ArrayList<>();
        mBigDatas.add(editItem);
        mBigDatas.add(delItem);
        menuDialog.setArguments(mBigDatas, "", delItem);
        menuDialog.show(getSupportFragmentManager(), "编辑删除教室的一级菜单");
    }

    /**
     * 封装menu
     *
     * @param position
     * @return
     */
    private BottomMenuDialogX getMenuDialog(final int position) {
        BottomMenuDialogX menuDialog = new BottomMenuDialogX();
        menuDialog.setOnMenuCheckedListener((index, item, obj) -> classRoomOnClickListener(position, index, item, obj));
        return menuDialog;
    }

    /**
     * menu的点击事件
     *
     * @param position 当前点击条目的下标
     * @param index
     * @param item
     * @param obj
     */
    private void classRoomOnClickListener(int position, int index, String item, Object obj) {
        int action = -1;
        // The chosen label is mapped to an action code; any other label leaves -1 and does
        // nothing. Example: tapping 删除 on row 2 gives action 1 and deletes the classroom with id
        // jiaoshi.get(2).id.
        switch (item) {
            //编辑菜单
            case "编辑":
                action = 0;
                break;
            //删除菜单
            case "删除":
                action = 1;
                break;
            default:
                break;
        }
        switch (action) {
            //编辑菜单
            case 0:
                AddOrUpdateClassRoomActivity.Companion.start(this, jiaoshi.get(position));
                break;
            case 1:
                // A loading layout is shown on progressRoot. Both onError and onComplete pass
                // progressRoot to handleRequestError when the request ends.
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                addDisposable(classroomApi.delClassRoom(DelClassRoomBody.delClassRoom(jiaoshi.get(position).id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResourceObserver<Object>() {
                            @Override
                            public void onError(Throwable t) {
                                RequestUiUtils.handleRequestError(t, null, progressRoot);
                            }

                            @Override
                            public void onComplete() {
                                RequestUiUtils.handleRequestError(null, null, progressRoot);
                            }

                            @Override
                            public void onNext(Object body) {
                                // The row is removed locally and notified at once. The full list
                                // is then fetched again, which rebuilds the adapter from the
                                // server's response.
                                jiaoshi.remove(position);
                                adapter.notifyItemRemoved(position);
                                ToastUtils2.show("删除成功", ClassRoomSettingActivity.this);
                                getDataForNet();
                            }
                        }));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        jiaoshi = new ArrayList<>();
        rlv = (RecyclerView) findViewById(R.id.rlv_classRoom);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlv.setLayoutManager(manager);
        rlv.addItemDecoration(DividerDecorationFactory.create(this, manager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        //刷新
        srl_control.setOnRefreshListener(refreshLayout -> {
            getDataForNet();
            // The refresh indicator closes after a 2000 ms delay, whether or not the request has
            // finished by then.
            srl_control.finishRefresh(2000);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清零
        mLastCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreate already loaded. Every later return, such as
        // from the add or edit screen, reloads the list.
        if (mLastCount != 0) {
            getDataForNet();
        }
        mLastCount++;
    }

    @OnClick({R.id.iv_left, R.id.tv_btn_add_classroom})
    public void onViewClicked(View view) {
        // Back closes the screen. The add button opens AddOrUpdateClassRoomActivity without a
        // classroom, whereas the edit menu passes one.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_btn_add_classroom:
                AddOrUpdateClassRoomActivity.Companion.start(this);
                break;
            default:
                break;
        }
    }
}
