/*
 * Connects EditRegisterActivity to its layout. The constructor finds the three CommonEditItem
 * fields and the note EditText inside the root view, checks each one's type and stores it on the
 * activity. Debounced clicks on the save view are sent to onClick(). unbind() clears those fields
 * and the listener before handing over to the parent binding.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem;

public class EditRegisterActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
    private EditRegisterActivity target;

    private View saveView;

    @UiThread
    public EditRegisterActivity_ViewBinding(EditRegisterActivity target) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditRegisterActivity_ViewBinding(final EditRegisterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.ceiLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_lesson_count, "field 'ceiLessonCount'", CommonEditItem.class);
        target.ceiPrice = Utils.findRequiredViewAsType(source, R.id.cei_price, "field 'ceiPrice'", CommonEditItem.class);
        target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItem.class);
        target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
        // The save view is kept in a field only so that unbind() can detach its listener later.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditRegisterActivity target = this.target;
        // A second unbind() throws here, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ceiLessonCount = null;
        target.ceiPrice = null;
        target.ceiUsedLessonCount = null;
        target.etNote = null;

        saveView.setOnClickListener(null);
        saveView = null;

        super.unbind();
    }
}
