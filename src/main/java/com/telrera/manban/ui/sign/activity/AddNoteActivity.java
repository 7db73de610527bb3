/*
 * Edits one student's sign-in note for a lesson, along with a force-show switch, and returns the
 * edited values to the screen that opened it. startForResult puts the lesson id, student id,
 * current note and flag into the intent, and getDataFromLastContext reads them back. initOtherView
 * fills the form with them. submit sends a change to SignApi only when the text or the switch
 * differs from what was passed in, and on success hands the new values back through setResult.
 */
package com.telrera.manban.ui.sign.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity2;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("AutoDispose")
public class AddNoteActivity extends BaseBackActivity2 {
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.sb_force_show)
    SwitchButton sbForceShow;
    private SignApi signApi;
    private int lessonId,studentId;
    private String signNote;
    private boolean forceShow;

    /**
     * The extra keys written here must match the ones read in getDataFromLastContext; the caller
     * gets the outcome in onActivityResult under request_code.
     */
    public static void startForResult(Activity startCtx,int lessonId, int student_id,String signNote,boolean forceShow,int request_code){
        Intent intent = new Intent(startCtx,AddNoteActivity.class);
        intent.putExtra("lesson_id",lessonId);
        intent.putExtra("student_id",student_id);
        intent.putExtra("sign_note",signNote);
        intent.putExtra("force_show",forceShow);
        startCtx.startActivityForResult(intent,request_code);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        // Missing extras fall back to -1 for both ids, null for the note and false for the switch.
        lessonId = intent.getIntExtra("lesson_id", -1);
        studentId = intent.getIntExtra("student_id", -1);
        signNote = intent.getStringExtra("sign_note");
        forceShow = intent.getBooleanExtra("force_show",false);
    }

    @Override
    protected void initData() {
        signApi = retrofit.create(SignApi.class);
    }

    @Override
    protected void initOtherView() {
        sbForceShow.setChecked(forceShow);
        // A null note leaves the box empty, so the selection below lands at 0; otherwise the
        // cursor is placed after the existing text, ready for appending.
        etNote.setText(signNote);
        etNote.requestFocus();
        etNote.setSelection(etNote.getText().length());
    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_note;
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if(tvTitle != null)tvTitle.setText("签到备注");
        if(tvRight != null){
            tvRight.setText("提交");
            tvRight.setOnClickListener(v -> {
                submit();
            });
        }
    }

    private void submit() {
        ProgressLayoutKt.showLoadingLayout(progressRoot,R.id.view_title_divider);
        String newSignNote = etNote.getText().toString();
        // If nothing changed, the screen closes without setResult, so the caller receives no new
        // values. Example: a note passed as null with the box left empty compares "" to null,
        // which is unequal, so a request is still sent.
        if (newSignNote.equals(signNote) && forceShow == sbForceShow.isChecked()) {
            finish();
        } else {
            // The switch state travels to the server as 1 or 0; the lesson and student ids are
            // sent as read from the intent, including -1 if they were absent.
            addDisposable(signApi.modifySignNote(
                    lessonId,
                    studentId,
                    newSignNote,
                    sbForceShow.isChecked() ? 1 : 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(empty -> {
                                ToastUtils3.showToast("添加备注成功！");
                                // The launching intent is reused as the result carrier,
                                // overwriting its sign_note and force_show extras with the
                                // submitted values before RESULT_OK is returned.
                                Intent intent = getIntent();
                                intent.putExtra("sign_note", newSignNote);
                                intent.putExtra("force_show",sbForceShow.isChecked());
                                setResult(RESULT_OK,intent);
                                finish();
                            },
                            throwable -> RequestUiUtils.handleRequestError(throwable,null,progressRoot)));
        }

    }



}
