/*
 * Lets the user pick one or more students as receivers, using the list and selection state from
 * BaseBatchActivity. It hides the photo control, shows the students in a vertical list with the
 * receiver row layout, and on confirm returns the chosen students to the caller.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.sign.adapter.BatchAdapter;

import java.util.ArrayList;

import org.parceler.Parcels;

public class SelectReceiverActivity extends BaseBatchActivity {

    /**
     * The students go in wrapped with Parceler; the caller gets the result under request code 10.
     */
    public static void startForResult(Activity activity, ArrayList<Student> students) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("students", Parcels.wrap(students));
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected BatchAdapter adapter() {
        return new BatchAdapter(R.layout.item_lv_receiver, students);
    }

    @Override
    protected void initLayoutManager() {
        takePhoto.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void comfirm() {
        // maps holds the current selection; if it is empty, a toast is shown and the screen stays
        // open.
        if (maps.size() == 0) {
            ToastUtils3.showToast("请至少选择一位学员！");
        } else {
            Intent intent = getIntent();
            // The starting intent is reused, so the students key now holds the chosen students,
            // the map's values made into a list, in place of the list passed in.
            intent.putExtra("students", Parcels.wrap(CollectionUtils.mapValuesToList(maps)));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
