/*
 * Looks up AddNoteActivity's note field and force-show switch, on top of the base class bindings,
 * and clears both again on unbind.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity2_ViewBinding;

public class AddNoteActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private AddNoteActivity target;

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target) {
    // The window's decor view is used as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from the layout or the view is not
    // of the requested type.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.sbForceShow = Utils.findRequiredViewAsType(source, R.id.sb_force_show, "field 'sbForceShow'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AddNoteActivity target = this.target;
    // Calling unbind twice throws; this class's fields are nulled before super.unbind clears the
    // base class fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNote = null;
    target.sbForceShow = null;

    super.unbind();
  }
}
