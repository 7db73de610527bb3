/*
 * Downloads an APK through Android's DownloadManager into the app's external files directory,
 * reports byte progress, and hands the finished file to the system package installer. A caller
 * builds an instance, calls registerListeners, then downloadFile, which queues the request on a
 * coroutine and stores downloadId. The content observer turns each downloads-provider change into
 * a query for that id and passes the byte counts to progressListener, while the broadcast receiver
 * sets isDownloadFinished and runs completeCallback. The caller then passes the id to
 * installDownloadedApk, which picks a Uri by API level and starts the installer.
 */
package io.github.dalbeno.lib.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.core.content.FileProvider
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 通过 DownloadManager 下载 apk 并安装
 */
class AppUpdate(weakReference: WeakReference<Context>) {

    /**
     * Held weakly so the updater does not keep an Activity alive; each use calls get() again and
     * skips its work when the context has been collected.
     */
    private val contextRef: WeakReference<Context> = weakReference
    /**
     * Subdirectory for getExternalFilesDir, where null means the external files root; downloadFile
     * and the API 24+ branch of getDownloadUri both build the path from this and localFileName, so
     * they must stay unchanged between download and install.
     */
    private var localDirectory: String? = null
    private var localFileName: String = "temp.apk"
    private var notificationTitle: CharSequence? = null
    private var notificationDescription: CharSequence? = null
    /**
     * Public so it can be replaced after construction; when null, updateProgress returns before
     * querying DownloadManager.
     */
    var progressListener: ((current: Int, total: Int) -> Unit)? = null
    private var completeCallback: (() -> Unit)? = null
    /**
     * This and the next three texts, plus themeColor, are only passed to
     * AndroidOPermissionActivity when install permission is missing on Android O and above.
     */
    private var requestInstallPermissionTitle: String = "权限请求"
    private var requestInstallPermissionContent: String = "请在设置中打开 “未知来源” 开关 \n或者到应用市场下载应用最新版本。"
    private var requestInstallPermissionPositiveText: String = "授权"
    private var requestInstallPermissionNegativeText: String = "取消"
    private var themeColor: Int = Color.BLACK

    /**
     * Builder.build calls this; an instance made with the weak reference alone keeps the field
     * defaults instead.
     */
    constructor(
            weakReference: WeakReference<Context>,
            localDirectory: String?,
            localFileName: String,
            notificationTitle: CharSequence?,
            notificationDescription: CharSequence?,
            progressListener: ((current: Int, total: Int) -> Unit)? = null
            , completeCallback: (() -> Unit)? = null
            , requestInstallPermissionTitle: String = "权限请求"
            , requestInstallPermissionContent: String = "请在设置中打开 “未知来源” 开关, \n或者到应用市场下载应用最新版本。"
            , requestInstallPermissionPositiveText: String = "授权"
            , requestInstallPermissionNegativeText: String = "取消"
            , themeColor: Int = Color.BLACK
    ) : this(weakReference) {
        this.localDirectory = localDirectory
        this.localFileName = localFileName
        this.notificationTitle = notificationTitle
        this.notificationDescription = notificationDescription
        this.progressListener = progressListener
        this.completeCallback = completeCallback
        this.requestInstallPermissionTitle = requestInstallPermissionTitle
        this.requestInstallPermissionContent = requestInstallPermissionContent
        this.requestInstallPermissionPositiveText = requestInstallPermissionPositiveText
        this.requestInstallPermissionNegativeText = requestInstallPermissionNegativeText
        this.themeColor = themeColor
    }

    /**
     * 注册下载进度监听和下载完成广播
     */
    fun registerListeners() {
        // notifyForDescendants is true so changes to individual download rows under this URI also
        // reach onChange.
        contextRef.get()?.contentResolver?.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver)
        contextRef.get()?.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Needs registerListeners to have run on a context that is still alive, since
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    fun unregisterListeners() {
        contextRef.get()?.contentResolver?.unregisterContentObserver(downloadObserver)
        contextRef.get()?.unregisterReceiver(downloadReceiver)
    }

    /**
     * Resolved once, on first use; if the context is already gone then, the cached null makes
     * every DownloadManager call on this instance a no-op.
     */
    private val downloadManager by lazy { contextRef.get()?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager? }
    private val downloadReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent is not read; installation is left to the caller, typically inside
                // completeCallback.
                isDownloadFinished = true
                completeCallback?.invoke()
            }
        }
    }


    /**
     * Reads the DownloadManager row for the id and reports downloaded and total bytes; the status
     * column is read but not passed on.
     */
    private fun updateProgress(downloadId: Long) {
        if (progressListener == null) {
            return
        }
        // 已下载字节数, 总字节数, 下载状态
        val bytesAndStatus = intArrayOf(0, 0, 0)
        val dmq = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager?.query(dmq)
        try {
            cursor?.apply {
                // With no row for the id, all three values stay 0 and the listener receives (0,
                // 0).
                if (moveToFirst()) {
                    bytesAndStatus[0] =
                            getInt(getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    // DownloadManager reports -1 here until the total size is known, so the
                    // listener can get a negative total early on.
                    bytesAndStatus[1] = getInt(getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    bytesAndStatus[2] = getInt(getColumnIndex(DownloadManager.COLUMN_STATUS))
                }
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws, so the cursor is closed on every path.
            cursor?.close()
        }

        // Example: 512000 of 2048000 bytes written gives progressListener(512000, 2048000), i.e.
        // 25 percent.
        progressListener?.invoke(bytesAndStatus[0], bytesAndStatus[1])
    }

    private val downloadObserver by lazy {
        // Handler() binds to the Looper of the thread that first touches this lazy value, normally
        // the one calling registerListeners; that thread must have a Looper, and onChange runs on
        // it.
        object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                // downloadId is null until the enqueue coroutine finishes, so changes before that
                // produce no progress call.
                downloadId?.let { id ->
                    updateProgress(id)
                }
            }

        }
    }

    /**
     * Volatile because the GlobalScope coroutine writes it on a background thread while the
     * observer reads it on the handler thread.
     */
    @Volatile
    var downloadId: Long? = null
        private set

    /**
     * Set by downloadFile and never cleared.
     */
    var isDownloadStarted = false
        private set

    var isDownloadFinished = false
        private set


    private fun getDownloadedFile(downloadId: Long): File? {
        // 获取下载的apk的路径
        val query = DownloadManager.Query()
        val cursor = downloadManager?.query(query.setFilterById(downloadId))
        try {
            cursor?.apply {
                if (moveToFirst()) {
                    val fileUri = getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

                    val filePath = Uri.parse(fileUri).path

                    if (fileUri.isNotEmpty() && !filePath.isNullOrEmpty()) {
                        return File(filePath)
                    }
                }
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 移除下载任务
     * @param downloadId
     */
    fun removeDownload(downloadId: Long) {
        // Cancels the download if running and removes it and its file from DownloadManager.
        downloadManager?.remove(downloadId)
    }

    /**
     * 开始下载
     * @param serverFileUrl
     */
    fun downloadFile(serverFileUrl: String) {
        // One download per instance: a second call throws even if the first was removed.
        if (isDownloadStarted) {
            throw RuntimeException("只设计为单次下载")
        }
        isDownloadStarted = true
        contextRef.get()?.let { context ->
            val localFile = File(context.getExternalFilesDir(localDirectory), localFileName)
            // Clears a leftover file from an earlier run at the same destination before the new
            // request is queued.
            if (localFile.exists()) {
                localFile.delete()
            }
        }
        // 创建下载任务,serverFileUrl就是下载链接
        val request = DownloadManager.Request(Uri.parse(serverFileUrl))
        request.apply {
            setTitle(notificationTitle)
            setDescription(notificationDescription)
            // Keeps the system notification visible after completion.
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // 指定下载路径和下载文件名
            setDestinationInExternalFilesDir(contextRef.get(), localDirectory, localFileName)
            // 设置下载网络要求
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            // Records the download as an APK.
            setMimeType("application/vnd.android.package-archive")
        }
        // enqueue runs on a background dispatcher, so downloadId is still null when downloadFile
        // returns, and stays null if downloadManager is null.
        GlobalScope.launch { downloadId = downloadManager?.enqueue(request); }

    }


    /**
     * On API 26+ without install permission, opens the permission activity with a lambda that
     * starts the install; below 26, or with permission, installs at once.
     */
    private fun installApk(uri: Uri) {
        contextRef.get()?.let { context ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.packageManager.canRequestPackageInstalls()) {
                    startInstallIntent(uri)
                } else {
                    AndroidOPermissionActivity.start(context, requestInstallPermissionTitle, requestInstallPermissionContent
                            , requestInstallPermissionPositiveText, requestInstallPermissionNegativeText, themeColor) {
                        startInstallIntent(uri)
                    }
                }
            } else {
                startInstallIntent(uri)
            }
        }
    }


    private fun startInstallIntent(fileUri: Uri) {
        val installIntent = Intent()
        installIntent.apply {
            // 授予 Uri 读写权限
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            action = Intent.ACTION_VIEW
            setDataAndType(
                    fileUri,
                    "application/vnd.android.package-archive"
            )
        }
        // ActivityNotFoundException is not caught here.
        contextRef.get()?.startActivity(installIntent)
    }

    /**
     * 按系统版本获取已下载文件的 Uri
     * @param context
     * @param downloadId
     * @return
     */
    private fun getDownloadUri(context: Context, downloadId: Long): Uri? {
        // 下载的apk的路径
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT < 23) {
            //6.0以下
            uri = downloadManager?.getUriForDownloadedFile(downloadId)
        } else if (Build.VERSION.SDK_INT < 24) {
            //6.0
            uri = Uri.fromFile(
                    getDownloadedFile(downloadId)
            )
        } else {
            //7.0
            uri = FileProvider.getUriForFile(context, context.applicationInfo.packageName + ".lib.update.fileProvider",
                    File(context.getExternalFilesDir(localDirectory), localFileName))
        }

        return uri;
    }

    /**
     * 安装
     * @param downloadId
     */
    fun installDownloadedApk(downloadId: Long) {
        // Does nothing if the context is gone or no Uri is found; the id is expected to be
        // downloadId after completion.
        contextRef.get()?.let { context ->
            getDownloadUri(context, downloadId)?.let { uri ->
                installApk(uri)
            }
        }
    }

    /**
     * Mutable collector of the options: each with* method sets one field and returns this for
     * chaining, the public vars can also be set directly, and each build() creates a new AppUpdate
     * sharing the same weak reference.
     */
    class Builder(weakReference: WeakReference<Context>) {

        private val contextRef: WeakReference<Context> = weakReference

        var localDirectory: String? = null

        var localFileName: String = "temp.apk"

        var notificationDescription: CharSequence? = null

        var notificationTitle: CharSequence? = null

        var completeCallback: (() -> Unit)? = null

        var progressListener: ((cur: Int, total: Int) -> Unit)? = null

        var themeColor: Int = Color.BLACK

        var requestInstallPermissionTitle: String = "权限请求"

        var requestInstallPermissionContent: String = "请在设置中打开 “未知来源” 开关, \n或者到应用市场下载应用最新版本。"

        var requestInstallPermissionPositiveText: String = "授权"

        var requestInstallPermissionNegativeText: String = "取消"

        fun withRequestInstallPermissionTitle(requestInstallPermissionTitle: String): Builder {
            this.requestInstallPermissionTitle = requestInstallPermissionTitle
            return this
        }

        fun withRequestInstallPermissionContent(requestInstallPermissionContent: String): Builder {
            this.requestInstallPermissionContent = requestInstallPermissionContent
            return this
        }

        fun withRequestInstallPermissionPositiveText(requestInstallPermissionPositiveText: String): Builder {
            this.requestInstallPermissionPositiveText = requestInstallPermissionPositiveText
            return this
        }

        fun withRequestInstallPermissionNegativeText(requestInstallPermissionNegativeText: String): Builder {
            this.requestInstallPermissionNegativeText = requestInstallPermissionNegativeText
            return this
        }

        fun withThemeColor(theme: Int): Builder {
            this.themeColor = theme
            return this
        }

        fun withLocalDirectory(localDirectory: String?): Builder {
            this.localDirectory = localDirectory
            return this
        }

        fun withLocalFileName(localFileName: String): Builder {
            this.localFileName = localFileName
            return this
        }

        fun withDescription(description: CharSequence?): Builder {
            this.notificationDescription = description
            return this
        }

        fun withNotificationTitle(title: CharSequence?): Builder {
            this.notificationTitle = title
            return this
        }

        fun withCompleteCallback(complete: (() -> Unit)?): Builder {
            this.completeCallback = complete
            return this
        }

        fun withProgressListener(progressListener: ((current: Int, total: Int) -> Unit)?): Builder {
            this.progressListener = progressListener
            return this
        }

        fun build() = AppUpdate(contextRef, localDirectory, localFileName
                , notificationTitle, notificationDescription, progressListener, completeCallback
                , requestInstallPermissionTitle, requestInstallPermissionContent, requestInstallPermissionPositiveText
                , requestInstallPermissionNegativeText, themeColor)
    }

    companion object {
        /**
         * Shorthand for Builder(weakReference).
         */
        fun newBuilder(weakReference: WeakReference<Context>) = Builder(weakReference);
    }
}
