/*
 * Hosts an H5 page in a WebView and connects it to native features. getDataFromLastContext reads
 * the URL, title and params from the launching intent. initOtherView then sets up the WebView,
 * answers JS prompt requests for token, params and headers only when the prompting page shares the
 * host of urlStr, and registers the JavaScript interface. Public methods wrapped in runOnUiThread
 * let callers on other threads, such as OkHttp callbacks, update the title, right button and
 * loading state, and start download, share or closing. Pages started with request code 143 pass
 * web_activity_finish_count back through their results, so several stacked pages can close at
 * once.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaText
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.app.ali_emas.AliEMAS
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.SpUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.util.MvpSpUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_staff_detail.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.parceler.Parcels

/**
 * 混合开发网页页面
 */
@SuppressLint("UseCompatLoadingForDrawables")
class HybridDevelopmentActivity : BaseBackFragActivity2() {
  /**
   * Page address, set from the intent. When a cache time is stored, initOtherView rewrites it with
   * a t query parameter. It is also the reference host for isTrustedPage and the link shared from
   * the share icon.
   */
  var urlStr: String? = null
  /**
   * Text shown in tvTitle. It starts from the intent and is replaced by setAppTitle and by each
   * page title the WebView reports.
   */
  var title: String? = null

  /**
   * 分享到企业微信使用
   */
  private var appId: String? = null
  private var agentId: String? = null
  private var schema: String? = null

  // H5 通过 getParams 获取的参数
  private var mParams: String? = null

  /**
   * Set by onRestart and cleared by the next onResume. Only a return to this already-created page,
   * not its first display, triggers refreshDetail in the page.
   */
  private var notIsFirstResume: Boolean = false

  /**
   * 根据 webViewFinishCount 结束当前页面, 或把需要结束的层数通过 result 回传给上一页面
   */
  fun finishActivityBaseFinishCount(webViewFinishCount: WebViewFinishCount) {
    // Runs on the UI thread because finish and setResult touch the activity. Example with
    // finish_current_page true and finish_count 3: this page closes and returns 2. A previous page
    // of this class, started with request 143, sees 2 in onActivityResult, returns 1 and closes.
    // The next sees 1, returns 0 and closes. The next sees 0 and stays, so three pages close in
    // total.
    runOnUiThread {
      val intent = Intent()
      // A missing count makes the whole call do nothing.
      val finish_count = webViewFinishCount.finish_count ?: return@runOnUiThread // 结束指定的H5页面
      if (webViewFinishCount.finish_current_page == true) { // 结束自己
        if (finish_count - 1 == 0) {
          // With a count of 1 only this page closes. No result data is set, so the caller's
          // onActivityResult gets null data and closes nothing further.
          finish() //不在携带参数调用Activity
        } else {
          intent.putExtra("web_activity_finish_count", finish_count - 1)
          setResult(Activity.RESULT_OK, intent)
          finish()
        }
      } else { // 结束页面
        // The page stays open. The count is only stored as the result, which the caller receives
        // whenever this page later finishes.
        intent.putExtra("web_activity_finish_count", finish_count)
        setResult(Activity.RESULT_OK, intent)
      }
    }
  }

  /**
   * 结束当前活动 并通知上一页面刷新
   * @param fresh 是否通知上一页面刷新
   */
  fun finishAndFresh(fresh: Boolean) {
    runOnUiThread {
      val intent = Intent()
      // The web_activity_refresh extra carries the flag to whichever activity started this one for
      // a result.
      intent.putExtra("web_activity_refresh", fresh)
      setResult(Activity.RESULT_OK, intent)
      finish()
    }
  }

  /**
   * 优先读取 H5Params, 没有时读取 URL_STR 和 title
   */
  override fun getDataFromLastContext() {
    // The H5Params path is used when the extra is present and unwraps to non-null. Otherwise the
    // elvis branch reads URL_STR and title, the extras set by start(Context, String). mParams
    // stays null on that path, so a getParams prompt then gets an empty answer.
    intent.getParcelableExtra<Parcelable>("H5Params")?.let {
      (Parcels.unwrap<H5Params>(it))?.let {
        urlStr = it.url
        title = it.title
        mParams = it.params
      }
    } ?: kotlin.run {
      urlStr = intent.getStringExtra("URL_STR")
      title = intent.getStringExtra("title")
    }

    if (urlStr.isNullOrEmpty()) {
    }
  }

  /**
   * 下载文件
   */
  fun getDownLoadFileUrl(url: String) {
    // Switches to the UI thread before showing the loading view and starting the download.
    runOnUiThread { getFileFromUrl(url = url) }
  }

  /**
   * 通过网址下载并分享文件
   */
  fun getFileFromUrl(url: String) {
    io.github.dalbeno.libprogresslayout.showLoading(findViewById(R.id.progress_root))

    val request = Request.Builder().url(url).build()
    // Creates a new client for each download. enqueue runs the call asynchronously and both
    // callbacks run on an OkHttp worker thread, which is why hideLoading and the share step post
    // to the UI thread.
    val okHttpClient = OkHttpClient()
    okHttpClient.newCall(request)
        .enqueue(object : Callback {
          override fun onFailure(call: Call, e: IOException) {
            hideLoading()
            ToastUtils3.showToast("下载失败 请重试")
          }

          override fun onResponse(call: Call, response: Response) {
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null

            // 2 KiB copy buffer.
            val buff = ByteArray(2 * 1024)
            try {
              if (!response.isSuccessful) {
                response.close()
                hideLoading()
                ToastUtils3.showToast("下载失败 请重试")
                return
              }
              inputStream = response.body?.byteStream()
              // Fallback name when the server sends no content-disposition header.
              var fileName = response.headers["content-disposition"] ?: "学员合同"
              try {
                // Example: attachment; filename*=UTF-8''report%20v1.xlsx decodes and splits on the
                // two quotes, giving report v1.xlsx. attachment; filename="a.xlsx" has no
                // two-quote marker, so the text after filename= is taken and its quotes removed,
                // giving a.xlsx.
                val decoded = URLDecoder.decode(fileName, "UTF-8")
                val parts = decoded.split("''").toTypedArray()
                fileName = if (parts.size >= 2) {
                  parts[1]
                } else decoded.substringAfter("filename=").replace("\"", "")
              } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
              }
              // Keeps only the last path segment, so ../../x.xlsx becomes x.xlsx and the file
              // stays inside the cache directory. A name that is empty, . or .. falls back to the
              // default name.
              fileName = fileName.substringAfterLast('/').substringAfterLast('\\')
              if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                fileName = "学员合同"
              }
              val file = FileUtil.getCacheFileInDir(this@HybridDevelopmentActivity, FileUtil.excelType, fileName)
              // Deleting first means a repeated download replaces the earlier file.
              if (file?.exists() == true) {
                file?.delete()
              }
              fileOutputStream = FileOutputStream(file)

              // 读到 -1 时写入完成, 随后分享文件
              while (true) {
                val length = inputStream?.read(buff)
                // read returns -1 only at end of stream. Only then is the file flushed, the
                // loading view hidden and the share sheet opened, once.
                if (length == -1) {
                  fileOutputStream.flush()

                  hideLoading()

                  runOnUiThread { FileUtil.shareFileNamed(this@HybridDevelopmentActivity, file, fileName) }
                  break
                }
                fileOutputStream.write(buff, 0, length ?: 0)
              }
            } catch (e: Exception) {
              e.printStackTrace()
            } finally {
              // Both streams are closed here whether the copy finishes, returns early or throws.
              if (inputStream != null) {
                try {
                  inputStream.close()
                } catch (e: IOException) {
                  e.printStackTrace()
                }

              }
              if (fileOutputStream != null) {
                try {
                  fileOutputStream.close()
                } catch (e: IOException) {
                  e.printStackTrace()
                }

              }
            }
          }
        })
  }

  /**
   * 隐藏加载动画
   */
  fun hideLoading() {
    // Runs on the UI thread so it can be called from the OkHttp callbacks.
    runOnUiThread { RequestUiUtils.stopRefreshing(null, findViewById(R.id.progress_root)) }
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun initOtherView() {
    io.github.dalbeno.libprogresslayout.showLoading(findViewById(R.id.progress_root))

    // Pages are never served from the WebView cache. Together with the t query parameter below,
    // each load fetches fresh content.
    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

    // Returning true consumes the long click, so the WebView's default long-press handling does
    // not run.
    webView.setOnLongClickListener {
      webView.isHapticFeedbackEnabled = false
      return@setOnLongClickListener true
    }
    webView.webViewClient = object : WebViewClient() {
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // tel: links open the dialer with the number filled in instead of loading in the page.
        // Every other URL follows the default handling.
        if (url?.startsWith("tel:", true) == true) {
          startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
          return true
        } else {
          return super.shouldOverrideUrlLoading(view, url)
        }
      }

      override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
      }

      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
      }
    }

    // 设置 user-agent 在 web 判断 环境
    webView.settings.userAgentString = webView.settings.userAgentString.plus(" sampleclass_android")
    webView.settings.allowFileAccessFromFileURLs = false
    // Remote debugging of page content is on only for builds whose manifest marks them debuggable.
    WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
    webView.webChromeClient = object : WebChromeClient() {
      override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        RxPermissions(this@HybridDevelopmentActivity)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { granted ->
              if (granted) {
                runOnUiThread {
                  PictureSelectorHelper
                      .pickMedia(this@HybridDevelopmentActivity,
                        ArrayList(),
                        object : OnResultCallbackListener<LocalMedia> {
                          override fun onCancel() {
                            filePathCallback?.onReceiveValue(null)
                          }

                          override fun onResult(result: ArrayList<LocalMedia>) {
                            if (CollectionUtils.isEmpty(result)) {
                              filePathCallback?.onReceiveValue(null)
                              return
                            }

                            filePathCallback?.let {
                              // Only the first selected item is returned, whatever the page asked
                              // for.
                              val localMediaPath = android.net.Uri.parse("file://" + PictureSelectorHelper.getFilePath(result[0]))

                              it.onReceiveValue(arrayOf(localMediaPath))
                            }
                          }
                        },
                        "", 1, 0
                      )
                }
              } else {
                filePathCallback?.onReceiveValue(null)
              }
            }
        return true
      }

      override fun onReceivedTitle(webView: WebView, pageTitle: String?) {
        super.onReceivedTitle(webView, pageTitle)
        // Every reported page title overwrites title, but the visible text changes only for a
        // non-empty one.
        title = pageTitle
        if (!TextUtils.isEmpty(title)) {
          tvTitle?.let {
            it.text = title
          }
        }
      }

      override fun onJsPrompt(webView: WebView?, url: String?, message: String?, defaultValue: String?, jsPromptResult: JsPromptResult?): Boolean {
        // Page scripts call prompt with a key and get the answer as its return value. A page on a
        // different host than urlStr gets an empty string for every key, and unknown keys also
        // give an empty string. Confirming and returning true keeps the WebView from showing a
        // prompt dialog.
        val result = if (isTrustedPage(url)) getPromptStrAccordingMessageType(message) ?: "" else ""
        jsPromptResult?.confirm(result)
        return true
      }
    }

    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    val h5UpdateCacheTime = MvpSpUtils.getLong("h5_update_cache_time")
    if (h5UpdateCacheTime > 0) {
      urlStr = urlStr?.let { Uri.parse(it).buildUpon().appendQueryParameter("t", h5UpdateCacheTime.toString()).build().toString() }
    }

    urlStr?.let { webView.loadUrl(it) }

    // Exposes StaffDetailJsInterface, built with this activity, to page scripts as
    // window.androidNativeInterface.
    webView.addJavascriptInterface(StaffDetailJsInterface(this), "androidNativeInterface") // 与js交互

    // 设置 右上角 按钮点击
    tv_submit.setOnClickListener(

        { webView.evaluateJavascript("javascript:clickRightBtn()") {} }
    )
  }


  private fun isTrustedPage(pageUrl: String?): Boolean {
    val pageHost = pageUrl?.let { Uri.parse(it).host } ?: return false
    return pageHost.equals(Uri.parse(urlStr ?: return false).host, true)
  }

  /**
   * 根据 JS prompt 的 message 返回对应内容，目前支持 getToken，getParams，AppHeaders
   */
  private fun getPromptStrAccordingMessageType(key: String?): String? {
    // Any other key returns null, which onJsPrompt turns into an empty string.
    when (key) {
      "getToken" -> {
        val token = SpUtils.forRN(this).getString("auth_token")
        if (token.isNotEmpty()) {
          // Example: token abc and orgId 7 give Basic followed by the Base64 of abc:7. NO_WRAP
          // keeps the value on one line so it can be used as a header.
          val data = "$token:$orgId".toByteArray()
          return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP)
        } else {
          return ""
        }
      }
      "getParams" -> {
        return mParams
      }
      "AppHeaders" -> {
        // The map is serialized with Gson into a JSON object string for the page. X-Timezone is
        // the current offset in whole hours by integer division: UTC+8 gives 28800000 / 3600000 =
        // 8, UTC+5:30 gives 5 and UTC-3 gives -3.
        val headers = mutableMapOf(
            Pair("is_debug", false),
            Pair("X-Version", DeviceUtils.getAppVersion(this)),
            Pair("X-Timezone", (TimeZone.getDefault().getOffset(Date().time) / (60 * 60 * 1000)).toString()),  // 时区
            Pair("X-Timezone-Str", DateUtils.getTimeZoneId()),
            Pair("X-Device-Model", DeviceUtils.getDeviceModel()),
            Pair("X-Device-ID", DeviceUtils.getAndroidId(this)),
            Pair("X-OS", DeviceUtils.getOsVersion()),
            Pair("X-Platform", DeviceUtils.getPlatform(this)),
            Pair("X-Net", DeviceUtils.getNetworkType(this)),
            Pair("X-UTDID", AliEMAS.getAliUTDID(this)))  // 阿里 utdid
        // Uses the fixed base URL when no api_url is stored.
        headers["app_base_url"] = SpUtils.forRN(this).getString("api_url").ifEmpty { "https://a.sampleclass.example" }
        return Gson().toJson(headers)
      }
    }

    return null

  }

  override fun initData() {

  }

  override fun layoutId(): Int {
    // The webView, tv_submit and iv_right references used in this class come from this layout's
    // synthetic import.
    return R.layout.activity_staff_detail
  }

  override fun initStatusBar() {
    /** 修改绑定自己需要的 ViewGroup*/
    statusBarPlaceholder?.let {
      StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
    }
  }

  @Suppress("KotlinConstantConditions")
  override fun initTitleGroup() {
    super.initTitleGroup()
    tvTitle?.let {
      // Shows the title read from the intent; page-reported titles replace it later.
      it.text = title
    }
  }

  override fun getDataFromNet() {

  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 143 is the request code used by start(Activity, H5Params), so this handles results from
    // nested pages. A count above 0 closes this page too and passes one less back. A count of 0,
    // or a missing extra read as -1, stops the chain here.
    if (requestCode == 143 && data != null) {
      val finish_count = data.getIntExtra("web_activity_finish_count", -1)
      if (finish_count > 0) { // 处理多层级结束
        val intent = Intent()
        intent.putExtra("web_activity_finish_count", finish_count - 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
    }
  }

  override fun onRestart() {
    super.onRestart()
    notIsFirstResume = true

  }

  /**
   * 从其他页面返回时通知 H5 刷新
   */
  override fun onResume() {
    super.onResume()
    if (notIsFirstResume) {
      notIsFirstResume = false

      // Calls the page's refreshDetail and ignores its result.
      webView.evaluateJavascript("javascript:refreshDetail()") {  }

    }
  }

  fun optionItemBtnState(tvRightSetting: TvRightSetting) {
    runOnUiThread {

      // Type text shows the text button with value as its label. Type image shows the icon button,
      // and a value of menu or share picks the icon and click action. Any other type leaves both
      // buttons as they are.
      if (tvRightSetting.type == "text") {
        iv_right.visibility = View.GONE
        tv_submit.let {
          it.visibility = View.VISIBLE
          tv_submit.text = tvRightSetting.value
        }
      } else if (tvRightSetting.type == "image") {
        tv_submit.visibility = View.GONE
        iv_right.visibility = View.VISIBLE

        when (tvRightSetting.value) {
          "menu" -> {
            // Same action as the text button: the page's clickRightBtn handles the click.
            iv_right.setImageDrawable(resources.getDrawable(R.drawable.ic_three_point_more_000000_22dp))
            iv_right.setOnClickListener {
              webView.evaluateJavascript("javascript:clickRightBtn()") {}
            }
          }
          "share" -> {
            iv_right.setImageDrawable(resources.getDrawable(R.drawable.png_share_000000_24dp))
            iv_right.setOnClickListener {
              urlStr?.let {
                // Shares urlStr, including any t parameter, with the title currently shown.
                IntegratedOfficialAccountShareBoard(tvTitle?.text.toString(), it).show(supportFragmentManager, "分享")

              }
            }
          }
        }
      }
    }
  }

  /**
   * 提示错误信息，403错误信息
   */
  fun responseError403(emptyResult: EmptyResult?) {
    val error = emptyResult?.error
    val reason = emptyResult?.reason
    // NO_OPERATION_PERMISSION and NO_VIEW_PERMISSION only show the error text. Any other reason,
    // including a null result, shows a dialog whose OK button clears the current org and opens the
    // org list.
    if (reason == "NO_OPERATION_PERMISSION") {
      ToastUtils2.showCenterToastPopup(error)
    } else if (reason == "NO_VIEW_PERMISSION") {
      ToastUtils2.showFullScreenToastPopup(error)
    } else {
      AlertDialog.Builder(this)
          .setMessage(error)
          .setPositiveButton("确定") { dialog, which ->
            mSession.clearCurOrg()
            RNActivity.startSelectOrgList(this, true)
          }
          .show()
    }
  }

  /**
   * 根据H5传来的 Title设置标题文字
   */
  fun setAppTitle(appTitle: String) {
    runOnUiThread {
      // Also updates the field, so the share icon uses this title later.
      this.title = appTitle
      tvTitle?.let {
        it.text = this.title
      }
    }
  }

  /**
   * 弹出底部分享弹窗
   */
  @SuppressLint("AutoDispose")
  fun shareH5Url(url: String) {
    runOnUiThread {
      // Fetches the agent info on the io scheduler and builds the popup on the main thread. The
      // three ids are stored for shareToWeWork, and needInit is true only when all three are
      // non-empty. The error callback and the completion callback both go to handleRequestError.
      // The subscription is registered with addDisposable.
      val result = retrofit.create(OrgApi::class.java)
          .getWechatWorkSelfAgentInfo()
          ?.subscribeOn(Schedulers.io())
          ?.observeOn(AndroidSchedulers.mainThread())
          ?.subscribe({
            appId = it.corpid
            agentId = it.agentid
            schema = it.schema
            val needInit = !(appId.isNullOrEmpty() || agentId.isNullOrEmpty() || schema.isNullOrEmpty())
            //分享
            XPopup.Builder(this)
                .asCustom(ShareToWeChatOrWeWorkOrCopyBottomPopup(this, needInit))
                .let { ppv: BasePopupView ->
                  ppv as ShareToWeChatOrWeWorkOrCopyBottomPopup
                  // Each action dismisses the popup after it runs. WeChat sharing goes through
                  // ShareAction with the URL as plain text.
                  ppv.setShareToWeChat { _, popup ->
                    ShareAction(this@HybridDevelopmentActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withText(url)//分享内容
                        .share()
                    popup.dismiss()
                  }
                  ppv.setShareToWeWork { _, popup ->
                    //分享到企业微信
                    shareToWeWork(url)
                    popup.dismiss()
                  }
                  ppv.setCopyUrl { _, popup ->
                    DeviceUtils.copyToClipboard(this, "", url)
                    ToastUtils3.showToast("复制成功")
                    popup.dismiss()
                  }

                  ppv.toggle()
                }
          }, {
            RequestUiUtils.handleRequestError(it, null, progressRoot)
          }, {
            RequestUiUtils.handleRequestError(null, null, progressRoot)
          })
      addDisposable(result)
    }
  }

  /**
   * 分享到企业微信
   */
  @SuppressLint("AutoDispose")
  private fun shareToWeWork(text: String) {
    // Sends nothing unless a shareH5Url lookup stored all three ids. Registering with schema comes
    // before sendMessage.
    if (appId != null && agentId != null && schema != null) {
      val cAPI: IWWAPI = WWAPIFactory.createWWAPI(this@HybridDevelopmentActivity)
      // 注册到企业微信
      cAPI.registerApp(schema)

      // 文本消息
      val msg = WWMediaText(text)
      msg.appPkg = packageName
      msg.appName = "sampleclass"
      msg.appId = appId
      msg.agentId = agentId
      cAPI.sendMessage(msg)
    }
  }

  /**
   * 显示加载动画
   */
  fun showLoading() {
    // Posts to the UI thread so it can be called off the main thread.
    runOnUiThread { io.github.dalbeno.libprogresslayout.showLoading(findViewById(R.id.progress_root)) }
  }

  /**
   * 打开混合开发网页页面
   * @param activity 当前Activity
   */
  fun start(activity: Activity, h5Params: H5Params?) {
    // Does the same as the companion start(Activity, H5Params).
    val intent = Intent(activity, HybridDevelopmentActivity::class.java)
    intent.putExtra("H5Params", Parcels.wrap(h5Params))
    activity.startActivityForResult(intent, 143)
  }

  /**
   * JS直接弹出提示
   */
  fun toastError(errorMsg: String) {
    ToastUtils3.showToast(errorMsg)
  }

  companion object {
    /**
     * 打开混合开发网页页面
     * @param activity 当前Activity
     */
    fun start(activity: Activity, h5Params: H5Params?) {
      // Started for a result with request code 143, which onActivityResult in this class uses to
      // pass finish counts back down the stack.
      val intent = Intent(activity, HybridDevelopmentActivity::class.java)
      intent.putExtra("H5Params", Parcels.wrap(h5Params))
      activity.startActivityForResult(intent, 143)
    }

    /**
     * 打开混合开发网页页面
     * @param context 当前Activity
     */
    fun start(context: Context, url: String) {
      val intent = Intent(context, HybridDevelopmentActivity::class.java)
      // NEW_TASK lets a context that is not an activity open the page. No result comes back, and
      // only the URL is passed, so mParams stays null.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      intent.putExtra("URL_STR", url)
      context.startActivity(intent)
    }
  }

  /**
   * 根据路由参数打开原生页面
   */
  fun startNativePage(routingSystemExtras: RoutingSystemExtras) {
    // Hands this activity and the routing extras to RoutingDelegate.openActivity.
    RoutingDelegate.openActivity(this, routingSystemExtras)
  }
}
