/*
 * Connects the app to its push services and to its stored messages. getOrgMsg returns a stream
 * that, for each batch of org messages it emits, writes the batch through MsgViewModel on an io
 * thread, stores the two flags in AppConstants and asks a MainActivity on top to redraw its badge
 * on the UI thread. pushInit registers Umeng and starts JPush, and refreshJPushReg binds the JPush
 * registration id to the user. JPush intents become either a MsgEntry for a tapped notification or
 * a local notification for a custom message; the two are linked through the cn.jpush.android.EXTRA
 * string, which the local notification copies into its launch intent.
 */
package com.telrera.manban.app.push

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.base.MessageContent
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.bean.Messages
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.progress.postErrorEvent
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.web_view_activity.RoutingDelegate
import app.tlog.TLogBridge
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object PushUtil {

    /**
     * Nothing is fetched until the caller subscribes, and doOnNext runs before the subscriber's
     * onNext, so the insert and the flags are done by the time the subscriber sees the Messages.
     */
    fun getOrgMsg(orgApi: OrgApi, orgId: Int, viewModel: MsgViewModel, profileId: Int,
                  refreshMsgBadgeFlag: Boolean, mainPullMsgFlag: Boolean): Observable<Messages> {

        // Subscribing and observing on the io scheduler keeps the database insert in doOnNext off
        // the main thread.
        return orgApi.getOrgMsgs(orgId, null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext {
                    val msgs = it.getMsgsInitId(profileId)

                    // A null list skips only the insert; the flags and the badge refresh below
                    // still run.
                    if (msgs != null) {
                        val json = Gson().toJson(msgs).toString()
                        LogUtils.logInfo("test:message:$json")
                        TLogBridge.logInfo("消息写入数据库", "PushUtil", json)
                        viewModel.insertAllIgnore(msgs)
                        TLogBridge.logInfo("消息写入数据库", "PushUtil", "执行完成")
                    }

                    TLogBridge.logInfo("消息写入数据库", "PushUtil", "准备刷新监听")

                    // Both flags are stored exactly as passed, so a false overwrites an earlier
                    // true.
                    AppConstants.refreshMsgBadge = refreshMsgBadgeFlag

                    AppConstants.mainPullMsg = mainPullMsgFlag

                    // 在主线程刷新 MainActivity 的消息角标
                    val rnActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity

                    // Only a MainActivity on top is refreshed, through runOnUiThread because this
                    // runs on an io thread; any other top activity, or none, gets no refresh here.
                    if (rnActivity is MainActivity) {
                        rnActivity.runOnUiThread {
                            rnActivity.refreshMsgBadge()
                        }
                    }
                }
    }

    /**
     * Only logs the intent; no screen is opened for this form.
     */
    fun notificationOpened(context: Context, notifyIntent: Intent) {
        LogUtils.logInfo("PushKit::: notifyIntent:${notifyIntent}")
    }

    fun notificationOpened(context: Context, routingSystemExtras: RoutingSystemExtras) {
        LogUtils.logInfo("PushKit:::routingSystemExtras:${routingSystemExtras}")
        // The extras decide which screen RoutingDelegate opens.
        RoutingDelegate.openActivity(context, routingSystemExtras)
    }

}

/**
 * Starts the push channels: Umeng push (its vendor channels open MfrMessageActivity) and JPush (its broadcasts
 * reach MyReceiver). Called from MbApplication.initPush, after the privacy consent.
 */
fun pushInit(app: MbApplication) {
    // Both callbacks only log, and a failed Umeng registration does not stop the JPush start
    // below.
    PushAgent.getInstance(app).register(object : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String?) {
            LogUtils.logInfo("PushKit::: umeng deviceToken: $deviceToken")
        }

        override fun onFailure(code: String?, message: String?) {
            LogUtils.logInfo("PushKit::: umeng register failed: $code $message")
        }
    })
    JPushInterface.init(app)
}

/** The JPush registration id of this device, "" until JPush has issued one. */
fun getRegistrationID(context: Context): String = JPushInterface.getRegistrationID(context)

/**
 * This extension and the top-level function both compile to a static method taking a Context, so a
 * separate JVM name avoids a signature clash; Kotlin callers still write getRegistrationID.
 */
@JvmName("getRegistrationIDOf")
fun Context.getRegistrationID(): String = getRegistrationID(this)

/** Binds this device's JPush registration id to the user in the given org, so the server pushes to it. */
fun refreshJPushReg(context: Context, orgId: Int, regId: String?, userApi: UserApi): Disposable =
        userApi.userJPushId(PostPack.userJPushId(regId, orgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ LogUtils.logInfo("PushKit::: regId bound: $regId") }, { postErrorEvent(it) })

/**
 * Same JVM signature clash as above, here with refreshJPushReg(Context, ...).
 */
@JvmName("refreshJPushRegOf")
fun Context.refreshJPushReg(orgId: Int, regId: String?, userApi: UserApi): Disposable =
        refreshJPushReg(this, orgId, regId, userApi)

/**
 * Reports only the app-level switch, not the state of a single channel such as manban_push.
 */
fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

/** Opens the system's notification settings of this app. */
fun goToAppNotificationSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    // Starting an activity from a context that is not an Activity, such as the application, needs
    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** Flags for an activity opened from a push, outside any task of the app. */
fun getNewTaskTop(): Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

/** The stored message a JPush notification stands for (its extras carry the msg_id), or null without one. */
fun getMsgEntryFromNotification(intent: Intent, mSession: MSession): MsgEntry? {
    // Each missing piece (the extra string, the parsed extras, the msg_id) ends in null, so only
    // notifications whose extras carry a msg_id map to a message.
    val extra = intent.getStringExtra("cn.jpush.android.EXTRA") ?: return null
    val extras = Gson().fromJson(extra, RoutingSystemExtras::class.java) ?: return null
    val msgId = extras.msg_id ?: return null
    return MsgEntry().apply {
        msg_id = msgId
        // org_id is set only when the push carries one and otherwise keeps the MsgEntry default;
        // user_id always comes from the current session.
        extras.org_id?.let { org_id = it }
        user_id = mSession.profileId
        this.extras = extras
        // The notification title fills both the entry name and the content title.
        name = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
        content = MessageContent().apply {
            title = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
            body = intent.getStringExtra("cn.jpush.android.ALERT")
        }
        jpush_app_key = intent.getStringExtra("cn.jpush.android.APPKEY")
        jpush_msg_id = intent.getStringExtra("cn.jpush.android.MSG_ID")
        jpush_alert_type = intent.getStringExtra("cn.jpush.android.ALERT_TYPE")
        // 0 when the intent has no notification id.
        jpush_notification_id = intent.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0)
    }
}

/**
 * Shows a JPush custom message (which JPush hands over without showing it) as a notification on the app's
 * "manban_push" channel; tapping it opens the app. Nothing is shown for a signed-out session.
 */
fun localizationCustomMsg(context: Context, intent: Intent, mSession: MSession) {
    // Checked first, so a signed-out user gets no notification; a missing message body or launch
    // intent also ends silently.
    if (!mSession.isLogined) return
    val title = intent.getStringExtra("cn.jpush.android.TITLE")
    val message = intent.getStringExtra("cn.jpush.android.MESSAGE") ?: return
    val open = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    // Copies the raw extras under the key that getMsgEntryFromNotification reads, so a tap on this
    // local notification resolves like a JPush one.
    open.putExtra("cn.jpush.android.EXTRA", intent.getStringExtra("cn.jpush.android.EXTRA"))
    // This id is both the notification id and the PendingIntent request code, so a repeated MSG_ID
    // replaces the earlier notification and, through FLAG_UPDATE_CURRENT, its intent extras;
    // without MSG_ID, two messages with the same text share an id in the same way.
    val id = intent.getStringExtra("cn.jpush.android.MSG_ID")?.hashCode() ?: message.hashCode()
    val notification = NotificationCompat.Builder(context, "manban_push")
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
    NotificationManagerCompat.from(context).notify(id, notification)
}
