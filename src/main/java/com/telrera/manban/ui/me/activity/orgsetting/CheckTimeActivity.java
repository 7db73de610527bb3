/*
 * Lists whole-hour times in a RecyclerView as a picker for the previous day's reminder time.
 * Tapping an item saves that time under the key "time" through MvpSpUtils, returns it to the
 * caller with result code 100 and closes the screen. The toolbar's left icon closes the screen
 * without setting a result.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.me.activity.orgsetting.adapter.CheckTimeAdapter;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.ArrayList;

import com.telrera.manban.R;

public class CheckTimeActivity extends BaseBackActivity {
    private RecyclerView rlv_check_time;
    private CheckTimeAdapter timeAdapter;
    private String mTime = "7:00";

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_check_time;
    }

    private AppCompatImageView iv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ArrayList<String> list = new ArrayList<>();
        // The bound i < 22 gives 15 entries, from "7:00" to "21:00", with no leading zero.
        for (int i = 7; i < 22; i++) {
            list.add(i + ":00");
        }
        View toolbar = findViewById(com.telrera.manban.R.id.commontoolbar);
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText("前一天的提醒时间");
        rlv_check_time = (RecyclerView) findViewById(com.telrera.manban.R.id.rlv_check_time);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlv_check_time.setLayoutManager(manager);
        rlv_check_time.addItemDecoration(DividerDecorationFactory.create(this, manager.getOrientation(), com.telrera.manban.R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        timeAdapter = new CheckTimeAdapter(this, list);
        rlv_check_time.setAdapter(timeAdapter);
        timeAdapter.notifyDataSetChanged();
        timeAdapter.setTimeItemOnclickListner((v, position) -> {
            // The lambda captures the same list that was given to the adapter, so a position maps
            // directly to its label.
            mTime = list.get(position);
            // putExtra changes the launching intent and returns it, and that same intent is sent
            // back as the result data.
            Intent data = getIntent().putExtra("time", mTime);
            MvpSpUtils.saveCommit("time", mTime);
            // Callers must check for result code 100 to read the "time" extra.
            setResult(100, data);
            finish();
        });
        iv_finish = (AppCompatImageView) toolbar.findViewById(R.id.iv_left);
        iv_finish.setOnClickListener(v -> {
            finish();
        });
    }
}
