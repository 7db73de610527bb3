/*
 * Lists the card types set up for one organization and lets the user start creating a new one. The
 * org id comes from the intent, falling back to the inherited orgId. getDataFromNet runs two
 * requests at once. The organization request sets the simulated flag that greys the button. The
 * card-types request fills the shared list, the supported categories and the fee-card flag.
 * onViewClicked reads those fields: with one supported category it opens the creation screen
 * directly, and with several it builds a bottom menu whose titles map back to category keys. Data
 * reloads on every resume and on pull-to-refresh.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.adapter.ClassCardSettingAdapter;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.xmlpull.v1.XmlPullParserException;
import io.reactivex.internal.functions.Functions;

/**
 * description: 课卡类型设置页面
 */

@SuppressLint("AutoDispose")
public class ClassCardSettingActivity extends BaseRefreshActivity2<CardType> {

    /**
     * Both are created in initData, the last step of initDefCallOrder, and getDataFromNet
     * dereferences both.
     */
    private CardApi cardApi;
    private OrgApi orgApi;

    @BindView(R.id.tv_btn)
    TextView tvBtn;

    private BottomMenuDialog bottomMenuDialog;
    /**
     * These titles are shown in the bottom menu, and getBottomMenuDialog switches on the chosen
     * title to recover the category key. Final fields with literal initializers are constant
     * variables, which is what lets them serve as case labels.
     */
    private final String itemCardTypeClassHour = "按课时收费";
    private final String itemCardTypeDuration = "按时段收费";
    private final String itemCardTypeFee = "开设储值卡";

    /**
     * Category keys such as "class_hour", "duration" and "fee", taken from the card-types
     * response. The field is null until that response arrives, and while it is null or empty the
     * button does nothing.
     */
    private HashSet<String> support_card_categories;

    /**
     * Taken from the organization response. When true, onViewClicked only shows a toast and
     * addBtnStatus greys the button.
     */
    private boolean simulated = false;
    //当前机构是否可以开设储值卡
    private boolean canAddFeeCard = false;

    /**
     * Stays -1 until getDataFromLastContext runs. It is sent with both requests and passed to
     * every screen opened from here.
     */
    private int extraOrgId = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers launch this screen from a non-Activity context.
     */
    public static void start(Context context, int orgId) {
        Intent starter = new Intent(context, ClassCardSettingActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("org_id", orgId);
        context.startActivity(starter);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_card_setting;
    }

    /**
     * @param ifEnable true 为体验机构，按钮置灰
     */
    private void addBtnStatus(boolean ifEnable) {
        // True (simulated org) sets a grey background and white text. False changes only the text
        // color, applying a color state list parsed from the selector resource so the color
        // follows the view's pressed and enabled state.
        if (ifEnable) {
            tvBtn.setBackgroundResource(R.drawable.shape_bg_8b8b8b_corner_4dp);
            tvBtn.setTextColor(getResources().getColor(R.color.colorffffff));
        } else {
            try {
                @SuppressLint("ResourceType")
                XmlResourceParser xmlResourceParser = getResources()
                        .getXml(R.color.selector_text_color_true_0d73fc_false_ffffff);

                ColorStateList colorStateList;

                // On API 23 and above the three-argument overload is used with a null theme, so no
                // theme attributes are resolved. Older versions only have the two-argument form.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    colorStateList = ColorStateList.createFromXml(getResources(), xmlResourceParser, null);
                } else {
                    colorStateList = ColorStateList.createFromXml(getResources(), xmlResourceParser);
                }

                tvBtn.setTextColor(colorStateList);
                xmlResourceParser.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void initData() {
        cardApi = retrofit.create(CardApi.class);

        orgApi = retrofit.create(OrgApi.class);
    }

    /**
     * Builds the dialog once and reuses it afterwards. The listener matches the tapped title
     * against the three constants and opens the creation screen for that category; any other title
     * does nothing.
     */
    private BottomMenuDialog getBottomMenuDialog() {
        if (bottomMenuDialog != null) {
            return bottomMenuDialog;
        }
        bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuCheckedListener((position, menuTitle, menu) -> {
            switch (menuTitle) {
                case itemCardTypeClassHour:
                    //按课时收费
                    OperateCardTypeActivity.start(this, "class_hour", extraOrgId);
                    break;
                case itemCardTypeDuration:
                    //按时段收费
                    OperateCardTypeActivity.start(this, "duration", extraOrgId);
                    break;
                case itemCardTypeFee:
                    //储值卡
                    OperateCardTypeActivity.start(this, "fee", extraOrgId);
                    break;
                default:
                    break;
            }
        });
        return bottomMenuDialog;
    }

    /**
     * The arguments are replaced on every call, so the menu always reflects the latest categories.
     * The isAdded check stops a second tap from showing the same fragment again while it is
     * already on screen.
     */
    private void showBottomMenuDialog(ArrayList<String> arrayList) {
        getBottomMenuDialog();
        bottomMenuDialog.setArguments(arrayList);
        if (!bottomMenuDialog.isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), ClassCardSettingActivity.class.toString());
        }
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new ClassCardSettingAdapter(list);
    }

    @Override
    protected void initDefCallOrder() {
        // The org id is read before anything uses it. initOtherView configures recyclerView and
        // adapter, so it runs after initRecyclerView. initData comes last and creates the API
        // objects.
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();//标题控件
        initRecyclerView();
        initOtherView();
        initData();
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
        // The loading layout stays up until RequestUiUtils stops or reports the request.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.message_text_view);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.create(this, verticalLayoutManager().getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
            // The empty view is registered but disabled here. getDataFromNet enables it only when
            // a loaded list turns out empty, so no empty hint flashes before the first response.
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            adapter.isUseEmpty(false);
        }
        // Adds 100 dp of transparent space after the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 100, R.color.transparent));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against positions past the list and null entries before opening the detail
            // screen.
            if (position >= list.size()) {
                return;
            }
            CardType cardType = list.get(position);
            if (cardType == null) {
                return;
            }

            // Passes the card's id and category together with the org id this screen was opened
            // for.
            CardTypeDetailActivity.start(this, cardType.id, cardType.category, extraOrgId);
        });
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText("课卡类型设置");
        }
    }

    @OnClick({R.id.tv_btn})
    public void onViewClicked() {
        // Checked first, so a simulated org gets the toast even before categories have loaded.
        if (simulated) {
            ToastUtils3.showToast(R.string.experience_org_tip);
            return;
        }
        if (CollectionUtils3.isNullOrEmpty(support_card_categories)) {
            return;
        }
        // A single category opens its creation screen directly. A lone "fee" opens only when
        // canAddFeeCard is true; for example, {"fee"} with canAddFeeCard false shows "已存在储值卡". A
        // single unrecognized key does nothing.
        if (support_card_categories.size() == 1) {
            //如果该机构下只有一种课卡类型，直接跳转到创建界面
            if (support_card_categories.contains("class_hour")) {
                //跳转至按课时收费页面
                OperateCardTypeActivity.start(this, "class_hour", extraOrgId);
            } else if (support_card_categories.contains("duration")) {
                //跳转至按时段收费页面
                OperateCardTypeActivity.start(this, "duration", extraOrgId);
            } else if (support_card_categories.contains("fee")) {
                if (canAddFeeCard) {
                    OperateCardTypeActivity.start(this, "fee", extraOrgId);
                } else {
                    //该机构已经存在一张储值卡，不能新建
                    ToastUtils3.showToast("已存在储值卡");
                }
            }
        } else if (support_card_categories.size() > 1) {
            // The menu order is always class hour, duration, fee, whatever the set's iteration
            // order. Fee is left out when it cannot be added. For example, {"duration","fee"} with
            // canAddFeeCard false still shows a menu, with the single duration entry. If no key is
            // recognized, no menu appears.
            ArrayList<String> tempMenu = new ArrayList<>();
            if (support_card_categories.contains("class_hour")) {
                tempMenu.add(itemCardTypeClassHour);
            }
            if (support_card_categories.contains("duration")) {
                tempMenu.add(itemCardTypeDuration);
            }
            if (support_card_categories.contains("fee") && canAddFeeCard) {
                tempMenu.add(itemCardTypeFee);
            }
            if (tempMenu.size() > 0) {
                showBottomMenuDialog(tempMenu);
            }
        }
    }

    @Override
    protected void getDataFromLastContext() {
        // When the extra is absent, this falls back to the orgId inherited from the base class.
        extraOrgId = getIntent().getIntExtra("org_id", orgId);
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from a creation or detail screen shows the
        // updated list.
        getDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever the dialog holds once the activity is gone.
        if (bottomMenuDialog != null) {
            bottomMenuDialog.dispose();
        }
    }

    @Override
    protected void getDataFromNet() {
        // merge subscribes to both requests together, and each doOnNext applies its own result on
        // the main thread, in whichever order the results arrive. The subscriber's own onNext
        // ignores the items. Completion fires only after both requests complete and then stops
        // refreshing. The first error from either request disposes the other and goes to
        // handleRequestError.
        addDisposable(Observable.merge(orgApi.queryOrg(extraOrgId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext((n) -> {
                                    // An organization missing from the response counts as not
                                    // simulated.
                                    if (n.org == null) {
                                        simulated = false;
                                    } else {
                                        simulated = n.org.simulated;
                                    }
                                    addBtnStatus(simulated);
                                }),
                        this.cardApi.getAllCardTypes2(this.extraOrgId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(n -> {
                                    // The list is cleared before the response is inspected, so
                                    // stale rows never survive a reload.
                                    list.clear();
                                    if (n != null) {
                                        support_card_categories = n.support_card_categories;
                                        // The Boolean may be null. Only a non-null value
                                        // overwrites canAddFeeCard; otherwise the previous value,
                                        // initially false, is kept.
                                        Boolean can_add_fee_card = n.can_add_fee_card;
                                        if (can_add_fee_card != null) {
                                            canAddFeeCard = can_add_fee_card;
                                        }
                                        if (!CollectionUtils.isEmpty(n.card_types)) {
                                            list.addAll(n.card_types);
                                        }
                                    }
                                    // The empty view is enabled only when the freshly loaded list
                                    // is empty.
                                    adapter.isUseEmpty(CollectionUtils.isEmpty(list));
                                    adapter.notifyDataSetChanged();
                                })
                )
                .subscribe(Functions.emptyConsumer(), e -> {
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
                }, () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                }));
    }
}
