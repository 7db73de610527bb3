/*
 * Lists the renewal message templates for one student card and sends a renewal notice using the
 * template the user picks. start() puts the card id and name into the intent, and getData() reads
 * them back. getDataFromNet() loads the templates through notifyApi, so it needs initData() to
 * have created the API clients first. Tapping a row records it in selectPos, and the send button
 * posts the card id with that template's name, then closes the screen once the request succeeds.
 */
package com.telrera.manban.ui.mclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.api.NotifyApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.sign.adapter.TemplateAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import com.telrera.manban.R;

public class NotifyRenewActivity extends BaseRefreshActivity<Template> {

    private static final String REMAIN_COUNT = "remain_count";

    private StudentApi studentApi;
    private NotifyApi notifyApi;
    private String name;
    /**
     * Adapter position of the highlighted template; -1 means nothing has been chosen yet, and
     * send() refuses to post in that state.
     */
    private int selectPos = -1;
    /**
     * Stays -1 when the launching intent has no "student_card_id" extra, and that value stops any
     * template request.
     */
    private int stuCardID = -1;

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_notify_renew;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new TemplateAdapter(list);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // These keys must match the ones written in start().
        stuCardID = intent.getIntExtra("student_card_id", -1);
        name = intent.getStringExtra("name");
    }

    @Override
    protected void getDataFromNet() {
        // Without a card id no request is made, so the list stays empty.
        if(stuCardID == -1) return;

        // The request runs on the IO scheduler and the result is handled on the main thread. The
        // response's templates list replaces the adapter data through refreshData(), and errors
        // are passed to RequestUiUtils as an error event.
        addDisposable(notifyApi.getRenewTemplates(stuCardID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(templates -> refreshData(templates.templates), RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void initData() {
        studentApi = retrofit.create(StudentApi.class);
        notifyApi = retrofit.create(NotifyApi.class);

        // Single selection: tapping row 3 while row 1 is selected marks row 3's title as selected,
        // clears row 1 only if its view holder is still attached, and sets selectPos to 3. Tapping
        // the row that is already selected changes nothing, so a choice can't be cleared by
        // tapping it again.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectPos != position) {
                view.findViewById(R.id.tv_title).setSelected(true);
                if (selectPos != -1 && recyclerView.findViewHolderForAdapterPosition(selectPos) != null)
                    recyclerView.findViewHolderForAdapterPosition(selectPos).itemView.findViewById(R.id.tv_title).setSelected(false);
                selectPos = position;
            }
        });

    }

    @OnClick({com.telrera.manban.R.id.iv_back, com.telrera.manban.R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.telrera.manban.R.id.iv_back:
                finish();
                break;
            case com.telrera.manban.R.id.tv_send:
                send();
                break;
        }
    }

    private void send() {
        if(selectPos==-1) {
            ToastUtils3.showToast("请选择合适的短信模板！");
        }else {
            // The template's name field, not its title, is sent to the server. This local variable
            // hides the activity's name field.
            String name = list.get(selectPos).name;

            addDisposable(studentApi.sendRenewNotify(stuCardID,name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        ToastUtils3.showToast("发送成功！");
                        // The screen closes only on success; on failure it stays open so the user
                        // can retry.
                        finish();
                    }, RequestUiUtils::postErrorEvent));
        }
    }

    public static void start(Context context, int stuCardId, String name) {
        Intent intent = new Intent(context, NotifyRenewActivity.class);
        intent.putExtra("student_card_id", stuCardId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
