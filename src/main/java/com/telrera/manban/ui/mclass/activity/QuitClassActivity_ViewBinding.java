/*
 * Binds QuitClassActivity's switch, template item, quit-time item, note field and divider from the
 * layout. It also sends clicks on the two list items to onViewClicked through debouncing
 * listeners. unbind() clears the activity's fields and detaches the listeners before releasing the
 * parent binding.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity2_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;

public class QuitClassActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
	private QuitClassActivity target;

	private View view7f0a01f7;

	private View view7f0a01ef;

	@UiThread
	public QuitClassActivity_ViewBinding(QuitClassActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public QuitClassActivity_ViewBinding(final QuitClassActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredViewAsType throws if the view is missing or has a different type, and the
		// description string is used in that message.
		target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
		// A single lookup supplies both the field and the click target. castView then checks the
		// view's type.
		view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
		target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonListItem.class);
		view7f0a01f7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cli_quit_class_time, "field 'cliQuitClassTime' and method 'onViewClicked'");
		target.cliQuitClassTime = Utils.castView(view, R.id.cli_quit_class_time, "field 'cliQuitClassTime'", CommonListItem.class);
		view7f0a01ef = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
		// Bound as a plain View because only its visibility is changed.
		target.switchDivider = Utils.findRequiredView(source, R.id.switchDivider, "field 'switchDivider'");
	}

	@Override
	public void unbind() {
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		// Keeps a local reference so the activity's fields can still be cleared after the target
		// field is set to null.
		QuitClassActivity target = this.target;
		this.target = null;

		target.switchButton = null;
		target.cliTemplate = null;
		target.cliQuitClassTime = null;
		target.etNote = null;
		target.switchDivider = null;

		// The clicked views are held separately, since the activity's references to them have just
		// been set to null.
		view7f0a01f7.setOnClickListener(null);
		view7f0a01f7 = null;
		view7f0a01ef.setOnClickListener(null);
		view7f0a01ef = null;

		super.unbind();
	}
}
