/*
 * Form for adding a teacher to an organisation. The starter puts the organisation id in the "id"
 * extra, and onCreate reads it back. The save button hides the keyboard and calls save, which
 * checks both fields, posts them through OrgApi off the main thread and finishes the screen on
 * success. retrofit and addDisposable come from BaseBackActivity.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddTeacherActivity extends BaseBackActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * This is -1 when the launch intent has no "id" extra; save sends whatever value is stored.
     */
    private int orgId;


    private void save() {
        // If either field is empty, a toast is shown and no request is sent.
        if (ViewTextUtils.hasEmptyValue(etName, etPhone)) {
            ToastUtils3.showToast("请填写手机号和姓名！");
            return;
        }

        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // the toast and finish act on the UI thread. Errors go to RequestUiUtils.postErrorEvent.
        // addDisposable registers the subscription with the base activity's disposable handling.
        addDisposable(retrofit.create(OrgApi.class).createOrgTeacher(orgId, etPhone.getText().toString(), etName.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils3.showToast("添加老师成功！");
                    this.finish();
                }, RequestUiUtils::postErrorEvent));
    }


    public static void startForResult(Activity context, int orgId) {
        Intent starter = new Intent(context, AddTeacherActivity.class);
        starter.putExtra("id", orgId);
        // Request code 10 lets the calling activity recognise this screen's result in
        // onActivityResult.
        context.startActivityForResult(starter, 10);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        orgId = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_teacher;
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // The keyboard is hidden before validation, so a toast about empty fields is not
                // covered by it.
                DeviceUtils.hideSoftInput(view);
                save();
                break;
        }
    }
}
