/*
 * Shows a class's attendance summary list, fetched from the class API for the class id passed in
 * through the intent and an optional date range. The base refresh activity supplies the list,
 * adapter, refresh layout and progress root, and this class fills in the layout, the title, the
 * headers, the request and the adapter. Tapping the filter header opens a bottom popup with a
 * time-slot picker. Confirming a range stores it, shows it in the header and reloads the list, so
 * every later refresh uses that range.
 */
package com.telrera.manban.ui.mclass.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.OtherApi;
import com.telrera.manban.api.bean.base.Row;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel;
import com.telrera.manban.ui.mclass.adapter.UsedCountAdapter;

public class UsedLessonActivity extends BaseRefreshActivity2<Row> {

    private ClassesApi classesApi;
    /**
     * Falls back to -1 when the launching intent carries no "class_id" extra, and that value is
     * still sent to the server.
     */
    private int classId;
    private TextView tvHeaderFilter;
    /**
     * Both stay null until a range is confirmed in the picker, and are passed to the request
     * exactly as they are.
     */
    private String startDate, endDate;
    /**
     * Holds the latest popup so the picker's close callback can dismiss it.
     */
    private BasePopupView xPopup;

    public static void start(Activity context, int classId) {
        Intent intent = new Intent(context, UsedLessonActivity.class);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_base_refresh3;
    }

    @Override
    protected void getDataFromLastContext() {
        classId = getIntent().getIntExtra("class_id", -1);
    }

    @Override
    protected void initData() {
        // classesApi is null until this runs, so getDataFromNet depends on the base class calling
        // initData before any load or refresh.
        classesApi = retrofit.create(ClassesApi.class);
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) tvTitle.setText("学员考勤汇总");
        // Shows the loading layout below the title divider; the request's error or completion
        // handler replaces it.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // Headers appear in the order they are added: the tappable date filter first, then the
        // column title row. A transparent 50dp footer is added after them as bottom padding.
        View header = DeviceUtils.inflateView(this, R.layout.layout_header_used_lesson_filter);
        tvHeaderFilter = header.findViewById(R.id.tv_header_filter);
        tvHeaderFilter.setOnClickListener(v -> {
            showXpopup();
        });
        adapter.addHeaderView(header);
        View view = DeviceUtils.inflateView(this, R.layout.layout_header_used_lesson_title);
        adapter.addHeaderView(view);

        //footer
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));

        // layoutManager is used without a null check, so it must exist whenever recyclerView does.
        if (recyclerView != null)
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
    }

    @Override
    protected void getDataFromNet() {
        // Loads on the io scheduler and delivers on the main thread. Rows replace the list through
        // refreshData; an error goes to the shared error handler, and completion stops the refresh
        // spinner and the progress layout. The subscription is registered with addDisposable.
        addDisposable(classesApi.getSignStatics(classId, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(re -> refreshData(re.rows),
                        throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot),
                        () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot))
        );
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new UsedCountAdapter(list);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads with whatever range is currently stored, or with none if no
        // range has been picked.
        getDataFromNet();
    }

    private void showXpopup() {
        // Every callback here is empty, and onBackPressed returns false, so the popup keeps its
        // own default behaviour.
        XPopup.Builder builder = new XPopup.Builder(this)
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.TranslateAlphaFromBottom)
                .hasStatusBarShadow(false)
                .setPopupCallback(new SimpleCallback() {
                    public void onShow(BasePopupView popupView) {
                    }

                    public void onDismiss(BasePopupView popupView) {
                    }

                    public void beforeShow(BasePopupView popupView) {
                    }

                    public void beforeDismiss(BasePopupView popupView) {
                    }

                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    public void onCreated(BasePopupView popupView) {
                    }

                    public void onClickOutside(BasePopupView popupView) {
                    }

                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                    }

                    public void onDrag(BasePopupView popupView, int value, float percent, boolean atLeft) {
                    }

                });
        // A new picker is built on each tap, and clearSelDate drops any earlier selection before
        // it is shown.
        FullScreenTimeSel fullScreenTimeSel = new FullScreenTimeSel(this, retrofit.create(OtherApi.class))
                .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
                .setCloseCall(() -> xPopup.dismiss())
                .setSlotOkClick((start, end) -> {
                    // Stored as the string form of the picked start and end values; these become
                    // the query range.
                    startDate = start.toString();
                    endDate = end.toString();
                    // Hyphens inside each value become dots, so the only hyphen left in the label
                    // is the one between start and end.
                    tvHeaderFilter.setText(startDate.replace("-",".") + "-" + endDate.replace("-","."));
                    // The spinner is turned on by hand because this load is not started by a pull
                    // gesture.
                    refreshLayout.setRefreshing(true);
                    getDataFromNet();

                });
        fullScreenTimeSel.clearSelDate();
        fullScreenTimeSel.scrollSelStartMonth();

        // The close callback reads xPopup when it runs, so it dismisses this popup even though the
        // field is assigned after the callback was built.
        xPopup = builder.asCustom(fullScreenTimeSel);
        xPopup.show();
    }
}
