/*
 * Shows a share dialog that publishes a web link, built from the constructor's title and URL, to
 * one of four social platforms through the Umeng share SDK. initData copies the title and URL into
 * a SmsShare holder, with a blank description and an empty image URL. A tap on a platform button
 * calls share. share first asks for external storage read and write permissions through
 * RxPermissions. Once they are granted, it builds a UMWeb from the holder and starts a
 * ShareAction; if they are denied, it opens a permission popup instead. The listener reports the
 * share result with a toast and then closes the dialog.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import butterknife.OnClick
import com.tbruyelle.rxpermissions3.RxPermissions
import com.telrera.manban.R
import com.telrera.manban.api.bean.SmsShareResult
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.DialogFragmentBaseX
import com.telrera.manban.ui.util.PermissionPageManagement
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.orhanobut.logger.Logger

class IntegratedOfficialAccountShareBoard(val shareTitleStr: String ,val url: String) : DialogFragmentBaseX() {

    /**
     * Lazily created holder that initData fills and share reads; it is the only path from the
     * constructor arguments to the shared link.
     */
    private val smsShare: SmsShareResult.SmsShare by lazy { SmsShareResult.SmsShare() }
    /**
     * Lazy, so activity is only read on the first share request, while the dialog is attached.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(activity as FragmentActivity) }
    /**
     * Every end callback (result, error, cancel) shows a toast and dismisses the dialog, so one
     * share attempt closes the board; onStart only logs.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {

        override fun onStart(share_media: SHARE_MEDIA) {
            Logger.d("开始分享-------")
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            ToastUtils3.showToast("分享成功！")
            dismiss()
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            Logger.d("分享失败-------" + throwable.localizedMessage)
            ToastUtils3.showToast("分享失败！")
            dismiss()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils3.showToast("已取消！")
            dismiss()
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_share_board
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the title row of the shared dialog_share_board layout.
        view.findViewById<TextView>(R.id.text_view_title).visibility = View.GONE
    }

    /**
     * Butter Knife routes all five buttons here; each platform button maps to one SHARE_MEDIA
     * value, and cancel just dismisses.
     */
    @OnClick(R.id.tv_weixin, R.id.tv_qq, R.id.tv_weixin_circle, R.id.tv_qzone, R.id.tv_cancel)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_weixin -> share(SHARE_MEDIA.WEIXIN)
            R.id.tv_qq -> share(SHARE_MEDIA.QQ)
            R.id.tv_weixin_circle -> share(SHARE_MEDIA.WEIXIN_CIRCLE)
            R.id.tv_qzone -> share(SHARE_MEDIA.QZONE)
            R.id.tv_cancel -> dismiss()
            else -> {
            }
        }
    }

    override fun initData() {
        // The description is a single space and the thumbnail URL is empty; only the title and url
        // come from the constructor.
        smsShare.description = " "
        smsShare.image_url = ""
        smsShare.title = shareTitleStr
        smsShare.url = url
    }

    private fun share(media: SHARE_MEDIA) {
        // The subscriber gets true only if both storage permissions are granted; any denial leads
        // to the popup instead of a share.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe { aBoolean ->
            if (aBoolean) {
                val web = UMWeb(smsShare.url)
                web.setTitle(smsShare.title)//标题
                web.setThumb(UMImage(activity, smsShare.image_url))  //缩略图
                web.setDescription(smsShare.description)//描述
                // The outcome arrives later through umShareListener, so the board stays open until
                // a callback dismisses it.
                ShareAction(activity).setPlatform(media).withMedia(web).setCallback(umShareListener).share()
            } else {
                PermissionPageManagement.showPermissionDenyPopup(activity as FragmentActivity, "file")
            }
        }
    }
}
