/*
 * Connects ClassLessonsActivity to its layout. Each bound field is looked up in the source view,
 * cast to its declared type and assigned, and each clickable view gets a listener that forwards to
 * onViewClicked. References to the clickable views are kept in fields so that unbind can detach
 * their listeners later. unbind nulls everything the constructor set and refuses a second call.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class ClassLessonsActivity_ViewBinding implements Unbinder {
	private ClassLessonsActivity target;

	private View viewAdd;
	private View viewCancel;
	private View viewSelectAll;
	private View viewEdit;
	private View viewBack;
	private View viewBatchDel;
	private View viewEditMore;

	@UiThread
	public ClassLessonsActivity_ViewBinding(ClassLessonsActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ClassLessonsActivity_ViewBinding(final ClassLessonsActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws when the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
		target.llAddEdit = Utils.findRequiredViewAsType(source, R.id.ll_add_edit, "field 'llAddEdit'", LinearLayout.class);
		// Views that are both fields and click targets are found once and then cast, and the
		// untyped reference is kept for unbind.
		view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
		target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
		viewAdd = view;
		// DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
		// tap does not run onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
		target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
		target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
		viewSelectAll = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
		// tv_edit, iv_back, tv_batch_del and tv_edit_more have no field; they are looked up only
		// to attach the click listener.
		view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
		viewEdit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_batch_del, "method 'onViewClicked'");
		viewBatchDel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_edit_more, "method 'onViewClicked'");
		viewEditMore = view;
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
		ClassLessonsActivity target = this.target;
		// A second call throws, since the first call already nulled target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Nulling the activity's view fields drops its references to the layout.
		target.tvCenterTitle = null;
		target.llAddEdit = null;
		target.tvAdd = null;
		target.tvCancel = null;
		target.recyclerView = null;
		target.tvSelectAll = null;
		target.tvSelectNum = null;

		// Each stored click view loses its listener, which would otherwise keep a reference to
		// target.
		viewAdd.setOnClickListener(null);
		viewAdd = null;
		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewSelectAll.setOnClickListener(null);
		viewSelectAll = null;
		viewEdit.setOnClickListener(null);
		viewEdit = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewBatchDel.setOnClickListener(null);
		viewBatchDel = null;
		viewEditMore.setOnClickListener(null);
		viewEditMore = null;
	}
}
