/*
 * Lets the user pick students from a vertical list and hands the choice back to the calling
 * activity. It reuses BaseBatchActivity's list, selection and confirm flow, with the photo button
 * hidden.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.sign.adapter.BatchAdapter;

import java.util.ArrayList;

public class SelectReceiverActicity extends BaseBatchActivity {

    /**
     * The caller gets the result in onActivityResult with request code 10, with the picked
     * students under the same "students" extra it passed in.
     */
    public static void start(Activity act, ArrayList<Student> receivers) {
       Intent intent=new Intent(act,SelectReceiverActicity.class);
        intent.putExtra("students",receivers);
        act.startActivityForResult(intent,10);
    }

    @Override
    protected BatchAdapter createAdapter() {
        return new BatchAdapter(R.layout.item_lv_receiver, dataList);
    }

    @Override
    protected void initRecyclerView() {
        takePhoto.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    protected void confirmSelection() {
        // With nothing picked, a toast is shown and the screen stays open, so no result is set.
        if (selectedReceivers.size() == 0) {
            ToastUtils2.show("请至少选择一位学员！", this);
        } else {
            // The launching intent is reused, so its "students" extra is replaced by the selection
            // converted with CollectionUtils3.toArrayList.
            Intent intent = getIntent();
            intent.putExtra("students", CollectionUtils3.toArrayList(selectedReceivers));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
