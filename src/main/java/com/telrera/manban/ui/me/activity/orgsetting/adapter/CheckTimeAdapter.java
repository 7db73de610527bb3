/*
 * A RecyclerView adapter that lists time strings and shows a checkmark only on the row whose text
 * equals the value stored under the "duigoushijian" key through MvpSpUtils. Tapping a row saves
 * that row's text under the key. It then redraws every row so the mark moves to the tapped one,
 * and passes the click to the registered TimeItemOnclickListner.
 */
package com.telrera.manban.ui.me.activity.orgsetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.ArrayList;

public class CheckTimeAdapter extends RecyclerView.Adapter {
	private Context context;
	private final LayoutInflater layoutInflater;
	private ArrayList<String> times;

	public CheckTimeAdapter(Context context, ArrayList<String> times) {
		this.context = context;
		this.times = times;
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Starts true and is flipped to false by the first tap, and no code sets it back.
	 */
	private boolean isCheck = true;

	/**
	 * Must be set before any row is tapped, because the click handler calls it without a null
	 * check.
	 */
	public TimeItemOnclickListner timeItemOnclickListner;

	@Override
	public int getItemCount() {
		return this.times.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Vh vh = (Vh) holder;
		vh.tv_time.setText(times.get(position));
		vh.itemView.setOnClickListener(v -> {
			if (isCheck) {
				vh.iv_time.setVisibility(View.VISIBLE);
				isCheck = !isCheck;
			} else {
				vh.iv_time.setVisibility(View.GONE);
			}
			// Persisting the tapped text is what moves the mark, because each rebind reads this
			// key back.
			MvpSpUtils.saveCommit("duigoushijian", times.get(position));
			// Rebinding every row reapplies the stored-value check below, which replaces the
			// visibility set just above.
			notifyDataSetChanged();
			timeItemOnclickListner.ItemOnClickListner(v, position);
		});

		// Rows are recycled, so both branches must set visibility; otherwise a reused view could
		// keep a stale checkmark.
		String checkedTime = MvpSpUtils.getString("duigoushijian");
		if (checkedTime != null && checkedTime.equals(times.get(position))) {
			vh.iv_time.setVisibility(View.VISIBLE);
		} else {
			vh.iv_time.setVisibility(View.GONE);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.item_check_time, parent, false);
		return new Vh(v);
	}

	public void setTimeItemOnclickListner(TimeItemOnclickListner timeItemOnclickListner) {
		this.timeItemOnclickListner = timeItemOnclickListner;
	}

	public interface TimeItemOnclickListner {
		void ItemOnClickListner(View view, int possition);
	}

	public class Vh extends RecyclerView.ViewHolder {
		private final TextView tv_time;
		private final ImageView iv_time;

		public Vh(@NonNull View itemView) {
			super(itemView);
			tv_time = itemView.findViewById(R.id.tv_time);
			iv_time = itemView.findViewById(R.id.iv_time);
		}
	}
}
