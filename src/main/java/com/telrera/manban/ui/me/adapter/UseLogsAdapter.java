/*
 * Shows a list of Log records in a RecyclerView, one row per entry with a message line and a time
 * line. onCreateViewHolder inflates a row and caches its two TextViews in Vh, and onBindViewHolder
 * fills them from the entry at that position, hiding a line whose value is null.
 */
package com.telrera.manban.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Log;

import java.util.ArrayList;

public class UseLogsAdapter extends RecyclerView.Adapter {
    private final LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so callers that change this list must notify the adapter
     * themselves; it must not be null, since getItemCount reads its size.
     */
    private ArrayList<Log> logs;
    private Context context;

    public UseLogsAdapter(Context context, ArrayList<Log> logs) {
        this.context = context;
        this.logs = logs;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh logViewHolder = (Vh) holder;
        Log log = logs.get(position);
        // Both branches set visibility because holders are recycled: without the GONE branch, a
        // row that last showed a log would keep its old text for an entry whose log is null.
        if (log.log != null) {
            logViewHolder.tv_log.setVisibility(View.VISIBLE);
            logViewHolder.tv_log.setText(log.log);
        } else {
            logViewHolder.tv_log.setVisibility(View.GONE);
        }

        if (log.time != null) {
            logViewHolder.tv_time.setVisibility(View.VISIBLE);
            logViewHolder.tv_time.setText(log.time);
        } else {
            logViewHolder.tv_time.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_rlv_sign_log, parent, false);
        return new Vh(itemView);
    }

    public class Vh extends RecyclerView.ViewHolder {

        private final TextView tv_log;
        private final TextView tv_time;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_log = itemView.findViewById(R.id.tv_log);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
