package com.telrera.manban.wxapi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.res.Resources
import android.os.Bundle
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.reactnative.modules.RefreshWechatLoginResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's callback screen (its name is fixed by the WeChat SDK), and the app's calls into WeChat:
 * sign-in, shares, mini programs and customer service. Each call needs WeChat installed; without
 * it the user is told so and nothing is sent. A sign-in answer goes to the JS login page as
 * RefreshWechatLoginResult.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            EventBus.getDefault().post(RefreshWechatLoginResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.code, resp.state))
        }
        finish()
    }

    /** Shares a picture of the app, e.g. a lesson card, as a mini program card. */
    object WxShareHelper {
        fun shareMiniProgramCard(bitmap: Bitmap?, userName: String?, path: String?, title: String?) {
            if (!installedOrTell()) return
            val miniProgram = WXMiniProgramObject().apply {
                this.userName = userName
                this.path = path
            }
            val message = WXMediaMessage(miniProgram).apply {
                this.title = title
                if (bitmap != null) thumbData = thumb(bitmap)
            }
            send(message, SendMessageToWX.Req.WXSceneSession)
        }
    }

    companion object {
        private const val APP_ID = WXPayEntryActivity.APP_ID
        private const val WECOM_CORP_ID = "YOUR_WECOM_CORP_ID"
        /** The original id of the school app's own mini program (a setting of the WeChat account). */
        private const val DEFAULT_MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID"
        /** The mini program page where friends join an order's group buy (a setting of the mini program). */
        private const val GROUP_BUY_ORDER_PAGE = "YOUR_GROUP_BUY_ORDER_PAGE"
        /** The mini program page that follows a trial application (a setting of the mini program). */
        private const val TRIAL_APPLICATION_PAGE = "YOUR_TRIAL_APPLICATION_PAGE"
        /** The mini program pages of the org's course-selection centre and of one goods' purchase (settings of the mini program). */
        private const val ORG_STORE_PAGE = "YOUR_ORG_STORE_PAGE"
        private const val LESSON_BUY_PAGE = "YOUR_LESSON_BUY_PAGE"

        private val api: IWXAPI by lazy {
            WXAPIFactory.createWXAPI(MbApplication.getMbApplication(), APP_ID, true).apply { registerApp(APP_ID) }
        }

        fun isWXAppInstalled(): Boolean = api.isWXAppInstalled

        private fun installedOrTell(): Boolean {
            if (isWXAppInstalled()) return true
            ToastUtils3.showToast("未安装微信")
            return false
        }

        /** Asks WeChat to sign the user in; the answer arrives in onResp. */
        fun openWechatLogin() {
            if (!installedOrTell()) return
            api.sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "manban_login_" + System.currentTimeMillis()
            })
        }

        /** Opens the WeChat Work customer-service chat at customUrl. */
        fun openWechatService(customUrl: String?) {
            if (customUrl.isNullOrEmpty() || !installedOrTell()) return
            api.sendReq(WXOpenCustomerServiceChat.Req().apply {
                corpId = WECOM_CORP_ID
                url = customUrl
            })
        }

        /** Opens the customer-service chat at url, or, when the caller has none, at the one the server gives (/org/kf_url). */
        @SuppressLint("CheckResult")
        fun openCustomerService(url: String?) {
            if (!installedOrTell()) return
            if (url == null) {
                MbApplication.getMbApplication().component().retrofit().create(OrgApi::class.java).getOrgKrUrl()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ r -> r.kf_url?.let { openCustomerService(it) } }, { handleRequestError(it) })
                return
            }
            api.sendReq(WXOpenCustomerServiceChat.Req().apply {
                corpId = WECOM_CORP_ID
                this.url = url
            })
        }

        fun launchMiniProgram(activity: Activity, path: String, userName: String = DEFAULT_MINI_PROGRAM_USER_NAME) {
            if (!installedOrTell()) return
            api.sendReq(WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            })
        }

        /** Opens a page the server hands out (e.g. a goods preview) in whatever app views it. */
        fun openUri(activity: Activity, uri: String) {
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
            if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
            else ToastUtils3.showToast("无法打开")
        }

        /** Opens path in the school app's own mini program. */
        fun launchDefaultMiniProgram(activity: Activity, path: String) =
                launchMiniProgram(activity, path, DEFAULT_MINI_PROGRAM_USER_NAME)

        /** Invites friends to the group buy of the order studentOrderId: a mini program card with bitmap as its picture. */
        fun shareMiniProgram(bitmap: Bitmap?, studentOrderId: Int, title: String?) =
                WxShareHelper.shareMiniProgramCard(bitmap, DEFAULT_MINI_PROGRAM_USER_NAME, "$GROUP_BUY_ORDER_PAGE?student_order_id=$studentOrderId", title)

        /** Opens the purchase page of the course-selection centre's goods goodsId in the school app's own mini program. */
        fun launchLessonBuyMiniProgram(activity: Activity, goodsId: Int) =
                launchMiniProgram(activity, "$LESSON_BUY_PAGE?goods_id=$goodsId")

        /** Shares the org's course-selection centre as a mini program card with bitmap as its picture. */
        fun shareOrgMiniProgram(orgId: Int, orgName: String, bitmap: Bitmap?) =
                WxShareHelper.shareMiniProgramCard(bitmap, DEFAULT_MINI_PROGRAM_USER_NAME, "$ORG_STORE_PAGE?org_id=$orgId", orgName)

        /** The app's icon, scaled down for a share card's picture. */
        fun decodeSampledBitmap(resources: Resources): Bitmap? =
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher, BitmapFactory.Options().apply { inSampleSize = 2 })

        /** flag 0: to a chat, 1: to Moments. */
        fun shareImage(activity: Activity, path: String, flag: Int) {
            if (!installedOrTell()) return
            val bitmap = BitmapFactory.decodeFile(path) ?: return
            val message = WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumb(bitmap) }
            send(message, scene(flag))
        }

        /** flag 0: to a chat, 1: to Moments. */
        fun shareWebpage(activity: Activity, url: String?, title: String?, description: String?, imgUrl: String?, flag: Int) {
            if (!installedOrTell()) return
            val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = url }).apply {
                this.title = title
                this.description = description
            }
            send(message, scene(flag))
        }

        private fun scene(flag: Int): Int =
                if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

        private fun send(message: WXMediaMessage, scene: Int) {
            api.sendReq(SendMessageToWX.Req().apply {
                transaction = System.currentTimeMillis().toString()
                this.message = message
                this.scene = scene
            })
        }

        /** WeChat takes thumbnails of at most 32 KB: a small JPEG of the picture. */
        private fun thumb(bitmap: Bitmap): ByteArray {
            val scaled = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.height / maxOf(bitmap.width, 1), true)
            return ByteArrayOutputStream().use { out ->
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.toByteArray()
            }
        }

        /** The quota dialogs' "联系客服": the customer-service chat at the server's address. The callers pass false for flag, which changes nothing here. */
        fun contactCustomerService(activity: Activity, flag: Boolean) = openCustomerService(null)

        /** TrialSuccessActivity's button: the trial application trialApplicationId in the mini program. */
        fun jumpToMiniProgram(activity: Activity, trialApplicationId: Int) =
                launchDefaultMiniProgram(activity, "$TRIAL_APPLICATION_PAGE?trial_application_id=$trialApplicationId")
    }
}
