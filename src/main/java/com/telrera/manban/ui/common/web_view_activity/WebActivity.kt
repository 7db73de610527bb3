/*
 * Hosts a single WebView that loads a start URL taken from the launching Intent and keeps the
 * title bar, a thin progress bar and the back/forward buttons in step with the page's history.
 * Page scripts call prompt() to reach native code: onJsPrompt answers "getToken" with an encoded
 * auth header, but only for pages on the start URL's origin, and answers "AppHeaders" with device
 * and app metadata as JSON. A share icon stays hidden until an EventBus message shows it.
 * shareH5Url first fetches the org's WeWork agent info, which shareToWeWork needs, then offers
 * WeChat, WeWork or copying the link.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaText
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.app.ali_emas.AliEMAS
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.SpUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2

import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("UseCompatLoadingForDrawables")
class WebActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * Passes both URL and title as string resource ids; getDataFromLastContext resolves them
         * with getString.
         */
        fun start(context: Context, urlId: Int, titleId: Int) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", urlId)
            intent.putExtra("title", titleId)
            context.startActivity(intent)
        }

        /**
         * A non-empty URL_STR takes precedence over any "url" resource id when the activity reads
         * its extras.
         */
        fun start(context: Context, urlStr: String?, titleId: Int) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("URL_STR", urlStr)
            intent.putExtra("title", titleId)
            context.startActivity(intent)
        }

        /**
         * The flag argument replaces all Intent flags, which matters when starting from a
         * non-activity Context that needs a new-task flag.
         */
        fun start(context: Context, urlStr: String?, titleId: Int, flag: Int) {
            val intent = Intent(context, WebActivity::class.java)
            intent.flags = flag
            intent.putExtra("URL_STR", urlStr)
            intent.putExtra("title", titleId)
            context.startActivity(intent)
        }

    }

    /**
     * The start URL. It is loaded once, used as the same-origin reference for getToken, and given
     * to the share board.
     */
    var urlStr: String? = null
    var title: String? = null
    /**
     * These three fields are filled by shareH5Url's response, and shareToWeWork does nothing until
     * all three are non-null.
     */
    private var appId: String? = null
    private var agentId: String? = null
    private var schema: String? = null


    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun getDataFromLastContext() {
        // An empty URL_STR is treated like a missing one, so the resource-id extra is used
        // instead.
        urlStr = intent.getStringExtra("URL_STR")
        if (urlStr == null || urlStr!!.isEmpty()) {
            urlStr = getString(intent.getIntExtra("url", -1))
        }
        title = getString(intent.getIntExtra("title", -1))
        if (urlStr == null) {

        }
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initOtherView() {
        // The bar is created in code and added as a child of the WebView, so it sits over the page
        // content.
        val progressBar = ProgressBar(
            this,
            null,
            android.R.attr.progressBarStyleHorizontal
        )
        // The height of 10 is in pixels, not dp, because LayoutParams takes raw pixels.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10)
        progressBar.layoutParams = lp
        progressBar.progress = 0//设置默认进度
        webView.addView(progressBar)

        // Every load skips the HTTP cache, so back/forward navigation refetches pages as well.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Navigation buttons are disabled on a main-frame load error. They are re-enabled only when
                // refreshBtnStatus runs from onReceivedTitle.
                if (request?.isForMainFrame == true) {
                    ivWebViewGoBack.setClickable(false)
                    ivWebViewGoBack.setSelected(false)
                    ivWebViewGoForward.setClickable(false)
                    ivWebViewGoForward.setSelected(false)
                }
                super.onReceivedError(view, request, error)
            }

            // Only this String overload is overridden, and any URL starting with tel:, in any
            // letter case, goes to the dialer.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (url.startsWith("tel:", true)) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                        // Returning true stops the WebView from trying to load the tel: URL
                        // itself.
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })

        //在UserAgent中追加客户端标识
        webView.settings.userAgentString = webView.settings.userAgentString + " demoapp_android"
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar hides at 100 and is shown again by the next progress update below 100,
                // so each new navigation brings it back.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE//加载完网页进度条消失
                } else {
                    if (progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress//设置进度值
                }
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                // The view's current title is used rather than the callback argument, and an empty
                // title leaves the previous text in place.
                val pageTitle = view.title
                if (!TextUtils.isEmpty(pageTitle) && tvTitle != null) {
                    tvTitle?.text = pageTitle
                }
                // A new title arrives after each navigation, so this call keeps both buttons in
                // sync with canGoBack and canGoForward, and re-enables them after an error.
                refreshBtnStatus()
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // A token request from any other origin gets an empty answer. Any message that
                // getPromptStrAccordingMessageType doesn't recognize also ends up as an empty
                // string.
                val answer = if (message == "getToken" && !isSameOriginAsStartUrl(url)) {
                    null
                } else {
                    getPromptStrAccordingMessageType(message)
                }
                result?.confirm(answer ?: "")
                // Returning true means no prompt dialog is shown, and the page's prompt() call
                // returns the confirmed string synchronously.
                return true
            }
        }

        webView.settings.javaScriptEnabled = true//可以支持js操作
        webView.settings.domStorageEnabled = true
        // JavaScript and DOM storage are enabled above before this load, so the first page runs
        // with them.
        urlStr?.let {
            webView.loadUrl(it)
        }

        // Page scripts see this object as window.androidNativeInterface.
        webView.addJavascriptInterface(
            IntegratedOfficialAccountJsInterface(
                this
            ), "androidNativeInterface"
        )
    }

    //判断发起请求的页面是否与最初加载的页面同源
    private fun isSameOriginAsStartUrl(url: String?): Boolean {
        // Returns false when either URL is null or the start URL has no scheme or host, so
        // getToken is refused in those cases.
        val start = urlStr?.let { Uri.parse(it) } ?: return false
        val page = url?.let { Uri.parse(it) } ?: return false
        val startScheme = start.scheme
        val startHost = start.host
        if (startScheme.isNullOrEmpty() || startHost.isNullOrEmpty()) {
            return false
        }
        // Scheme and host are compared ignoring case, but ports are compared exactly. A URL with
        // no port gives -1, so a same-host page that writes :443 explicitly does not match a start
        // URL without a port.
        return startScheme.equals(page.scheme, true) &&
            startHost.equals(page.host, true) &&
            start.port == page.port
    }

    //根据H5 prompt的消息类型返回对应数据
    private fun getPromptStrAccordingMessageType(message: String?): String? {
        return when (message) {
            "getToken" -> {
                // The token comes from the preferences store obtained by SpUtils.forRN, and orgId
                // is a member of the base activity.
                val authToken: String = SpUtils.forRN(this).getString("auth_token")
                val org_id = orgId
                var authTokenStr = ""
                // If no token is stored, the answer is an empty string rather than a header.
                if (authToken.isNotEmpty()) {
                    val authTokenAndOrgIdStr = "$authToken:$org_id"
                    // For example, token "t" and orgId 7 give "t:7", which becomes "Basic dDo3".
                    // NO_WRAP keeps line breaks out of the encoded value.
                    val authTokenAndOrgIdStrByteArray = authTokenAndOrgIdStr.toByteArray()
                    val base64AuthTokenAndOrgIdStr =
                        Base64.encodeToString(authTokenAndOrgIdStrByteArray, Base64.NO_WRAP)
                    authTokenStr = "Basic $base64AuthTokenAndOrgIdStr"
                }
                authTokenStr
            }
            "AppHeaders" -> {
                // Values keep their types in the JSON, so is_debug is a boolean and the others are
                // whatever the helpers return.
                val appHeaderMap: MutableMap<String, Any> = mutableMapOf()
                appHeaderMap["is_debug"] = false
                appHeaderMap["X-Version"] = DeviceUtils.getAppVersion(this)
                // The offset is whole hours and integer division truncates it: +5:30 is 19800000
                // ms, which gives "5". The zone id goes in X-Timezone-Str separately.
                appHeaderMap["X-Timezone"] =
                    (TimeZone.getDefault().getOffset(Date().getTime()) / 1000 / 3600).toString()
                appHeaderMap["X-Timezone-Str"] = DateUtils.getTimeZoneId()
                appHeaderMap["X-Device-Model"] = DeviceUtils.getDeviceModel()
                appHeaderMap["X-Device-ID"] = DeviceUtils.getAndroidId(this)
                appHeaderMap["X-OS"] = DeviceUtils.getOsVersion()
                appHeaderMap["X-Platform"] = DeviceUtils.getPlatform(this)
                appHeaderMap["X-Net"] = DeviceUtils.getNetworkType(this)
                appHeaderMap["X-UTDID"] = AliEMAS.getAliUTDID(this)
                val api_url = SpUtils.forRN(this).getString("api_url")
                // If no API URL is stored, a fixed default base URL is sent instead.
                appHeaderMap["app_base_url"] = api_url.ifEmpty { "https://a.demoapp.example" }
                val gson = Gson()
                val jsonStr: String = gson.toJson(appHeaderMap)
                jsonStr
            }
            else -> {
                null
            }
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The share button shares the start URL and the title text, not the page currently shown.
        ivRight?.setImageResource(R.drawable.png_share_000000_24dp)
        ivRight?.setOnClickListener {
            urlStr?.let { startUrl ->
                IntegratedOfficialAccountShareBoard(
                    tv_title.text.toString(),
                    startUrl
                )
                    .show(supportFragmentManager, "分享")
            }
        }
        // The button starts hidden, and only onMessageEvent with showShareBtn can make it visible.
        ivRight?.visibility = View.GONE

        tvTitle?.text = title
        ivLeft?.setImageDrawable(resources.getDrawable(R.drawable.ic_close_24dp_222222))
        //前进后腿
        ivWebViewGoBack.setSelected(false)
        // Both buttons start unselected, and their clickable state is first set by
        // refreshBtnStatus or the error handler.
        ivWebViewGoForward.setSelected(false)
        ivWebViewGoBack.setOnClickListener {
            webView.goBack()
        }
        ivWebViewGoForward.setOnClickListener {
            webView.goForward()
        }
    }

    /**
     * Selected drives the enabled look and clickable stops taps, so the two are always set
     * together from the same history check.
     */
    private fun refreshBtnStatus() {
        ivWebViewGoBack.setSelected(webView.canGoBack())
        ivWebViewGoBack.setClickable(webView.canGoBack())
        ivWebViewGoForward.setSelected(webView.canGoForward())
        ivWebViewGoForward.setClickable(webView.canGoForward())
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means share-button events only arrive
        // while the activity is visible. EventBus rejects registering the same subscriber twice,
        // so this pairing has to stay balanced.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun initStatusBar() {
        // The status bar is styled only when the layout has a placeholder view.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                statusBarPlaceholder!!,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    //当post了一个MessageEvent后就会回调这个方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntegratedOfficialAccountMsgEvent?) {

        // A null event or any other method is ignored.
        if (event?.method == Method.showShareBtn) {
            if (event.show) {
                iv_right.visibility = View.VISIBLE
            } else {
                iv_right.visibility = View.GONE
            }
        }

    }

    @SuppressLint("AutoDispose")
    fun shareH5Url(url: String) {
        // The request is built on the UI thread, its network work runs on the io scheduler, and
        // its results come back on the main thread.
        this.runOnUiThread {
            val single = retrofit.create(OrgApi::class.java).wechatWorkSelfAgentInfo
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The WeWork option is offered only when corpid, agentid and schema are all
                    // non-empty, while shareToWeWork itself checks only for null.
                    appId = it.corpid
                    agentId = it.agentid
                    schema = it.schema
                    var isCanShowShare2Wework = true
                    if (it.corpid.isNullOrEmpty() || it.agentid.isNullOrEmpty() || it.schema.isNullOrEmpty()) {
                        isCanShowShare2Wework = false
                    }
                    (XPopup.Builder(this)
                        .asCustom(
                            ShareToWeChatOrWeWorkOrCopyBottomPopup(
                                this,
                                isCanShowShare2Wework
                            )
                        ) as ShareToWeChatOrWeWorkOrCopyBottomPopup)
                        .also {
                            // Each option shares or copies the url passed to shareH5Url and then
                            // closes the popup.
                            it.setShareToWeChat { _, popup ->
                                ShareAction(this@WebActivity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withText(url)
                                    .share()
                                popup.dismiss()
                            }
                            it.setShareToWeWork { _, popup ->
                                shareToWeWork(url)
                                popup.dismiss()
                            }
                            it.setCopyUrl { _, popup ->
                                DeviceUtils.copyToClipboard(this@WebActivity, "", url)
                                ToastUtils3.showToast("复制成功")
                                popup.dismiss()
                            }
                        }.toggle()

                }, { throwable ->
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                }, {
                    // The third handler runs when the request completes, and it passes a null
                    // throwable to the same error UI used for failures.
                    RequestUiUtils.handleRequestError(null, null, progressRoot)
                })
            // The subscription is handed to the base activity's disposable tracking.
            addDisposable(single)
        }
    }

    @SuppressLint("AutoDispose")
    private fun shareToWeWork(text: String) {
        if (appId != null && agentId != null && schema != null) {
            val api: IWWAPI = WWAPIFactory.createWWAPI(this)
            // The app is registered under the fetched schema before the message is sent, and
            // corpid and agentid identify the target app in WeWork.
            api.registerApp(schema)
            val textObj = WWMediaText(text)
            textObj.appPkg = packageName
            textObj.appName = "demo"
            textObj.appId = appId!!
            textObj.agentId = agentId!!
            api.sendMessage(textObj)
        }
    }

}
