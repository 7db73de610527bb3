/*
 * Shows one card type's details and lets the user edit it, delete it or undo its deletion. The
 * card type id, category and org id come from the intent. getDataFromNet first queries the org to
 * record its simulated flag and then fetches the card type detail. The detail fills the text views
 * and a list of fee specs, and refreshes the shared cardType and menu fields. The more button
 * reads those two fields to choose its popup entries. Editing goes out with request code 38 and
 * reloads on RESULT_OK, a confirmed delete closes the screen, and undoing a delete reloads the
 * data.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CardApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.body.OperateCardType;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.mclass.popup.CustomPopupMenu;
import com.telrera.manban.ui.me.adapter.SpecsAdapter;
import com.umeng.socialize.utils.ContextUtil;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The list and adapter from the base class hold Spec rows, which are the fee standards shown below
 * the header.
 */
@SuppressLint("AutoDispose")
public class CardTypeDetailActivity extends BaseRefreshActivity2<Spec> {

  @BindView(R.id.tv_card_name) TextView tvCardName;
  @BindView(R.id.tv_avl_courses_name) TextView tvAvlCoursesName;
  @BindView(R.id.tv_avl_org_name) TextView tvAvlOrgName;
  @BindView(R.id.tv_avl_learning_station_name) TextView tvAvlLearningStationsName;
  @BindView(R.id.tv_note) TextView tvNote;
  @BindView(R.id.tv_tip) TextView tvTip;
  @BindView(R.id.tvShareTip) TextView tvShareTip;
  @BindView(R.id.iv_card_type_ignore_renew_notify) ImageView ivCardTypeIgnoreRenewNotify;

  private CardApi cardApi;
  private OrgApi orgApi;
  /**
   * Set to -1 when the intent carries no "id".
   */
  private int cardTypeID;
  private String category;
  /**
   * The -1 default is replaced in getDataFromLastContext, which falls back to the base class orgId
   * when "org_id" is absent.
   */
  private int extraOrgId = -1;


  /**
   * These labels are both the popup texts and the switch keys in its callback, so the strings
   * passed to show must match them exactly, padding included.
   */
  private final String strEdit = "　编辑　";
  private final String strDel = "　删除　";
  private final String strCancelDel = "撤销删除";

  private DoAndLoadingDialogFragment delDialogFrag;
  private CustomPopupMenu popupMenu;
  /**
   * Holds the server's action keys such as "edit" and "delete", replaced on each load.
   */
  private ArrayList<String> menu = new ArrayList<>();

  /**
   * The extra keys must match the ones read in getDataFromLastContext.
   */
  public static void start(Context context, int cartTypeId, @NotNull String category, Integer orgId) {
    Intent intent = new Intent(context, CardTypeDetailActivity.class);
    intent.putExtra("id", cartTypeId);
    intent.putExtra("category", category);
    intent.putExtra("org_id", orgId);
    context.startActivity(intent);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_card_type_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();
    if (recyclerView != null) {
      recyclerView.addItemDecoration(
          DecorationUtils.createDivider(ContextUtil.getContext(),
                                        layoutManager.getOrientation(),
                                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
    }
  }

  @Override
  protected void initTitleGroup() {
    super.initTitleGroup();
    if (tvTitle != null) {
      tvTitle.setText("课卡类型详情");
    }

    if (ivRight != null) {
      ivRight.setImageResource(R.drawable.ic_three_point_more_000000_22dp);
      // While the loading layout is visible, cardType and menu may not be filled yet, so the click
      // only shows a toast.
      ivRight.setOnClickListener(v -> {
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
          ToastUtils3.showToast("加载中");
          return;
        }
        if (popupMenu == null) {
          // The popup is built once and reused, and its callback dispatches on the tapped label
          // text.
          popupMenu = new CustomPopupMenu(this, (index, text) -> {
            switch (text) {
              case strEdit:
                if (cardType != null){
                  //冗余额外的信息过去
                  OperateCardTypeActivity.startForResult(this, 38, cardType, category, extraOrgId);
                  }
                
                break;
              case strDel:
                if (delDialogFrag == null) {
                  // The dialog is built on the first delete and reused, and the ids it sends are
                  // read from the fields at the moment of confirmation.
                  delDialogFrag = new DoAndLoadingDialogFragment()
                      .setMsg(getResources().getString(R.string.confirm_del_card_type))
                      .setNegativeClick(getResources().getString(R.string.cancel), null)
                      .setPositiveClick(getResources().getString(R.string.ok),
                                        (dialog, view, loadingView, btn) -> {
                                          // Switches the dialog into a loading state and hides its
                                          // buttons, so the delete request cannot be sent twice
                                          // from the same dialog.
                                          btn.setText(getResources().getString(R.string.deleting));
                                          loadingView.setVisibility(View.VISIBLE);
                                          dialog.setAttitudeBtnVisibility(View.GONE);
                                          addDisposable(cardApi.delCardType(new OperateCardType(extraOrgId, cardTypeID))
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe((requestIncome) -> {
                                                              // toastError returning true means the server
                                                              // reported an error and already showed it, so only
                                                              // the dialog closes and the screen stays; on success
                                                              // the detail screen is closed.
                                                              if (requestIncome.toastError()) {
                                                                dialog.dismiss(); //有错误的情况下, 自动退出loading.
                                                              } else {
                                                                finish();
                                                              }
                                                            },
                                                                  (e) -> {
                                                                    dialog.dismiss();
                                                                    RequestUiUtils.postErrorEvent(e);
                                                                  },
                                                                  dialog::dismiss));
                                        });
                }
                // The isAdded check keeps a second tap from showing the same fragment twice.
                if (!delDialogFrag.isAdded()) {
                  delDialogFrag.show(getFragmentManager(), null);
                }
                break;
              case strCancelDel:
                // A successful undo reloads the data, so the name marker and the popup entries
                // show the restored state.
                addDisposable(cardApi.cancelDelCardType(new OperateCardType(extraOrgId, cardTypeID))
                                  .subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(requestIncome -> {
                                    if (!requestIncome.toastError()) {
                                      getDataFromNet();
                                    }
                                  }, RequestUiUtils::postErrorEvent));
              default:

            }
          });
        }
        // A deleted card type offers only the undo entry. Otherwise the server's menu decides which
        // entries appear, and if the menu is empty, no popup is shown.
        if (cardType != null && cardType.deleted) {
          popupMenu.show(ivRight, strCancelDel);
          return;
        }
        if (CollectionUtils.isEmpty(menu)) {
          return;
        }
        if (menu.contains("edit") && menu.contains("delete")) {
          popupMenu.show(ivRight, strEdit, strDel);
        } else if (menu.contains("edit")) {
          popupMenu.show(ivRight, strEdit);
        } else if (menu.contains("delete")) {
          popupMenu.show(ivRight, strDel);
        }
      });
      // The button stays hidden until a loaded response carries a non-empty menu or a deleted card type.
      ivRight.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initOtherView() {
    super.initOtherView();
    // The loading layout stays until the request chain reports an error or completes.
    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
  }

  /**
   * Stays null until the first response that carries a card_type, and the edit entry checks it
   * before launching.
   */
  private CardType cardType;
  /**
   * Records the org's simulated flag, and is false when the org query returns no org.
   */
  private boolean simulated = false;


  @Override
  protected BaseQuickAdapter adapter() {
    // The category is passed to the adapter along with the shared list.
    return new SpecsAdapter(R.layout.item_lv_show_fee_standard, list, category);
  }

  @Override
  protected void getDataFromLastContext() {
    Intent intent = getIntent();
    cardTypeID = intent.getIntExtra("id", -1);
    category = intent.getStringExtra("category");
    extraOrgId = intent.getIntExtra("org_id", orgId);
  }

  @Override
  public void onRefresh() {
    getDataFromNet();
  }

  @Override
  protected void getDataFromNet() {
    // Chains the org query into the detail request, so the detail is fetched only after the org
    // result arrives. Both run off the main thread, and views are updated on the main thread.
    addDisposable(orgApi.queryOrg(extraOrgId).subscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io()).flatMap(orgResult -> {
              Org org = orgResult.org;
              if (org == null) {
                simulated = false;
              } else {
                simulated = org.simulated;
              }

              return cardApi.cardTypeDetail(extraOrgId, cardTypeID);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                      .subscribe(cardTypeOne -> {
                        // A null response or a missing card_type leaves every view and the menu as
                        // they were.
                        if (cardTypeOne == null) {
                          return;
                        }
                        cardType = cardTypeOne.card_type;
                        if (cardType == null) return;
                        // Cleared before refilling, so actions from an earlier load do not survive
                        // when the new response has no menu.
                        menu.clear();
                        if (!CollectionUtils.isEmpty(cardTypeOne.menu)) menu.addAll(cardTypeOne.menu);

                        if (cardType.deleted) {
                          // For a name "A" the text is "A（已删除）" with length 6, so the span runs
                          // from 6 - 5 = 1 to 6 and colours only the marker.
                          String deleted_head = "（已删除）";
                          String deleted = cardType.name + deleted_head;
                          SpannableStringBuilder ssb = new SpannableStringBuilder(deleted);
                          ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorff5656)),
                                      deleted.length() - deleted_head.length(), deleted.length(),
                                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                          tvCardName.setText(ssb);
                        } else {
                          tvCardName.setText(cardType.name);
                        }

                        if (cardType.shared){
                          tvShareTip.setVisibility(View.VISIBLE);
                        }else {
                          tvShareTip.setVisibility(View.GONE);
                        }

                        // ignore_renew_notify is a Boolean that may be null, and null counts as
                        // false.
                        ivCardTypeIgnoreRenewNotify
                            .setVisibility(cardType.ignore_renew_notify != null && cardType.ignore_renew_notify ? View.VISIBLE : View.GONE);


                        // Uses the same rule as the popup: the button is visible when the menu is
                        // non-empty or the card type is deleted.
                        if (CollectionUtils.isEmpty(menu) && !cardType.deleted) {
                          ivRight.setVisibility(View.GONE);
                        } else {
                          ivRight.setVisibility(View.VISIBLE);
                        }
                        tvCardName.setVisibility(TextUtils.isEmpty(cardType.name) ? View.GONE : View.VISIBLE);

                        // A category with no matching enum gives null and hides the tip.
                        CardType.CategoryDetail categoryEnum = CardType.getCategoryEnum(cardType.category);
                        if (categoryEnum == null) {
                          tvTip.setVisibility(View.GONE);
                        } else {
                          tvTip.setText(categoryEnum.desc);
                          tvTip.setBackgroundResource(categoryEnum._fourCornerBgDrawableID);
                          tvTip.setVisibility(View.VISIBLE);
                        }

                        // The prefix is set even when the field is null, giving "可学课程：null", but
                        // TextUtils.isEmpty(null) is true, so the line is hidden. The same holds
                        // for the two lines below.
                        tvAvlCoursesName.setText("可学课程：" + cardType.avl_courses_name);
                        tvAvlCoursesName.setVisibility(TextUtils.isEmpty(cardType.avl_courses_name) ? View.GONE : View.VISIBLE);

                        tvAvlOrgName.setText("适用校区：" + cardType.avl_orgs_name);
                        tvAvlOrgName.setVisibility(TextUtils.isEmpty(cardType.avl_orgs_name) ? View.GONE : View.VISIBLE);

                        tvAvlLearningStationsName.setText("可用教学点：" + cardType.avl_learning_stations_name);
                        tvAvlLearningStationsName.setVisibility(TextUtils.isEmpty(cardType.avl_learning_stations_name) ? View.GONE : View.VISIBLE);

                        tvNote.setText(cardType.note);


                        // Clearing the list and removing the header on every load keeps repeated
                        // refreshes from stacking headers or duplicating rows.
                        list.clear();
                        adapter.removeAllHeaderView();
                        if (!CollectionUtils.isEmpty(cardType.specs)) {
                          // The "收费标准" header is added only when there are specs, so an empty list
                          // shows no heading.
                          adapter.addHeaderView(DeviceUtils.inflateStyledTextView(
                              this,
                              R.layout.layout_width_match_left_text_view,
                              R.id.text_view,
                              "收费标准",
                              40,
                              R.color.transparent,
                              R.color.color8b8b8b,
                              13f));
                          list.addAll(cardType.specs);

                        }
                        // Runs after both branches, so a list that became empty is redrawn as
                        // well.
                        adapter.notifyDataSetChanged();
                      }, (e) -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot),
                            () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
  }
   
  @Override
  protected void initData() {
    // Both APIs must exist before getDataFromNet runs, because the request chain and the popup
    // actions use them.
    cardApi = retrofit.create(CardApi.class);
    orgApi = retrofit.create(OrgApi.class);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads only when the edit screen started with code 38 returns RESULT_OK.
    if (resultCode == Activity.RESULT_OK && requestCode == 38) {
      getDataFromNet();
    }
  }
}
