/*
 * Shows a list of operation log entries passed in by the caller. start wraps a Logs object with
 * Parceler into the intent. onCreate binds the views, sets up the status bar, unwraps the logs
 * into list and hands that list to an OperateLogAdapter in a RecyclerView with a vertical layout
 * manager. The back icon closes the screen.
 */
package com.telrera.manban.ui.sign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.Logs;
import com.telrera.manban.api.bean.base.Log;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.sign.adapter.OperateLogAdapter;

import java.util.List;

import org.parceler.Parcels;

public class OperateLogActivity extends BaseBackActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;

    /**
     * Stays null when no logs arrived, and the adapter is then built with null.
     */
    private List<Log> list;

    public static void start(Context context, Logs logs) {
        Intent intent = new Intent(context, OperateLogActivity.class);
        Bundle bundle = new Bundle();
        // getData unwraps the logs from this same key.
        bundle.putParcelable("operate_logs", Parcels.wrap(logs));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_operate_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Called after binding so statusBarPlaceholder has been set.
        initStatusBar();

        // getData must run before initView, because initView reads list.
        getData();
        initView();
    }

    private void getData() {
        Logs logs = Parcels.unwrap(getIntent().getParcelableExtra("operate_logs"));
        if (logs != null) {
            list = logs.logs;
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(verticalLayoutManager());
        OperateLogAdapter adapter = new OperateLogAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    protected void initStatusBar() {
        // The null check skips setup when the placeholder has not been bound.
        if (statusBarPlaceholder != null)
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder,R.color.colorffffff,R.color.color2D000000);
    }
}
