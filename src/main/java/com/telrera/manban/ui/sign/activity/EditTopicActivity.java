/*
 * Lets the user edit a lesson's topic title and content and send them to the lesson API. A caller
 * starts it with a lesson id, and optionally with the current topic and content, which onCreate
 * copies into the two fields with the cursor at the end. The save button checks that the title is
 * non-empty, shows a progress dialog when a network is reported, and sends the edit on an IO
 * thread. A success toast and finish follow on the main thread, while an error dismisses the
 * dialog and is handed to RequestUiUtils.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditTopicActivity extends BaseBackActivity {

    @BindView(R.id.et_topic)
    EditText etTopic;
    @BindView(R.id.et_content)
    EditText etContent;
    private ProgressDialog dialog;

    /**
     * Opens the editor with no prefill: the topic and content extras are absent, so onCreate
     * leaves both fields as laid out.
     */
    public static void startActivity(Context context, int lessonId) {
        Intent intent = new Intent(context, EditTopicActivity.class);
        intent.putExtra("lesson_id", lessonId);
        context.startActivity(intent);
    }

    /**
     * Opens the editor prefilled; a null or empty topic or content leaves that field untouched.
     */
    public static void startActivity(Context context, int lessonId, String topic, String content) {
        Intent intent = new Intent(context, EditTopicActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("topic", topic);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_edit_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // etTopic and etContent stay null until this bind call, so the prefill below must come
        // after it.
        ButterKnife.bind(this);

        String topic = getIntent().getStringExtra("topic");
        if (!TextUtils.isEmpty(topic)) {
            etTopic.setText(topic);
            // Puts the caret after the prefilled text, e.g. a 5-character topic places it at index
            // 5.
            etTopic.setSelection(topic.length());
        }
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }

    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Only the title is required; an empty content field is sent as an empty string.
     */
    private void save() {
        String topic = etTopic.getText().toString();
        if (TextUtils.isEmpty(topic)) {
            ToastUtils3.showToast("标题不能为空！");
            return;
        }
        dialog = new ProgressDialog(this);
        // The dialog is created on every save but shown only when a network is reported, so
        // offline the request still runs without a visible spinner.
        if (DeviceUtils.isNetworkAvailable(this))
            dialog.show();

        // A missing extra gives -1, and that value is sent as is.
        int lessonId = getIntent().getIntExtra("lesson_id", -1);
        addDisposable(
                retrofit.create(LessonApi.class)
                        .editLessonTopic(lessonId, topic, etContent.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integerResponse -> {
                                    // On success a toast is shown and the screen closes, returning
                                    // to the caller.
                                    ToastUtils3.showToast("修改成功！");
                                    finish();
                                },
                                throwable -> {
                                    // The error path dismisses the dialog itself, because in
                                    // RxJava onComplete never runs after onError.
                                    dialog.dismiss();
                                    RequestUiUtils.postErrorEvent(throwable);
                                },
                                () -> {
                                    dialog.dismiss();
                                }));

    }

}
