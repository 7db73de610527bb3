/*
 * Lists the student contact methods fetched from StudentApi and returns the one the user taps.
 * initView sets the toolbar title and builds the recycler and an adapter over a shared list of
 * strings. initData then requests the methods and appends them to that same list. initView has to
 * run first, since onNext writes into the list and adapter it creates. A tap puts "contactType"
 * into the result and closes the screen.
 */
package com.telrera.manban.ui.me.activity.student_info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.api.StudentApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.me.activity.student_info.adapter.StudentContactAdapter;
import com.telrera.manban.ui.me.activity.student_info.bean.ContactBean;

import java.util.ArrayList;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import com.telrera.manban.R;

@SuppressLint("AutoDispose")
public class CheckContactMethodActivity extends BaseBackActivity {

    private RecyclerView rlv;
    private StudentContactAdapter studentContactAdapter;
    private ArrayList<String> studentContactBeans;

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_check_contact_method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        View includeToolbar = findViewById(com.telrera.manban.R.id.include_toolbar);
        // R here is me.minetsh.imaging.R. App resources are therefore written with the full
        // com.telrera.manban.R name.
        TextView tvTitle = includeToolbar.findViewById(R.id.tv_title);
        tvTitle.setText("选择沟通方式");
        rlv = findViewById(com.telrera.manban.R.id.rlv_student_contack_method);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        studentContactBeans = new ArrayList<>();
        studentContactAdapter = new StudentContactAdapter(CheckContactMethodActivity.this, studentContactBeans);
        rlv.setAdapter(studentContactAdapter);

        // The launch intent itself is reused as result data, so any extras the caller sent come
        // back along with contactType.
        final Intent intent = getIntent();
        studentContactAdapter.setMyItemOnClickListner((s) -> {
            intent.putExtra("contactType", s);
            // The result code is 200, not RESULT_OK, so the caller must check for 200 to read the
            // choice.
            setResult(200, intent);
            finish();
        });

        includeToolbar.findViewById(R.id.iv_left).setOnClickListener((view) -> {
            // Closing through the back icon sets no result, so the caller gets
            // Activity.RESULT_CANCELED with no data.
            finish();
        });
    }

    private void initData() {
        StudentApi stuApi = retrofit.create(StudentApi.class);
        addDisposable(stuApi.getStudentContactMethod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<ContactBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors go to the shared handler with both extra arguments null.
                        RequestUiUtils.handleRequestError(e, null, null);
                    }
                    @Override
                    public void onNext(@NonNull ContactBean t) {
                        // Each emission appends to the list without clearing it, then the whole
                        // adapter is redrawn.
                        studentContactBeans.addAll(t.getContact_method());
                        studentContactAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onComplete() {
                    }
                })
        );
    }
}
