/*
 * Binds the student create or edit form's views into the activity's fields and sends its input
 * events to the activity. Taps on the pickers, the buttons and the top-right action go to
 * onViewClicked, and edits to the name, note and age fields go to onNameChanged, onNoteChanged and
 * onAgeChanged once each change is applied. Each view that gets a listener is also kept in a
 * private field here, so unbind can remove exactly the listeners it added. Unbind then nulls the
 * activity's fields and hands over to the parent binding. A binding works once: a second unbind
 * throws.
 */
package com.telrera.manban.ui.me.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem3;
import com.telrera.manban.ui.common.view.MidCommonTextItemRightToLeft;
import com.telrera.manban.view.CustomCircleAvatarImageView;

/**
 * Extends the binding for the back-enabled base screen; its constructor runs first, so the
 * parent's views are bound before this class's.
 */
public class CreateOrEditStudentActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private CreateOrEditStudentActivity target;

  /**
   * Views that get listeners are stored apart from the activity's fields because unbind nulls
   * those fields first and still needs the views afterwards to remove listeners.
   */
  private View ivAvatarPickerView;

  private View etNameView;

  /**
   * Watchers are kept so that removeTextChangedListener gets the very same instance; a new watcher
   * object would not match.
   */
  private TextWatcher etNameTextWatcher;

  private View ctiSexView;

  private View ctiStuManagerView;

  private View etNoteView;

  private TextWatcher etNoteTextWatcher;

  private View ctiChannelView;

  private View tvBtnOnlyRegView;

  private View tvBtnContinueSelClassView;

  private View ctiStuGradeView;

  private View etStudentAgeView;

  private TextWatcher etStudentAgeTextWatcher;

  private View etStudentBirthdayView;

  private View ctiSelSalesmanView;

  private View ctiIntentionView;

  private View tvAddPhoneView;

  /**
   * Holds the tv_right view, which is bound only for its click and has no field on the activity.
   */
  private View clickTargetView;

  @UiThread
  public CreateOrEditStudentActivity_ViewBinding(CreateOrEditStudentActivity target) {
    // With no explicit root, lookups search the window's whole decor view, so any view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditStudentActivity_ViewBinding(final CreateOrEditStudentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Lookup and cast are separate steps because the same view both fills a field and gets a
    // listener; a wrong widget type in the layout fails in castView, which names the field.
    view = Utils.findRequiredView(source, R.id.iv_avatar_picker, "field 'ivAvatarPicker' and method 'onViewClicked'");
    target.ivAvatarPicker = Utils.castView(view, R.id.iv_avatar_picker, "field 'ivAvatarPicker'", CustomCircleAvatarImageView.class);
    ivAvatarPickerView = view;
    // Every click handler in this class forwards to the same onViewClicked with the tapped view,
    // so the activity can only tell which view was hit from that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onNameChanged'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Only afterTextChanged forwards; the other two callbacks are empty, so the activity hears
    // once about each edit, after it has been applied.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // castParam passes the Editable on as a CharSequence, the parameter type onNameChanged is
        // given.
        target.onNameChanged(Utils.castParam(s, "afterTextChanged", 0, "onNameChanged", 0, CharSequence.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.cti_sex, "field 'ctiSex' and method 'onViewClicked'");
    target.ctiSex = Utils.castView(view, R.id.cti_sex, "field 'ctiSex'", MidCommonTextItemRightToLeft.class);
    ctiSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ceiAddress has no handler, so lookup and cast happen in one step and no view needs saving
    // for unbind.
    target.ceiAddress = Utils.findRequiredViewAsType(source, R.id.cei_address, "field 'ceiAddress'", CommonEditItem3.class);
    view = Utils.findRequiredView(source, R.id.cti_stu_manager, "field 'ctiStuManager' and method 'onViewClicked'");
    target.ctiStuManager = Utils.castView(view, R.id.cti_stu_manager, "field 'ctiStuManager'", MidCommonTextItemRightToLeft.class);
    ctiStuManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_note, "field 'etNote' and method 'onNoteChanged'");
    target.etNote = Utils.castView(view, R.id.et_note, "field 'etNote'", EditText.class);
    etNoteView = view;
    // Same wiring as the name field: one stored view and one stored watcher, both needed later to
    // remove it.
    etNoteTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        target.onNoteChanged(Utils.castParam(s, "afterTextChanged", 0, "onNoteChanged", 0, CharSequence.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(etNoteTextWatcher);
    // These containers are plain fields with no listeners; unbind only nulls them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.llBottomGroup = Utils.findRequiredViewAsType(source, R.id.ll_bottom_group, "field 'llBottomGroup'", LinearLayout.class);
    target.ceiVipNo = Utils.findRequiredViewAsType(source, R.id.cei_vip_no, "field 'ceiVipNo'", CommonEditItem3.class);
    view = Utils.findRequiredView(source, R.id.cti_channel, "field 'ctiChannel' and method 'onViewClicked'");
    target.ctiChannel = Utils.castView(view, R.id.cti_channel, "field 'ctiChannel'", MidCommonTextItemRightToLeft.class);
    ctiChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_only_reg, "field 'tvBtnOnlyReg' and method 'onViewClicked'");
    target.tvBtnOnlyReg = Utils.castView(view, R.id.tv_btn_only_reg, "field 'tvBtnOnlyReg'", TextView.class);
    tvBtnOnlyRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both bottom buttons get activity fields as well as listeners, unlike tv_add_phone further
    // down, which gets a listener only.
    view = Utils.findRequiredView(source, R.id.tv_btn_continue_sel_class, "field 'tvBtnContinueSelClass' and method 'onViewClicked'");
    target.tvBtnContinueSelClass = Utils.castView(view, R.id.tv_btn_continue_sel_class, "field 'tvBtnContinueSelClass'", TextView.class);
    tvBtnContinueSelClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cti_stu_grade, "field 'ctiStuGrade' and method 'onViewClicked'");
    target.ctiStuGrade = Utils.castView(view, R.id.cti_stu_grade, "field 'ctiStuGrade'", MidCommonTextItemRightToLeft.class);
    ctiStuGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ceiSchool = Utils.findRequiredViewAsType(source, R.id.cei_school, "field 'ceiSchool'", CommonEditItem3.class);
    // Age is typed text with the same after-change forwarding as name and note, while the birthday
    // view below is a TextView that only reacts to taps.
    view = Utils.findRequiredView(source, R.id.et_student_age, "field 'etStudentAge' and method 'onAgeChanged'");
    target.etStudentAge = Utils.castView(view, R.id.et_student_age, "field 'etStudentAge'", EditText.class);
    etStudentAgeView = view;
    etStudentAgeTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        target.onAgeChanged(Utils.castParam(s, "afterTextChanged", 0, "onAgeChanged", 0, CharSequence.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(etStudentAgeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_student_birthday, "field 'etStudentBirthday' and method 'onViewClicked'");
    target.etStudentBirthday = Utils.castView(view, R.id.et_student_birthday, "field 'etStudentBirthday'", TextView.class);
    etStudentBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_check_conflict_student_tip = Utils.findRequiredViewAsType(source, R.id.tv_check_conflict_student_tip, "field 'tv_check_conflict_student_tip'", TextView.class);
    target.tvLeadsInfo = Utils.findRequiredViewAsType(source, R.id.tv_leads_info, "field 'tvLeadsInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cti_sel_salesman, "field 'ctiSelSalesman' and method 'onViewClicked'");
    target.ctiSelSalesman = Utils.castView(view, R.id.cti_sel_salesman, "field 'ctiSelSalesman'", MidCommonTextItemRightToLeft.class);
    ctiSelSalesmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cti_intention, "field 'ctiIntention' and method 'onViewClicked'");
    target.ctiIntention = Utils.castView(view, R.id.cti_intention, "field 'ctiIntention'", MidCommonTextItemRightToLeft.class);
    ctiIntentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_add_phone is bound for its click only, so no activity field is set and the view lives
    // just in tvAddPhoneView.
    view = Utils.findRequiredView(source, R.id.tv_add_phone, "method 'onViewClicked'");
    tvAddPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    clickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateOrEditStudentActivity target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first; the listener cleanup below works only from the views
    // saved in this class.
    target.ivAvatarPicker = null;
    target.etName = null;
    target.ctiSex = null;
    target.ceiAddress = null;
    target.ctiStuManager = null;
    target.etNote = null;
    target.recyclerView = null;
    target.nestScrollView = null;
    target.llBottomGroup = null;
    target.ceiVipNo = null;
    target.ctiChannel = null;
    target.tvBtnOnlyReg = null;
    target.tvBtnContinueSelClass = null;
    target.ctiStuGrade = null;
    target.ceiSchool = null;
    target.etStudentAge = null;
    target.etStudentBirthday = null;
    target.tv_check_conflict_student_tip = null;
    target.tvLeadsInfo = null;
    target.ctiSelSalesman = null;
    target.ctiIntention = null;

    // Clearing each click listener breaks the link from the view back to the activity, which every
    // anonymous listener holds as target.
    ivAvatarPickerView.setOnClickListener(null);
    ivAvatarPickerView = null;
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    // The watcher has already been removed from the view by this point, so dropping the reference
    // leaves the EditText with no watcher that reaches the activity.
    etNameTextWatcher = null;
    etNameView = null;
    ctiSexView.setOnClickListener(null);
    ctiSexView = null;
    ctiStuManagerView.setOnClickListener(null);
    ctiStuManagerView = null;
    ((TextView) etNoteView).removeTextChangedListener(etNoteTextWatcher);
    etNoteTextWatcher = null;
    etNoteView = null;
    ctiChannelView.setOnClickListener(null);
    ctiChannelView = null;
    tvBtnOnlyRegView.setOnClickListener(null);
    tvBtnOnlyRegView = null;
    tvBtnContinueSelClassView.setOnClickListener(null);
    tvBtnContinueSelClassView = null;
    ctiStuGradeView.setOnClickListener(null);
    ctiStuGradeView = null;
    ((TextView) etStudentAgeView).removeTextChangedListener(etStudentAgeTextWatcher);
    etStudentAgeTextWatcher = null;
    etStudentAgeView = null;
    etStudentBirthdayView.setOnClickListener(null);
    etStudentBirthdayView = null;
    ctiSelSalesmanView.setOnClickListener(null);
    ctiSelSalesmanView = null;
    ctiIntentionView.setOnClickListener(null);
    ctiIntentionView = null;
    tvAddPhoneView.setOnClickListener(null);
    tvAddPhoneView = null;
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;

    // Parent cleanup runs only after all of this class's listeners and fields have been released.
    super.unbind();
  }
}
