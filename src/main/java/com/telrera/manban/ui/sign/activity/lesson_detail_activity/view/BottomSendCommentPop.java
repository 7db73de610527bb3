/*
 * A bottom popup for writing a lesson comment, with a text box, a send button, and buttons to
 * attach one image or a recorded audio clip. Text goes out through the listener's tvSendListener.
 * Attachments are uploaded through OssClientUtils, and only the resulting URL, wrapped in an
 * AttachmentModel list, reaches the listener's uploadMediaSuccse. startUpload is signalled before
 * each upload starts, while failures only show or clear a toast. The listener must be set before
 * the user taps anything, because every callback calls it directly.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.AttachmentModel;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia;
import com.telrera.manban.ui.util.MvpSpUtils;
import com.telrera.manban.ui.util.PermissionPageManagement;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BottomSendCommentPop extends BottomPopupView {
    private RxPermissions rxPermissions;
    private EditText tvComment;
    private TextView tvSend;
    /**
     * Receiver of every send and upload event; it is set through setListener or directly, since
     * the field is public.
     */
    public BottomSendCommentOnClickListener listener;
    private ImageView iv_choose_image;
    private ImageView iv_choose_audio;

    public BottomSendCommentPop(@NotNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_send_comment_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvComment =  findViewById(R.id.tvComment);
        tvSend = findViewById(R.id.tvSend);
        iv_choose_image = findViewById(R.id.iv_choose_image);
        iv_choose_audio = findViewById(R.id.iv_choose_audio);
        // Permission requests are tied to the hosting activity, so this popup only works when its
        // context is a FragmentActivity; any other context makes this cast throw.
        rxPermissions = new RxPermissions((FragmentActivity) getContext());
        tvComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled for any non-empty text, including whitespace only, so the
                // trimmed text handed to tvSendListener can be empty.
                if (tvSend != null)
                    tvSend.setEnabled(!s.toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A hint stored under this preference key is shown once, then the key is overwritten with
        // the default comment prompt. A hint set elsewhere for one reply therefore does not carry
        // over to the next opening.
        String hint = MvpSpUtils.getString("评论区回复EditText的hint的展示内容");
        tvComment.setHint(hint);
        MvpSpUtils.saveCommit("评论区回复EditText的hint的展示内容", "请输入评论内容：");
        tvSend.setOnClickListener(v -> listener.tvSendListener(tvComment.getText().toString().trim()));

        iv_choose_audio.setOnClickListener(v -> {
            // The soft keyboard is closed before switching to recording.
            DeviceUtils.hideSoftInput(iv_choose_audio);
            openRecordPop();
        });

        iv_choose_image.setOnClickListener(v -> {
            DeviceUtils.hideSoftInput(iv_choose_image);
            // The picker is asked for images only, starting from an empty preselection.
            PictureSelectorHelper.INSTANCE.pickMediaOfType((Activity) getContext(), Attachment.Type.image.getVal(), getLocalMedia(), new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // Only a single picked item is uploaded; an empty result or more than one item
                    // is ignored without notice.
                    if (result.size() == 1) {
                        uploadMediaToOss(result.get(0));
                    }
                }

                @Override
                public void onCancel() {
                    // 取消
                }
            }, "用于图片评论", 1, 0);
        });
    }

    /**
     * Always a fresh empty list, so no earlier choice is preselected in the picker.
     */
    private ArrayList <LocalMedia> getLocalMedia() {
        return new ArrayList<>();
    }

    /**
     * 打开录音dialog
     */
    private void openRecordPop() {
        // Asks for microphone, storage and wake-lock permission together. The emitted value is
        // true only when all three are granted; otherwise the audio deny popup opens instead.
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The recorder popup is destroyed on dismiss, so each call builds a new
                        // one and attaches a fresh OK listener to it.
                        BasePopupView basePopupView = new XPopup.Builder(getContext())
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(new BottomRecordAudioPop (getContext()))
                                .show();
                        ((BottomRecordAudioPop)basePopupView).setRecordPopOkBtnOnclickListener(mbMedia -> {
                            uploadMediaAudioToOss(mbMedia);
                        });
                        if (!basePopupView.isShow()) {
                            basePopupView.show();
                        }
                        // toggle is called on this comment popup only after the recorder has been
                        // shown.
                        toggle();
                    } else {
                        PermissionPageManagement.showPermissionDenyPopup((Activity) getContext(), "audio");
                    }
                });
    }

    /**
     * Uploads a recorded clip. A null media returns before startUpload, so no upload state begins.
     */
    private void uploadMediaAudioToOss(MbMedia attachmentModel) {
        if (attachmentModel == null)
            return;
        /** 上传录音文件 */
        LocalMedia localMedia = attachmentModel.getLocalMedia();
        listener.startUpload();
        addDisposable(
                OssClientUtils
                        .init(retrofit, (Activity) getContext())
                        .uploadAudio(localMedia.getPath(), String.valueOf(localMedia.getDuration()), (isSuccess, url, response, info) -> {
                            if (!isSuccess) {
                                // On failure the message is toasted only while the network is up;
                                // offline, any toast is dismissed instead. In both cases no
                                // success callback follows the earlier startUpload.
                                if (DeviceUtils.isNetworkAvailable(getContext()))
                                    ToastUtils3.showToast(info);
                                else
                                    ToastUtils3.dismissToast();
                                return;
                            }
                            ArrayList<AttachmentModel> attachmentModels = new ArrayList<>();
                            AttachmentModel attachmentModel1 = new AttachmentModel();
                            attachmentModel1.setAudio(url);
                            // Duration is narrowed from long to int for the attachment.
                            attachmentModel1.setDuration((int) localMedia.getDuration());
                            attachmentModels.add(attachmentModel1);
                            listener.uploadMediaSuccse(attachmentModels);
                        })
        );
    }

    /**
     * Uploads a picked image by its real file path, with the same uploader and failure handling as
     * audio. On success the URL is stored as an image, with no duration.
     */
    final void uploadMediaToOss(LocalMedia localMedia) {
        listener.startUpload();
        addDisposable(OssClientUtils.init(retrofit, (Activity) getContext())
                .uploadAudio(localMedia.getRealPath(), String.valueOf(localMedia.getDuration()), (isSuccess, url, response, info) -> {
                    if (!isSuccess) {
                        if (DeviceUtils.isNetworkAvailable(getContext()))
                            ToastUtils3.showToast(info);
                        else
                            ToastUtils3.dismissToast();
                        return;
                    }
                    ArrayList<AttachmentModel> attachmentModels = new ArrayList<>();
                    AttachmentModel attachmentModel1 = new AttachmentModel();
                    attachmentModel1.setImage(url);
                    attachmentModels.add(attachmentModel1);
                    listener.uploadMediaSuccse(attachmentModels);
                }));
    }

    public void setListener(BottomSendCommentOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three methods have empty defaults, so a listener overrides only the events it needs.
     */
    public interface BottomSendCommentOnClickListener {
        default void tvSendListener(String result) {}

        default void uploadMediaSuccse(ArrayList<AttachmentModel> attachmentModels) {

        }
        default void startUpload() {

        }
    }
}
