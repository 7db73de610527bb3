/*
 * Backs an editable list of relation and phone pairs. Typing into a row writes the text back into
 * that row's Mobile in mData. A debounce through taskHandler calls EditTextChangeListener once
 * typing has paused for one second. Delete asks for confirmation before calling
 * OnMobileDelListener, and tapping the relation opens SelectRelActivity for a result; both pass
 * the row's adapter position.
 */
package com.telrera.manban.ui.me.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.ui.mclass.activity.SelectRelActivity;

import java.util.List;

/*学生修改中的电话列表用*/
public class MobileAdapter extends BaseQuickAdapter<Mobile, BaseViewHolder> {
	private OnMobileDelListener listener;
	public EditTextChangeListener editTextChangeListener;

	/**
	 * Runs on the looper of the thread that constructs the adapter; message 1 is the only message
	 * sent to it.
	 */
	private Handler taskHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (editTextChangeListener != null) {
				editTextChangeListener.textChange();
			}
			return false;
		}
	});

	public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
		this.editTextChangeListener = editTextChangeListener;
	}

	public interface EditTextChangeListener {
		void textChange();
	}

	public MobileAdapter(List<Mobile> data, OnMobileDelListener listener) {
		super(R.layout.item_lv_rel_phone, data);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, Mobile item) {
		EditText etPhone = helper.getView(R.id.et_phone);
		// Each bind removes the watcher the previous bind stored in the tag before calling
		// setText. Without this, a recycled EditText would write this item's text into the old row
		// and pile up watchers.
		Object oldWatcher = etPhone.getTag(R.id.et_phone);
		if (oldWatcher instanceof TextWatcher) {
			etPhone.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		TextView tvRel = helper.getView(R.id.tv_rel);
		ImageView ivDel = helper.getView(R.id.iv_del);

		tvRel.setText(item.relation);
		if (!TextUtils.isEmpty(item.mobile)) {
			etPhone.setText(item.mobile);
		} else {
			etPhone.setText("");
		}

		ivDel.setOnClickListener(view -> {
			new AlertDialog
					.Builder(mContext)
					.setTitle("确认要删除?")
					.setNegativeButton("取消", null)
					.setPositiveButton("确认", (dialogInterface, i) -> listener.onMobileDel(helper.getAdapterPosition()))
					.show();
		});
		tvRel.setOnClickListener(view -> {
			etPhone.clearFocus();
			// mContext is cast to Activity, so the adapter must be built with an Activity context.
			SelectRelActivity.startForResult((Activity) mContext, item.relation, helper.getAdapterPosition());
		});
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change cancels the pending message; an emptied field is not rescheduled, so
				// clearing it never fires textChange.
				taskHandler.removeMessages(1);
				if (s.length() <= 0) {
					return;
				}
				taskHandler.sendEmptyMessageDelayed(1, 1000);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The position is read when the text changes, so the text goes into the item that
				// now occupies this row.
				mData.get(helper.getAdapterPosition()).mobile = etPhone.getText().toString();
				mData.get(helper.getAdapterPosition()).relation = mData.get(helper.getAdapterPosition()).relation;
			}
		};
		etPhone.addTextChangedListener(watcher);
		etPhone.setTag(R.id.et_phone, watcher);
	}

	public interface OnMobileDelListener {
		void onMobileDel(int pos);
	}
}
