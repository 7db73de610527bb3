/*
 * Lists students just added to a class, received through the intent, and opens the purchase-info
 * screen for any whose info is not yet complete. A tap records the student and its position in
 * clickItem and clickItemIndex. These survive recreation through the saved state and are read in
 * onActivityResult to mark the student done and refresh its row, then cleared. The screen slides
 * in from the bottom on start and slides out on finish.
 */
package com.telrera.manban.ui.student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.StudentWithStreamID;
import com.telrera.manban.api.bean.StudentWithStreamIdList;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity2;
import com.telrera.manban.ui.me.activity.SelectCardTypeForBindActivity;
import com.telrera.manban.ui.student.adapter.StuAddClassSuccessAdapter;

import com.orhanobut.logger.Logger;

import org.parceler.Parcels;

public class StuAddClassSuccessActivity extends BaseRecyclerActivity2<StudentWithStreamID> {

    /**
     * The row being edited, with -1 meaning none.
     */
    private StudentWithStreamID clickItem;
    private int clickItemIndex = -1;

    private void clearClickItem() {
        clickItem = null;
        clickItemIndex = -1;
    }

    /**
     * An out-of-range position is ignored and a null item clears the selection. A student with
     * complete info only gets a toast. Otherwise the card-type screen opens with request code 54,
     * which onActivityResult accepts.
     */
    private void itemClick(BaseQuickAdapter adp, View view, int position) {
        if (position >= list.size()) return;
        StudentWithStreamID item = list.get(position);
        clickItem = item;
        clickItemIndex = position;
        if (item == null) {
            clearClickItem();
            return;
        }
        Student student = item.student;
        if (student == null) {
            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
            return;
        }
        if (student.isImproveBuyInfo) {
            ToastUtils3.showToast(clickItem.student.name + "的课时信息已完善");
            clearClickItem();
            return;
        }
        SelectCardTypeForBindActivity.startForResult(this, item.stream_id, student, 54);
    }

    public static void start(Activity activity, StudentWithStreamIdList studentWithStreamIdList) {
        Intent intent = new Intent(activity, StuAddClassSuccessActivity.class);
        // The extra key must match the one read in getDataFromLastContext.
        intent.putExtra("student_with_stream_id_list", Parcels.wrap(studentWithStreamIdList));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_stu_add_class_sucess;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getDataFromLastContext() {
        StudentWithStreamIdList studentWithStreamIdList =
                Parcels.unwrap(getIntent().getParcelableExtra("student_with_stream_id_list"));
        // Without a non-empty list there is nothing to show, so the screen closes with a toast.
        if (studentWithStreamIdList == null ||
                CollectionUtils3.isEmpty(studentWithStreamIdList.list)) {
            ToastUtils3.showToast("内部错误,操作失败,请重试！");
            finish();
            return;
        }
        list.addAll(studentWithStreamIdList.list);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new StuAddClassSuccessAdapter(list);
    }

    @Override
    protected void getDataFromNet() {

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void initOtherView() {
        if (tvLeft != null) tvLeft.setText("关闭");
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDivider(
                    this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        }
        // The header shifts every row's adapter position by getHeaderLayoutCount, which
        // onActivityResult adds back; the footer is a 50dp spacer.
        adapter.addHeaderView(
                DeviceUtils.inflateStyledTextView(this,
                        R.layout.layout_space_with_16sp_bold_text, R.id.tv_tip, "继续完善学员购买信息", 50,
                        R.color.colorffffff, R.color.color222222, null)
        );
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));
        // Clicks on a row and on its child views both go to itemClick.
        adapter.setOnItemChildClickListener((adp, view, position) -> {
            itemClick(adp, view, position);
        });
        adapter.setOnItemClickListener((adp, view, position) -> {
            itemClick(adp, view, position);
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.i("onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        clickItem = Parcels.unwrap(savedInstanceState.getParcelable("student_with_stream_id"));
        clickItemIndex = savedInstanceState.getInt("index", -1);
        // A valid saved index replaces the restored item with the list element, so the flag set
        // later lands on the object the adapter shows.
        if (clickItemIndex >= 0 && clickItemIndex < list.size()) clickItem = list.get(clickItemIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.i("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putParcelable("student_with_stream_id", Parcels.wrap(clickItem));
        outState.putInt("index", clickItemIndex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 35, 36 and 54 are accepted, though only 54 is started here.
        if (resultCode == RESULT_OK && (
                requestCode == 35
                        || requestCode == 36
                        || requestCode == 54
        )) {
            clickItem.student.isImproveBuyInfo = true;
            if (clickItemIndex >= list.size()) {
                adapter.notifyDataSetChanged();
            } else {
                // Converts the list index to an adapter position, e.g. index 2 with one header
                // gives position 3; an index past the list falls back to a full refresh.
                adapter.notifyItemChanged(clickItemIndex + adapter.getHeaderLayoutCount());
            }
        }
        // The selection is cleared whatever the result.
        clearClickItem();
    }

    @Override
    protected void onResume() {
        Logger.i("onResume");
        super.onResume();
        // onActivityResult runs before onResume, so a returned result uses the selection before it
        // is cleared here.
        clearClickItem();
    }
}
