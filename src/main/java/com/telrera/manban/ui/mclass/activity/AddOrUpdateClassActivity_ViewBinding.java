/*
 * Connects AddOrUpdateClassActivity to its layout. The constructor looks up each required view
 * under a root view, stores it in the activity's fields, and hooks clicks and note edits to the
 * activity's handlers. unbind() later reverses every one of those steps. Clicks on the four list
 * items, the back icon and the commit button all reach the single target.onViewClicked(View),
 * which has to tell them apart by view id. The private View fields keep their own references, so
 * unbind() can still detach listeners after the activity's fields are cleared.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;

public class AddOrUpdateClassActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here marks the binding as already
   * released.
   */
  private AddOrUpdateClassActivity target;

  private View cliStudentView;

  private View cliCourseView;

  private View cliTeacherView;

  private View cliSignUseCountView;

  private View etNoteView;

  /**
   * Held so that unbind() can remove this same instance, because removeTextChangedListener only
   * detaches the exact object that was added.
   */
  private TextWatcher noteTextWatcher;

  private View ivBackView;

  private View tvCommitView;

  @UiThread
  public AddOrUpdateClassActivity_ViewBinding(AddOrUpdateClassActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's current content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrUpdateClassActivity_ViewBinding(final AddOrUpdateClassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cli_student, "field 'cliStudent' and method 'onViewClicked'");
    target.cliStudent = Utils.castView(view, R.id.cli_student, "field 'cliStudent'", CommonListItem.class);
    cliStudentView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ceiClassName = Utils.findRequiredViewAsType(source, R.id.cei_class_name, "field 'ceiClassName'", CommonEditItem.class);
    view = Utils.findRequiredView(source, R.id.cli_course, "field 'cliCourse' and method 'onViewClicked'");
    target.cliCourse = Utils.castView(view, R.id.cli_course, "field 'cliCourse'", CommonListItem.class);
    cliCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
    target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonListItem.class);
    cliTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cli_sign_use_count, "field 'cliSignUseCount' and method 'onViewClicked'");
    target.cliSignUseCount = Utils.castView(view, R.id.cli_sign_use_count, "field 'cliSignUseCount'", CommonListItem.class);
    cliSignUseCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_note, "field 'etNote' and method 'onTextChanged'");
    target.etNote = Utils.castView(view, R.id.et_note, "field 'etNote'", EditText.class);
    etNoteView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are empty. The activity
    // therefore sees each edit once, after the text has changed.
    noteTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The Editable is passed on as a CharSequence. castParam's arguments name the source and
        // target methods and parameter positions for its error message.
        target.onTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(noteTextWatcher);
    target.addDivider = Utils.findRequiredView(source, R.id.add_divider, "field 'addDivider'");
    // iv_back and tv_commit have no field in the activity, so ivBackView and tvCommitView are the
    // only references used to detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrUpdateClassActivity target = this.target;
    // A second unbind() fails here instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.cliStudent = null;
    target.ceiClassName = null;
    target.cliCourse = null;
    target.cliTeacher = null;
    target.cliSignUseCount = null;
    target.etNote = null;
    target.addDivider = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // activity through the anonymous listener classes.
    cliStudentView.setOnClickListener(null);
    cliStudentView = null;
    cliCourseView.setOnClickListener(null);
    cliCourseView = null;
    cliTeacherView.setOnClickListener(null);
    cliTeacherView = null;
    cliSignUseCountView.setOnClickListener(null);
    cliSignUseCountView = null;
    ((TextView) etNoteView).removeTextChangedListener(noteTextWatcher);
    noteTextWatcher = null;
    etNoteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
