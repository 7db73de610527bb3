/*
 * Binds the views of UnifiedCollectionCodeActivity's layout into the activity's fields and routes
 * four clickable views to its onViewClicked, then undoes all of it in unbind. The constructor lets
 * the base binding run first, then looks up each required view by id under the source view. Any id
 * that is absent or has the wrong widget type fails at bind time with a message naming the field.
 * The four clicked views are also kept in private fields so unbind can detach their listeners.
 * unbind may run once; a second call throws, and this class's fields are cleared before the
 * superclass clears its own.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonSwitchItemSwichBtnNotSwich;

import com.telrera.manban.R;

public class UnifiedCollectionCodeActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  /**
   * Held until unbind; a null value is what marks the binding as already cleared.
   */
  private UnifiedCollectionCodeActivity target;

  /**
   * Each of these four fields keeps a view that got a click listener, because the open-webview and
   * download-image buttons have no field on the activity and unbind still needs a handle to detach
   * them.
   */
  private View viewIvLeft;

  private View viewContactCustomerService;

  private View viewOpenWebview;

  private View viewDownloadImg;

  @UiThread
  public UnifiedCollectionCodeActivity_ViewBinding(UnifiedCollectionCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the whole window is searched; the
    // content view must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnifiedCollectionCodeActivity_ViewBinding(final UnifiedCollectionCodeActivity target,
      View source) {
    // The base binding runs first, so its fields are bound before this class's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string only feeds that error
    // message, and castView then checks the type.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    viewIvLeft = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four click bindings call the same handler, so the activity must tell them apart by
        // the clicked view's id.
        target.onViewClicked(v);
      }
    });
    // tv_title is looked up through the R class imported at the top, while every other id here
    // uses com.telrera.manban.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Typed only as a ViewGroup, so the layout may use any container class for this id.
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.id_progress_root, "field 'progressRoot'", ViewGroup.class);
    target.nsl_unified_collection_code = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.nsl_unified_collection_code, "field 'nsl_unified_collection_code'", NestedScrollView.class);
    target.cl_unified_collection_code = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cl_unified_collection_code, "field 'cl_unified_collection_code'", ConstraintLayout.class);
    target.tv_unified_collection_code_tip = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_unified_collection_code_tip, "field 'tv_unified_collection_code_tip'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_btn_contact_customer_service, "field 'tv_btn_contact_customer_service' and method 'onViewClicked'");
    target.tv_btn_contact_customer_service = Utils.castView(view, com.telrera.manban.R.id.tv_btn_contact_customer_service, "field 'tv_btn_contact_customer_service'", TextView.class);
    viewContactCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_wechat_or_alipay_tip = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_wechat_or_alipay_tip, "field 'tv_wechat_or_alipay_tip'", TextView.class);
    target.iv_unified_qr_code = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_unified_qr_code, "field 'iv_unified_qr_code'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    // These two items use CommonSwitchItemSwichBtnNotSwich, while the seven below use
    // CommonSwitchItem; if the layout's widget class for any of these ids changes, the cast fails
    // at bind time.
    target.csi_switch_buy_desc = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_buy_desc, "field 'csi_switch_buy_desc'", CommonSwitchItemSwichBtnNotSwich.class);
    target.csi_student_name = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_student_name, "field 'csi_student_name'", CommonSwitchItemSwichBtnNotSwich.class);
    target.csi_switch_mobile = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_mobile, "field 'csi_switch_mobile'", CommonSwitchItem.class);
    target.csi_switch_address = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_address, "field 'csi_switch_address'", CommonSwitchItem.class);
    target.csi_switch_birthday = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_birthday, "field 'csi_switch_birthday'", CommonSwitchItem.class);
    target.csi_switch_age = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_age, "field 'csi_switch_age'", CommonSwitchItem.class);
    target.csi_switch_sex = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_sex, "field 'csi_switch_sex'", CommonSwitchItem.class);
    target.csi_switch_school = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_school, "field 'csi_switch_school'", CommonSwitchItem.class);
    target.csi_switch_grade = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.csi_switch_grade, "field 'csi_switch_grade'", CommonSwitchItem.class);
    target.llBottomGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.ll_bottom_group, "field 'llBottomGroup'", LinearLayout.class);
    target.cl_image_file = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cl_image_file, "field 'cl_image_file'", ConstraintLayout.class);
    target.iv_image_file_qr_code = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_image_file_qr_code, "field 'iv_image_file_qr_code'", ImageView.class);
    target.iv_image_file_logo = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_image_file_logo, "field 'iv_image_file_logo'", ImageView.class);
    // A method-only binding: no activity field receives this view, so viewOpenWebview is the only
    // reference to it.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_btn_open_webview, "method 'onViewClicked'");
    viewOpenWebview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the open-webview button, this view is only reachable through viewDownloadImg.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_btn_download_img, "method 'onViewClicked'");
    viewDownloadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UnifiedCollectionCodeActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, so even a call that fails partway leaves later
    // calls rejected.
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the views.
    target.ivLeft = null;
    target.tvTitle = null;
    target.progressRoot = null;
    target.nsl_unified_collection_code = null;
    target.cl_unified_collection_code = null;
    target.tv_unified_collection_code_tip = null;
    target.tv_btn_contact_customer_service = null;
    target.tv_wechat_or_alipay_tip = null;
    target.iv_unified_qr_code = null;
    target.iv_logo = null;
    target.csi_switch_buy_desc = null;
    target.csi_student_name = null;
    target.csi_switch_mobile = null;
    target.csi_switch_address = null;
    target.csi_switch_birthday = null;
    target.csi_switch_age = null;
    target.csi_switch_sex = null;
    target.csi_switch_school = null;
    target.csi_switch_grade = null;
    target.llBottomGroup = null;
    target.cl_image_file = null;
    target.iv_image_file_qr_code = null;
    target.iv_image_file_logo = null;

    // The anonymous listeners hold the activity; removing them stops the views from keeping it
    // reachable.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewContactCustomerService.setOnClickListener(null);
    viewContactCustomerService = null;
    viewOpenWebview.setOnClickListener(null);
    viewOpenWebview = null;
    viewDownloadImg.setOnClickListener(null);
    viewDownloadImg = null;

    // The superclass is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
