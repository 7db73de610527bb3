/*
 * Connects the back and send views to NotifyRenewActivity.onViewClicked through debouncing click
 * listeners, which filter out rapid repeated taps. The views are kept in fields so that unbind()
 * can detach the listeners later.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class NotifyRenewActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
	private NotifyRenewActivity target;

	private View view7f0a04e1;

	private View view7f0a0ca1;

	@UiThread
	public NotifyRenewActivity_ViewBinding(NotifyRenewActivity target) {
		// Uses the window's decor view as the root for every view lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NotifyRenewActivity_ViewBinding(final NotifyRenewActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws if the layout has no such view, and the description string is
		// used in that error message.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view7f0a04e1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
		view7f0a0ca1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// Calling unbind a second time fails here instead of touching views that were already
		// released.
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		view7f0a04e1.setOnClickListener(null);
		view7f0a04e1 = null;
		view7f0a0ca1.setOnClickListener(null);
		view7f0a0ca1 = null;

		// The parent binding is released only after this class's own listeners.
		super.unbind();
	}
}
