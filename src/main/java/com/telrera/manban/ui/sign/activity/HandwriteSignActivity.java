/*
 * Captures a handwritten signature for one student in one lesson and records it on the server. The
 * caller passes lesson and student ids plus two labels; getData stores the ids and shows the
 * labels. Saving writes the pad's bitmap to a new cache file as a JPEG, uploads that file through
 * OssClientUtils, and on a successful upload calls createSign with the returned image URL. A
 * successful sign request posts a RefreshStudentSignResult on the EventBus, sets RESULT_OK and
 * closes the screen. Each failing stage dismisses the shared progress dialog.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class HandwriteSignActivity extends BaseActivity {
    /**
     * Extra keys that startForResult writes and getData reads for the two labels.
     */
    public static String CLASSNAME_LESSON_NO = "classNameLessonNo";
    public static String STUDENT_NAME = "studentName";
    @BindView(R.id.tv_class_name_lesson_no)
    TextView tvClassNameLessonNo;
    @BindView(R.id.signature_pad)
    SignaturePad signaturePad;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;

    /**
     * Read once in getData; -1 when the caller left out the extra.
     */
    private int lessonId;
    private int studentId;


    /**
     * Created anew by each save, then dismissed by whichever step fails or by the sign request's
     * completion.
     */
    private ProgressDialog dialog;

    public static void startForResult(Activity activity,
                                      int lessonId, int studentId, String classNameLessonNo,String studentName) {
        Intent intent = new Intent(activity, HandwriteSignActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("student_id", studentId);
        intent.putExtra(CLASSNAME_LESSON_NO, classNameLessonNo);
        intent.putExtra(STUDENT_NAME, studentName);
        // The result comes back to the calling activity under request code 10.
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwrite_sign);
        ButterKnife.bind(this);
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        lessonId = intent.getIntExtra("lesson_id", -1);
        studentId = intent.getIntExtra("student_id", -1);
        tvClassNameLessonNo.setText(intent.getStringExtra(CLASSNAME_LESSON_NO));
        tvStudentName.setText(intent.getStringExtra(STUDENT_NAME));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @OnClick({R.id.tv_class_name_lesson_no, R.id.tv_save, R.id.iv_redraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_class_name_lesson_no:
                finish();
                break;
            case R.id.tv_save:
                handwriteSign();
                break;
            case R.id.iv_redraw:
                // Clears the drawn strokes so the user can sign again; nothing is uploaded.
                signaturePad.clear();
                break;
            default:
                break;
        }
    }

    private void handwriteSign() {
        Bitmap bitmap = signaturePad.getSignatureBitmap();
        dialog = new ProgressDialog(this);
        // The dialog is shown only when a network is reported.
        if (DeviceUtils.isNetworkAvailable(this))
            dialog.show();
        FileOutputStream fos = null;
        try {
            //文件
            File image = FileUtil.INSTANCE.getNewCacheFile(this, FileUtil.INSTANCE.getImageType());
            // Opens a stream to the new cache file; finally closes it whether the write and upload
            // setup succeed or throw.
            fos = new FileOutputStream(image);
            //压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //上传到 OSS
            addDisposable(
                    OssClientUtils.init(retrofit, this)
                            .uploadImage(image.getAbsolutePath(), image.getAbsolutePath(),
                                    (isSuccess, imgUrl, path, msg) -> {
                                        // Runs with the upload's outcome; success passes the
                                        // hosted image URL to createSign, and the dialog stays up
                                        // until that request ends.
                                        if (isSuccess) {
                                            createSign(imgUrl);
                                        } else {
                                            dialog.dismiss();
                                            // Offline, the failure message is not shown and any
                                            // current toast is dismissed.
                                            if (DeviceUtils.isNetworkAvailable(this)) {
                                                ToastUtils3.showToast(msg);
                                            } else {
                                                ToastUtils3.dismissToast();
                                            }
                                        }
                                    }));
        } catch (IOException e) {
            // A file write error is printed and shown, the dialog is dismissed, and no upload is started.
            e.printStackTrace();
            dialog.dismiss();
            ToastUtils3.showToast(e.toString());
        } finally {
            // fos is still null if getNewCacheFile or the stream constructor threw, so close is
            // skipped.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the signature for lessonId and studentId with the uploaded URL; the last argument is
     * passed as null.
     */
    private void createSign(String url) {
        addDisposable(
                retrofit.create(SignApi.class)
                        .createSign(lessonId, studentId, url, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(signDetailsResponse -> {
                                    // Listeners get the ids, the URL and the server's response so
                                    // they can refresh that student's sign state before this
                                    // screen closes.
                                    EventBus.getDefault().post(new RefreshStudentSignResult(lessonId,studentId,url, signDetailsResponse));
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                },
                                throwable -> {
                                    // onError and onComplete are exclusive, so only one of these
                                    // two handlers dismisses the dialog.
                                    if (dialog != null)
                                        dialog.dismiss();
                                    RequestUiUtils.postErrorEvent(throwable);
                                },
                                () -> {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }));

    }
}
