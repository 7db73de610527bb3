/*
 * Dialog that fetches shareable SMS content for the current organization and lets the user post it
 * as a web link to one of four social platforms, or close the dialog. initData starts the request
 * and keeps its result in smsShare. Button clicks go through onViewClicked to share, which builds
 * the link from that result and hands it to the sharing library. The shared listener then reports
 * the outcome with a toast and closes the dialog.
 */
package com.telrera.manban.ui.me.dialog;

import android.annotation.SuppressLint;
import android.view.View;

import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.SmsApi;
import com.telrera.manban.api.bean.SmsShareResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.DialogFragmentBase;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.orhanobut.logger.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose")
public class SmsShareBoard extends DialogFragmentBase {
    private SmsShareResult.SmsShare smsShare;

    @Override
    protected int layoutId() {
        return R.layout.dialog_share_board;
    }

    @Override
    protected void initData() {
        // The request runs on an io thread and delivers its result on the main thread, so smsShare
        // is written on the same UI thread that reads it in share; errors go to RequestUiUtils
        // rather than to this dialog.
        addDisposable(retrofit.create(SmsApi.class).shareSms(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    smsShare = result.sms_share;
                }, RequestUiUtils::postErrorEvent));
    }

    @OnClick({R.id.tv_qzone, R.id.tv_weixin, R.id.tv_weixin_circle, R.id.tv_qq, R.id.iv_dismiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_weixin_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    private void share(SHARE_MEDIA media) {
        // Until the request has succeeded, smsShare is null, and a tap on a platform does nothing
        // except dismiss any toast.
        if (smsShare == null) {
            ToastUtils3.dismissToast();
            return;
        }

        UMWeb web = new UMWeb(smsShare.url);
        web.setTitle(smsShare.title);//标题
        web.setThumb(new UMImage(getActivity(), smsShare.image_url));  //缩略图
        web.setDescription(smsShare.description);//描述
        new ShareAction(getActivity())
                .setPlatform(media)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Every outcome except start shows a toast and dismisses the dialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.d("开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils3.showToast("分享成功！");
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.d("分享失败-------" + t.getLocalizedMessage());
            ToastUtils3.showToast("分享失败！");
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils3.showToast("已取消！");
            dismiss();
        }
    };
}
