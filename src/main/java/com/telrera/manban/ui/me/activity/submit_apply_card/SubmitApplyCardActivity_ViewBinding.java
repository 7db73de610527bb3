/*
 * Binds the views of SubmitApplyCardActivity's layout to the activity's fields and routes clicks
 * on nineteen of them to the activity's single onViewClicked(View) handler. The two-argument
 * constructor first lets the base binding run, then looks up each id under the given root view,
 * casts it to the field's declared type and stores it on the activity. Views that take clicks are
 * also kept in this class's own fields so their listeners can be found later. unbind() reverses
 * the work: it nulls every activity field set here, detaches each stored listener and then hands
 * off to the base class. A binding is built once per activity and released once; a second unbind()
 * throws.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItemWithUnit;
import com.telrera.manban.ui.common.view.CommonTextItem;

import com.telrera.manban.R;

public class SubmitApplyCardActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  /**
   * Activity whose fields this binding fills. It is set in the constructor and cleared at the
   * start of unbind(), so null here marks a binding that has already been released.
   */
  private SubmitApplyCardActivity target;

  /**
   * Each ...ClickView field holds a view that was given a click listener, kept only so unbind()
   * can detach it. The nineteen fields match the nineteen setOnClickListener calls in the
   * constructor one for one.
   */
  private View ivLeftClickView;

  private View ctiDiscountClickView;

  private View ctiAllocationClassClickView;

  private View tvStudentCardSpecNameClickView;

  private View tvAchievementTypeClickView;

  private View tvPricePlaceHolderClickView;

  private View tvHandSelInfoLessonCountClickView;

  private View tvEtLessonCountPlaceHolderClickView;

  private View ctiExpireDateNewClickView;

  private View etCardTypeStartDateWithClassHourAndFeeClickView;

  private View etCardTypeEndDateWithClassHourAndFeeClickView;

  private View tvHandSelInfoDurationClickView;

  private View tvEtDurationPlaceHolderClickView;

  private View etCardTypeStartDateWithDurationClickView;

  private View etCardTypeEndDateWithDurationClickView;

  private View tvEtFeePlaceHolderClickView;

  private View tvFeeFreeCountPlaceHolderClickView;

  /**
   * The click_target view has a listener but no matching field on the activity, so this reference
   * is the only one the binding keeps for it.
   */
  private View clickTargetClickView;

  /**
   * Holds the tvSubmitBtn view; like click_target it has no activity field and is tracked here
   * only to remove its listener.
   */
  private View submitBtnClickView;

  @UiThread
  public SubmitApplyCardActivity_ViewBinding(SubmitApplyCardActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window. Call it once the activity's content view is in place, or the required lookups in the
    // other constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any teardown, so a second unbind() fails
    // fast with IllegalStateException instead of repeating the work on cleared fields.
    SubmitApplyCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree. The fields are
    // cleared in the same order the constructor binds them, which makes a missing line easy to
    // spot when fields are added.
    target.ivLeft = null;
    target.tvTitle = null;
    target.ceiUsedLessonCount = null;
    target.ceiFreeAskForLeaveCount = null;
    target.ceiPrice = null;
    target.progressRoot = null;
    target.statusBarPlaceholder = null;
    target.tvStudentCardName = null;
    target.ctiDiscount = null;
    target.ctiAllocationClass = null;
    target.tvTotalPrice = null;
    target.tvStudentCardSpecName = null;
    target.tvAchievementType = null;
    target.tvPricePlaceHolder = null;
    target.clPriceGroup = null;
    target.llPriceGroup = null;
    target.clLessonCountGroup = null;
    target.etLessonCount = null;
    target.tvHandSelInfoLessonCount = null;
    target.tvTotalLessonCount = null;
    target.tvEtLessonCountPlaceHolder = null;
    target.ctiExpireDateNew = null;
    target.etCardTypeStartDateWithClassHourAndFee = null;
    target.etCardTypeEndDateWithClassHourAndFee = null;
    target.clExpireDateGroupNew = null;
    target.llExpireDateGroupWithTypeClassHourAndFee = null;
    target.clDurationGroup = null;
    target.etDuration = null;
    target.tvHandSelInfoDuration = null;
    target.tvTotalDuration = null;
    target.tvEtDurationPlaceHolder = null;
    target.etCardTypeStartDateWithDuration = null;
    target.etCardTypeEndDateWithDuration = null;
    target.clExpireDateGroupNewDuration = null;
    target.clFeeGroup = null;
    target.etFee = null;
    target.etFeeFreeCount = null;
    target.tvTotalFeePrice = null;
    target.tvEtFeePlaceHolder = null;
    target.tvFeeFreeCountPlaceHolder = null;

    // Each listener is an anonymous class that captures target, so it is removed before the
    // reference is dropped; leaving it on the view would keep the activity reachable from that
    // view.
    ivLeftClickView.setOnClickListener(null);
    ivLeftClickView = null;
    ctiDiscountClickView.setOnClickListener(null);
    ctiDiscountClickView = null;
    ctiAllocationClassClickView.setOnClickListener(null);
    ctiAllocationClassClickView = null;
    tvStudentCardSpecNameClickView.setOnClickListener(null);
    tvStudentCardSpecNameClickView = null;
    tvAchievementTypeClickView.setOnClickListener(null);
    tvAchievementTypeClickView = null;
    tvPricePlaceHolderClickView.setOnClickListener(null);
    tvPricePlaceHolderClickView = null;
    tvHandSelInfoLessonCountClickView.setOnClickListener(null);
    tvHandSelInfoLessonCountClickView = null;
    tvEtLessonCountPlaceHolderClickView.setOnClickListener(null);
    tvEtLessonCountPlaceHolderClickView = null;
    ctiExpireDateNewClickView.setOnClickListener(null);
    ctiExpireDateNewClickView = null;
    etCardTypeStartDateWithClassHourAndFeeClickView.setOnClickListener(null);
    etCardTypeStartDateWithClassHourAndFeeClickView = null;
    etCardTypeEndDateWithClassHourAndFeeClickView.setOnClickListener(null);
    etCardTypeEndDateWithClassHourAndFeeClickView = null;
    tvHandSelInfoDurationClickView.setOnClickListener(null);
    tvHandSelInfoDurationClickView = null;
    tvEtDurationPlaceHolderClickView.setOnClickListener(null);
    tvEtDurationPlaceHolderClickView = null;
    etCardTypeStartDateWithDurationClickView.setOnClickListener(null);
    etCardTypeStartDateWithDurationClickView = null;
    etCardTypeEndDateWithDurationClickView.setOnClickListener(null);
    etCardTypeEndDateWithDurationClickView = null;
    tvEtFeePlaceHolderClickView.setOnClickListener(null);
    tvEtFeePlaceHolderClickView = null;
    tvFeeFreeCountPlaceHolderClickView.setOnClickListener(null);
    tvFeeFreeCountPlaceHolderClickView = null;
    // click_target and the submit button have no activity field to null, so only their listener
    // and stored view are cleared.
    clickTargetClickView.setOnClickListener(null);
    clickTargetClickView = null;
    submitBtnClickView.setOnClickListener(null);
    submitBtnClickView = null;

    // The base unbind runs last, after this class's own state is cleared, mirroring the
    // constructor, where the base binding runs first.
    super.unbind();
  }

  @UiThread
  public SubmitApplyCardActivity_ViewBinding(final SubmitApplyCardActivity target, View source) {
    // The base binding runs before any lookup here and receives the same root view, so both levels
    // search the same tree.
    super(target, source);

    this.target = target;

    // view is reused for each click-enabled lookup: findRequiredView fetches it untyped, castView
    // checks it against the field's type, and the same instance is stored as the click view and
    // given a listener.
    View view;
    // The description string only feeds the exception thrown when the id is absent; a layout
    // without iv_left fails here with a message naming field 'ivLeft' and method 'onViewClicked'.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftClickView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread pass, so a fast double tap, even on two different views, produces
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same handler, so onViewClicked has to tell
        // the nineteen sources apart from that argument.
        target.onViewClicked(p0);
      }
    });
    // Views without a click listener go through findRequiredViewAsType, which does the lookup and
    // the cast in one call and throws if the id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItemWithUnit.class);
    target.ceiFreeAskForLeaveCount = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cei_free_ask_for_leave_count, "field 'ceiFreeAskForLeaveCount'", CommonEditItemWithUnit.class);
    target.ceiPrice = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cei_price, "field 'ceiPrice'", CommonEditItemWithUnit.class);
    // Bound as ViewGroup, so any container class with this id passes the cast.
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    // Taken as a plain View with no cast, so any view type with this id is accepted.
    target.statusBarPlaceholder = Utils.findRequiredView(source, com.telrera.manban.R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    target.tvStudentCardName = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvStudentCardName, "field 'tvStudentCardName'", TextView.class);
    // The cast fails unless the layout places a CommonTextItem, or a subclass, under this id; the
    // same holds for ctiAllocationClass below.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.ctiDiscount, "field 'ctiDiscount' and method 'onViewClicked'");
    target.ctiDiscount = Utils.castView(view, com.telrera.manban.R.id.ctiDiscount, "field 'ctiDiscount'", CommonTextItem.class);
    ctiDiscountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.ctiAllocationClass, "field 'ctiAllocationClass' and method 'onViewClicked'");
    target.ctiAllocationClass = Utils.castView(view, com.telrera.manban.R.id.ctiAllocationClass, "field 'ctiAllocationClass'", CommonTextItem.class);
    ctiAllocationClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    // The spec name, achievement type and price placeholder text views each get a click listener
    // as well as a field, following the same find, cast, store, listen steps.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvStudentCardSpecName, "field 'tvStudentCardSpecName' and method 'onViewClicked'");
    target.tvStudentCardSpecName = Utils.castView(view, com.telrera.manban.R.id.tvStudentCardSpecName, "field 'tvStudentCardSpecName'", TextView.class);
    tvStudentCardSpecNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvAchievementType, "field 'tvAchievementType' and method 'onViewClicked'");
    target.tvAchievementType = Utils.castView(view, com.telrera.manban.R.id.tvAchievementType, "field 'tvAchievementType'", TextView.class);
    tvAchievementTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvPricePlaceHolder, "field 'tvPricePlaceHolder' and method 'onViewClicked'");
    target.tvPricePlaceHolder = Utils.castView(view, com.telrera.manban.R.id.tvPricePlaceHolder, "field 'tvPricePlaceHolder'", TextView.class);
    tvPricePlaceHolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The price group is bound twice, as a ConstraintLayout and a LinearLayout under separate ids;
    // each cast checks its own container type.
    target.clPriceGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.clPriceGroup, "field 'clPriceGroup'", ConstraintLayout.class);
    target.llPriceGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.llPriceGroup, "field 'llPriceGroup'", LinearLayout.class);
    target.clLessonCountGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.clLessonCountGroup, "field 'clLessonCountGroup'", ConstraintLayout.class);
    // The lesson-count input is bound without a listener, while the two lesson-count text views
    // next to it take clicks.
    target.etLessonCount = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.etLessonCount, "field 'etLessonCount'", EditText.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvHandSelInfoLessonCount, "field 'tvHandSelInfoLessonCount' and method 'onViewClicked'");
    target.tvHandSelInfoLessonCount = Utils.castView(view, com.telrera.manban.R.id.tvHandSelInfoLessonCount, "field 'tvHandSelInfoLessonCount'", TextView.class);
    tvHandSelInfoLessonCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalLessonCount = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvTotalLessonCount, "field 'tvTotalLessonCount'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvEtLessonCountPlaceHolder, "field 'tvEtLessonCountPlaceHolder' and method 'onViewClicked'");
    target.tvEtLessonCountPlaceHolder = Utils.castView(view, com.telrera.manban.R.id.tvEtLessonCountPlaceHolder, "field 'tvEtLessonCountPlaceHolder'", TextView.class);
    tvEtLessonCountPlaceHolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The expiry item is a CommonTextItem that also takes clicks, unlike the layout groups bound
    // after the date fields.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.cti_expire_date_new, "field 'ctiExpireDateNew' and method 'onViewClicked'");
    target.ctiExpireDateNew = Utils.castView(view, com.telrera.manban.R.id.cti_expire_date_new, "field 'ctiExpireDateNew'", CommonTextItem.class);
    ctiExpireDateNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These start and end date views are bound as TextView, so an EditText under the id also
    // passes, since EditText extends TextView; both route clicks to onViewClicked.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.et_card_type_start_date_with_class_hour_and_fee, "field 'etCardTypeStartDateWithClassHourAndFee' and method 'onViewClicked'");
    target.etCardTypeStartDateWithClassHourAndFee = Utils.castView(view, com.telrera.manban.R.id.et_card_type_start_date_with_class_hour_and_fee, "field 'etCardTypeStartDateWithClassHourAndFee'", TextView.class);
    etCardTypeStartDateWithClassHourAndFeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.et_card_type_end_date_with_class_hour_and_fee, "field 'etCardTypeEndDateWithClassHourAndFee' and method 'onViewClicked'");
    target.etCardTypeEndDateWithClassHourAndFee = Utils.castView(view, com.telrera.manban.R.id.et_card_type_end_date_with_class_hour_and_fee, "field 'etCardTypeEndDateWithClassHourAndFee'", TextView.class);
    etCardTypeEndDateWithClassHourAndFeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The expiry containers are bound without listeners; their ids must resolve to
    // ConstraintLayout and LinearLayout respectively.
    target.clExpireDateGroupNew = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cl_expire_date_group_new, "field 'clExpireDateGroupNew'", ConstraintLayout.class);
    target.llExpireDateGroupWithTypeClassHourAndFee = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.llExpireDateGroupWithTypeClassHourAndFee, "field 'llExpireDateGroupWithTypeClassHourAndFee'", LinearLayout.class);
    target.clDurationGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.clDurationGroup, "field 'clDurationGroup'", ConstraintLayout.class);
    // The duration input mirrors the lesson-count input: an EditText field with no listener,
    // flanked by clickable text views.
    target.etDuration = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.etDuration, "field 'etDuration'", EditText.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvHandSelInfoDuration, "field 'tvHandSelInfoDuration' and method 'onViewClicked'");
    target.tvHandSelInfoDuration = Utils.castView(view, com.telrera.manban.R.id.tvHandSelInfoDuration, "field 'tvHandSelInfoDuration'", TextView.class);
    tvHandSelInfoDurationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalDuration = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvTotalDuration, "field 'tvTotalDuration'", TextView.class);
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvEtDurationPlaceHolder, "field 'tvEtDurationPlaceHolder' and method 'onViewClicked'");
    target.tvEtDurationPlaceHolder = Utils.castView(view, com.telrera.manban.R.id.tvEtDurationPlaceHolder, "field 'tvEtDurationPlaceHolder'", TextView.class);
    tvEtDurationPlaceHolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The duration start and end date views repeat the class-hour-and-fee date pattern on separate
    // ids, giving the activity two independent date pairs, each with its own click view field.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.et_card_type_start_date_with_duration, "field 'etCardTypeStartDateWithDuration' and method 'onViewClicked'");
    target.etCardTypeStartDateWithDuration = Utils.castView(view, com.telrera.manban.R.id.et_card_type_start_date_with_duration, "field 'etCardTypeStartDateWithDuration'", TextView.class);
    etCardTypeStartDateWithDurationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.et_card_type_end_date_with_duration, "field 'etCardTypeEndDateWithDuration' and method 'onViewClicked'");
    target.etCardTypeEndDateWithDuration = Utils.castView(view, com.telrera.manban.R.id.et_card_type_end_date_with_duration, "field 'etCardTypeEndDateWithDuration'", TextView.class);
    etCardTypeEndDateWithDurationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clExpireDateGroupNewDuration = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cl_expire_date_group_new_duration, "field 'clExpireDateGroupNewDuration'", ConstraintLayout.class);
    // The fee group and its two inputs are bound without listeners; only the two fee placeholder
    // text views below take clicks.
    target.clFeeGroup = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.clFeeGroup, "field 'clFeeGroup'", ConstraintLayout.class);
    target.etFee = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.etFee, "field 'etFee'", EditText.class);
    target.etFeeFreeCount = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.etFeeFreeCount, "field 'etFeeFreeCount'", EditText.class);
    target.tvTotalFeePrice = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tvTotalFeePrice, "field 'tvTotalFeePrice'", TextView.class);
    // The fee placeholder is clickable, so its view is kept in tvEtFeePlaceHolderClickView for
    // unbind().
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvEtFeePlaceHolder, "field 'tvEtFeePlaceHolder' and method 'onViewClicked'");
    target.tvEtFeePlaceHolder = Utils.castView(view, com.telrera.manban.R.id.tvEtFeePlaceHolder, "field 'tvEtFeePlaceHolder'", TextView.class);
    tvEtFeePlaceHolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The free-count placeholder follows the same pattern as the fee placeholder, with its own
    // stored click view.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvFeeFreeCountPlaceHolder, "field 'tvFeeFreeCountPlaceHolder' and method 'onViewClicked'");
    target.tvFeeFreeCountPlaceHolder = Utils.castView(view, com.telrera.manban.R.id.tvFeeFreeCountPlaceHolder, "field 'tvFeeFreeCountPlaceHolder'", TextView.class);
    tvFeeFreeCountPlaceHolderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // With no field to fill, there is no cast, so any view type under click_target is accepted;
    // the description names only the method.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.click_target, "method 'onViewClicked'");
    clickTargetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is the last listener set, and unbind() clears its view last as well.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tvSubmitBtn, "method 'onViewClicked'");
    submitBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
