package com.telrera.manban.ui.me.activity.stu_card_detail;

import android.widget.EditText;
import android.widget.RadioButton;

import com.telrera.manban.R;
import com.telrera.manban.api.OrderRightsApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackFragActivity2;
import com.telrera.manban.ui.common.view.CommonEditItem2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The screen that adds to or cuts a right (class hours, days or stored value: one subclass each)
 * of the rights given as "rights_id": the amount, add or cut, a note, and a submit button that
 * sends the subclass's request (submit()). On success the screen closes with RESULT_OK.
 */
public abstract class FixRightsActivity extends BaseBackFragActivity2 {

    protected int rightsId = -1;

    private OrderRightsApi orderRightsApi;

    protected OrderRightsApi getOrderRightsApi() {
        if (orderRightsApi == null && retrofit != null) {
            orderRightsApi = retrofit.create(OrderRightsApi.class);
        }
        return orderRightsApi;
    }

    /**
     * The subclass's request changing the right by count (signed: a cut starts with "-"), or null
     * to send nothing (the subclass has told the user why).
     */
    protected abstract Observable<EmptyResult> submit(int rightsId, String note, String count);

    @Override
    protected int layoutId() {
        return R.layout.activity_fix_rights;
    }

    @Override
    protected void getDataFromLastContext() {
        rightsId = getIntent().getIntExtra("rights_id", -1);
    }

    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOtherView() {
        // Adding is the default.
        RadioButton rbAdd = findViewById(R.id.rbAdd);
        rbAdd.setChecked(true);
        findViewById(R.id.tvSubmit).setOnClickListener(v -> onSubmitClick());
    }

    private void onSubmitClick() {
        String count = ((CommonEditItem2) findViewById(R.id.ceiFixCount)).getRightText();
        count = count == null ? "" : count.trim();
        if (!count.isEmpty() && ((RadioButton) findViewById(R.id.rbCut)).isChecked()) {
            count = "-" + count;
        }
        String note = ((EditText) findViewById(R.id.etNote)).getText().toString();
        Observable<EmptyResult> request = submit(rightsId, note, count);
        if (request == null) {
            return;
        }
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ToastUtils3.showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot),
                        () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }
}
