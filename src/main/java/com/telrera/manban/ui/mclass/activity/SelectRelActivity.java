/*
 * Shows a fixed list of relationship labels and returns the one tapped to the activity that
 * started it. startForResult packs the current label and a caller-chosen position into the intent,
 * and getData reads both back. initData fills the list. A tap writes the chosen label and the
 * unchanged position into the result, then closes the screen.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.mclass.adapter.SingleStringAdapter;

public class SelectRelActivity extends BaseRecyclerActivity<String> {


    public static final String REL = "rel";
    public static final String REL_POSITION = "rel_position";
    private String rel;
    private int relPosition;

    /**
     * Always uses request code 10, so the caller's onActivityResult must check for 10. The
     * position is only echoed back, which lets the caller tell which of its rows the answer
     * belongs to.
     */
    public static void startForResult(Activity activity, String rel, int position) {
        Intent intent = new Intent(activity, SelectRelActivity.class);
        intent.putExtra(REL, rel);
        intent.putExtra(REL_POSITION, position);
        activity.startActivityForResult(intent, 10);
    }


    @Override
    protected BaseQuickAdapter adapter() {
        return new SingleStringAdapter(list, rel);
    }


    @Override
    protected void getData() {
        // Defaults to -1 when the caller passed no position.
        relPosition = getIntent().getIntExtra(REL_POSITION, -1);
        rel = getIntent().getStringExtra(REL);
    }


    @Override
    protected void initData() {
        list.add("本人");
        list.add("母亲");
        list.add("父亲");
        list.add("奶奶");
        list.add("爷爷");
        list.add("姥姥");
        list.add("姥爷");
        list.add("其他");
        adapter.notifyDataSetChanged();

        // Reuses the launching intent as the result and overwrites REL with the tapped label. For
        // example, tapping the third row returns list.get(2) together with the original
        // relPosition.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = getIntent();
            intent.putExtra(REL, list.get(position));
            intent.putExtra(REL_POSITION, this.relPosition);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_select_rel;
    }


}
