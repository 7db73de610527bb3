/*
 * Exposes React Native bridge methods that share an image, a mini program card or a web page to
 * chat apps. Every method looks up the current top activity from the application's lifecycle
 * callbacks and acts only when it is an RNActivity or MainActivity; otherwise it returns silently
 * and reports nothing to JavaScript. The image methods parse the incoming string as a URI and
 * resolve it to a file through UriUtil. A file under the app's own data directory is first copied
 * into a new JPEG cache file before its path is passed on. The sending itself is done by
 * WXEntryActivity helpers, the WWAPI SDK or a Umeng ShareAction, always on the UI thread.
 */
package com.telrera.manban.ui.reactnative.modules

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaImage
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.reactnative.util.UriUtil
import com.telrera.manban.wxapi.WXEntryActivity
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin

open class ShareModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {


    /**
     * JavaScript finds this module by the returned string, so renaming it breaks every caller on
     * the JS side.
     */
    override fun getName(): String {
        return "RNShareModule"
    }

    @ReactMethod
    fun shareImageToWechat(base64Data: String?, scene: String) {
        // When there is no top activity, for example while the app is in the background, the call
        // ends with nothing shared and no error reported.
        val activity: Activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return
        if (activity is RNActivity || activity is MainActivity) {
            if (!base64Data.isNullOrEmpty()) {
                // Bridge methods are invoked off the main thread, so the file conversion and the
                // share call are posted to the activity's UI thread.
                activity.runOnUiThread {
                    val uri = Uri.parse(base64Data)
                    val file = UriUtil.uriToFile(uri, activity)
                    // Only the exact string "0" gives flag 0; "1", "2" or any other value gives 1,
                    // and the flag is passed to shareImage as the target scene.
                    var flag = if (scene == "0") 0 else 1
                    var absolutePath = file.absolutePath
                    // A file under the app's internal data path is decoded and re-saved as JPEG in
                    // a new cache file, and the copy's path replaces the original; paths elsewhere
                    // are shared unchanged. If no cache file can be created, the whole share is
                    // abandoned.
                    if (absolutePath.startsWith("/data/user/0/com.telrera.manban")) {
                        var bitmap = BitmapFactory.decodeFile(absolutePath)
                        var cacheFile = FileUtil.getNewCacheFile(activity, FileUtil.imageType)
                            ?: return@runOnUiThread
                        FileUtil.saveBitmapAsJpeg(bitmap ,cacheFile)
                        absolutePath = cacheFile.absolutePath
                    }
                    WXEntryActivity.shareImage(activity, absolutePath, flag)
                }
            }
        }
    }

    @ReactMethod
    fun shareImageToWechatWork(base64Data: String?,corpid: String,agent_id: String,schema: String) {
        // This applies the same activity and input checks as shareImageToWechat, and the numbered
        // log lines trace progress through each step.
        val activity: Activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return
        LogUtils.logInfo("test::1")

        if (activity is RNActivity || activity is MainActivity) {
            if (!base64Data.isNullOrEmpty()) {
                activity.runOnUiThread {
                    LogUtils.logInfo("test::2")
                    val uri = Uri.parse(base64Data)
                    val file = UriUtil.uriToFile(uri, activity)
                    var absolutePath = file.absolutePath
                    LogUtils.logInfo("test::3"+absolutePath)
                    if (absolutePath.startsWith("/data/user/0/com.telrera.manban")) {
                        LogUtils.logInfo("test::4")
                        var bitmap = BitmapFactory.decodeFile(absolutePath)
                        var cacheFile = FileUtil.getNewCacheFile(activity, FileUtil.imageType)
                            ?: return@runOnUiThread
                        FileUtil.saveBitmapAsJpeg(bitmap ,cacheFile)
                        absolutePath = cacheFile.absolutePath
                    }
                    LogUtils.logInfo("test::5")
                    val api = WWAPIFactory.createWWAPI(activity)
                    // The schema is registered on this API instance before the message is built
                    // and sent through it.
                    api.registerApp(schema)
                    val msg = WWMediaImage()
                    LogUtils.logInfo("test::6:"+api.isWWAppInstalled)
                    msg.fileName = "微信通知邀请家长绑定"; // 图片名称
                    msg.filePath = absolutePath;
                    msg.appPkg = activity.packageName;
                    msg.appName = "manban";
                    LogUtils.logInfo("test::7" +msg.appPkg+msg.appName)
                    // 应用的AppId
                    msg.appId = corpid;
                    // 应用的agentId
                    msg.agentId = agent_id;
                    LogUtils.logInfo("test::8")
                    // The send result arrives asynchronously and is only logged, so nothing is
                    // reported back to JavaScript.
                    api.sendMessage(msg) { rsp ->
                        LogUtils.logInfo("test::回调: "+rsp);
                    };
                    LogUtils.logInfo("test::11")

                }
            }
        }
    }

    @ReactMethod
    fun shareMiniProgramToWx(
        base64Data: String?,
        miniUserName: String,  // 小程序原始ID
        miniPath: String,  // 小程序页面路径
        miniTitle: String
    ) {
        val activity: Activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return
        if (activity is RNActivity || activity is MainActivity) {
            if (!base64Data.isNullOrEmpty()) {
                // The path is resolved and copied the same way as in shareImageToWechat; the
                // thumbnail below is decoded from the final path, which may be the JPEG cache
                // copy.
                activity.runOnUiThread {
                    val uri = Uri.parse(base64Data)
                    val file = UriUtil.uriToFile(uri, activity)
                    var absolutePath = file.absolutePath

                    if (absolutePath.startsWith("/data/user/0/com.telrera.manban")) {
                        var bitmap = BitmapFactory.decodeFile(absolutePath)
                        var cacheFile = FileUtil.getNewCacheFile(activity, FileUtil.imageType)
                            ?: return@runOnUiThread
                        FileUtil.saveBitmapAsJpeg(bitmap ,cacheFile)
                        absolutePath = cacheFile.absolutePath
                    }
                    //缩略图
                    val bitmap = BitmapFactory.decodeFile(absolutePath)
                    //网页链接
                    val umMin = UMMin("https://app.example/no-miniteacher.html")
                    //小程序消息封面图片
                    umMin.setThumb(UMImage(activity, bitmap))
                    //小程序消息title
                    umMin.setTitle(miniTitle)
                    //小程序消息描述
                    umMin.setDescription("")
                    //小程序页面路径
                    umMin.path = miniPath
                    //小程序原始id
                    umMin.userName = miniUserName
                    // Config.setMini() runs just before the ShareAction is built, so it comes
                    // before the card with the thumbnail, title, empty description, path and
                    // original id is shared to WEIXIN.
                    Config.setMini()
                    ShareAction(activity)
                        .withMedia(umMin)
                        .setPlatform(SHARE_MEDIA.WEIXIN) //传入平台
                        .share()
                }
            }
        }
    }


    @ReactMethod
    fun shareUrlToWechat(url: String?, title: String?, description: String?, imgUrl: String?, scene: String) {
        val activity: Activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return
        if (activity is RNActivity || activity is MainActivity) {
            activity.runOnUiThread {
                // Unlike the image methods, this one has no null or empty check: the nullable url,
                // title, description and imgUrl go straight to shareWebpage, and scene is mapped
                // to 0 or 1 as in shareImageToWechat.
                var flag = if (scene == "0") 0 else 1
                WXEntryActivity.shareWebpage(activity, url, title, description, imgUrl, flag)
            }
        }
    }


}
