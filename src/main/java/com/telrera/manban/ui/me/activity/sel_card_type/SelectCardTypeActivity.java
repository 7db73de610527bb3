/*
 * Screen where the user picks a new card type for one student card and submits the change. The
 * student card id arrives in the launch intent; getDataFromNet loads the card types that card may
 * change to into the list, and a tap on a bindable row stores its id and calls changeCardType. On
 * success the screen returns RESULT_OK to its caller and closes. On a refused change the loading
 * layout is hidden and the list stays open. A header row titles the list, and a second header,
 * shown only when the list is empty, tells the user where new card types are set up.
 */
package com.telrera.manban.ui.me.activity.sel_card_type;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.bean.CardTypes;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.body.ChangeCardType;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.adapter.CardTypeAdapter;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

@SuppressLint("AutoDispose")
public class SelectCardTypeActivity extends BaseRefreshActivity2<CardType> {
    private CardApi cardApi;
    private TextView header;
    private TextView headerEmpty;

    /**
     * 学生 在卡上框里面的id
     */
    private int stuCardID = -1;
    /**
     * Id of the card type tapped last; -1 means no valid choice. It is reset on every tap before
     * the checks run.
     */
    private int    cardTypeId = -1;

    /**
     * Sends the change request only when both ids are known. It covers the screen with the loading
     * layout until the reply arrives.
     */
    private void changeCardType() {
        // Either id still -1 means there is no card or no choice, so the call does nothing and
        // shows no loading layout.
        if (stuCardID != -1 && cardTypeId != -1) {
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
            addDisposable(cardApi.changeCardType(new ChangeCardType(stuCardID, cardTypeId))
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(result -> {
                         // toastError() returning true is treated as a failed change. Hiding the
                         // loading layout there lets the user pick another type.
                         if (result.toastError()) {
                             ProgressLayoutKt.hideLoading(progressRoot);
                         }
                         else {
                             // -1 is the value of Activity.RESULT_OK, so the caller sees a
                             // successful change.
                             setResult(-1);
                             finish();
                         }
                     }, e -> RequestUiUtils.handleRequestError(e, refreshLayout,progressRoot)));
        }
    }

    /**
     * Callers must pass the student card id; without it getDataFromLastContext leaves stuCardID at
     * -1.
     */
    public static void startForResult(Activity activity, int stuCardId, int requestCode) {
        Intent intent = new Intent(activity, SelectCardTypeActivity.class);
        intent.putExtra("student_card_id", stuCardId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected BaseQuickAdapter adapter() {
        return new CardTypeAdapter(list);
    }

    @Override public void onRefresh() {
        getDataFromNet();
    }

    @Override protected int layoutId() {
        return R.layout.activity_sel_card_type;
    }

    /**
     * Shown when a tapped card type reports that it cannot be bound, so no request is sent.
     */
    protected void cantBindTip() {
        ToastUtils3.showToast("收费方式不同，无法更改为此课卡");
    }

    /**
     * Runs before the fetch, so stuCardID is already set when getAllCardForChange is called.
     */
    @Override protected void getDataFromLastContext() {
        stuCardID = getIntent().getIntExtra("student_card_id", -1);

        titleStr = "课卡类型";
    }

    /**
     * Replaces the whole list on each reply, so a pull-to-refresh never duplicates rows. A null
     * reply leaves the current rows untouched.
     */
    @Override protected void getDataFromNet() {
        Observable<CardTypes> task = cardApi.getAllCardForChange(orgId, stuCardID);
        if (task != null) {
            addDisposable(task.subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(cardTypes -> {
                         if (cardTypes == null) {
                             return;
                         }
                         // Clearing first keeps the list an exact copy of the latest server reply.
                         list.clear();
                         list.addAll(cardTypes.card_types);
                         // 没数据 显示空提示头部
                         if (list.isEmpty()) {
                             headerEmpty.setVisibility(View.VISIBLE);
                         }
                         else {
                             headerEmpty.setVisibility(View.GONE);
                         }
                         // The empty hint header is toggled before this refresh, so both change in
                         // the same pass.
                         adapter.notifyDataSetChanged();
                     }, e -> RequestUiUtils.handleRequestError(e, refreshLayout,progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout,progressRoot)));
        }
    }

    @Override protected void initData() {
        // Both the fetch and the change request go through this cardApi, so it must be created
        // before either runs.
        cardApi = retrofit.create(CardApi.class);
    }

    /**
     * Builds the list decorations, the headers and the row click rule. It shows the loading layout
     * before any data arrives.
     */
    @Override protected void initOtherView() {
        super.initOtherView();
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DecorationUtils
                     .createDivider(this,
                              verticalLayoutManager().getOrientation(),
                              R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
            // Turns off the adapter's own empty view, because headerEmpty takes its place when the
            // list is empty.
            adapter.isUseEmpty(false);
        }

        // Adds a 50dp transparent footer as blank space below the last row.
        adapter.addFooterView(DeviceUtils
                 .createMatchWidthViewDp(this, 50, R.color.transparent));
        header = (TextView) DeviceUtils
                 .inflateView(this, R.layout.layout_space_with_16sp_bold_text);
        header.setBackgroundColor(Color.WHITE);
        headerEmpty = (TextView) DeviceUtils
                 .inflateView(this, R.layout.layout_space_with_text_center);
        headerEmpty.setText("机构可在 “课卡类型” 中设置新的课卡类型");
        headerEmpty.setVisibility(View.GONE);

        header.setText("选择要修改为的课卡类型");
        // The headers are added in this order, so the title sits above the empty hint.
        adapter.addHeaderView(header);
        adapter.addHeaderView(headerEmpty);
        // Example: if the tapped row's type is not bindable, cardTypeId stays -1 and only the
        // toast appears. If it is bindable, its id is stored and changeCardType fires at once.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            cardTypeId = -1;
            // Rejects positions past the end of the list, so indexing below cannot go out of
            // bounds.
            if (position >= list.size()) {
                return;
            }

            CardType cardType = list.get(position);
            if (cardType == null) {
                return;
            }

            if (!cardType.isCanBind()) {
                cantBindTip();
                return;
            }

            cardTypeId = cardType.id;
            changeCardType();
        });
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {//state :边缘、中间、选择，scrollPercent：滑动百分比
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {//边缘滑动的位置

            }

            @Override
            public void onScrollOverThreshold() {//超过滑动的阈值

            }
        });
    }

    @Override protected void initTitleGroup() {
        super.initTitleGroup();
        if (ivLeft != null) {
            // The back icon closes the screen without setting a result.
            ivLeft.setOnClickListener(v -> finish());
        }
    }

    /**
     * For request codes 36 and 55, a child screen returning "operate" = "finish" closes this
     * screen too. Its data is passed up unchanged, so the whole chain unwinds.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 36:
                case 55:
                    if (data != null) {
                        if ("finish".equals(data.getStringExtra("operate"))) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                    break;
                default:
            }
        }
    }
}
