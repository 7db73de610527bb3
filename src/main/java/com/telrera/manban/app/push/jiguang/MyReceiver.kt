/*
 * Handles push broadcasts, and only when a stored preference flag is true, choosing work by intent
 * action. A registration id is sent to the server for a logged-in session. Custom messages are
 * localized and received notifications refresh the message list. An opened notification first
 * fetches its organization message; only then is the local entry marked read, the station message
 * status updated and the notification routed. Dependencies are injected on every handled broadcast
 * before dispatch, and anything thrown synchronously during dispatch is caught and logged.
 */
package com.telrera.manban.app.push.jiguang

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.push.PushUtil
import com.telrera.manban.app.push.localizationCustomMsg
import com.telrera.manban.app.push.getMsgEntryFromNotification
import com.telrera.manban.app.push.refreshJPushReg
import com.telrera.manban.app.room.msg.MsgDatabase
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.util.MvpSpUtils
import com.orhanobut.logger.Logger
import com.telrera.manban.progress.RequestUiUtils
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * 自定义接收器
 */
@Suppress("CheckResult")
open class MyReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "JIGUANG-Example"

        /**
         * 将bundle转换成字符串
         */
        private fun printBundle(bundle: Bundle): String {
            // Builds log text with one line per bundle key, reading the notification id as an Int
            // and the connection change as a Boolean, and expanding the extra JSON into one line
            // per inner key.
            val sb = StringBuilder()
            for (key in bundle.keySet()) {
                when (key) {
                    "cn.jpush.android.NOTIFICATION_ID" -> sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))

                    "cn.jpush.android.CONNECTION_CHANGE" -> sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))

                    "cn.jpush.android.EXTRA" -> {
                        // A null or empty extra adds nothing to the output, and the loop moves on
                        // to the next key.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            Logger.i("This message has no Extra data")
                            continue
                        }

                        // If the extra is not valid JSON, the error is logged and the remaining
                        // bundle keys are still printed.
                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            // For example, the extra {"a":1} yields the line
                            // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                            val it: Iterator<*> = json.keys()

                            while (it.hasNext()) {
                                val myKey = it.next().toString()
                                sb.append(
                                    "\nkey:" + key + ", value: [" +
                                            myKey + " - " + json.optString(myKey) + "]"
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.e("Get message extra JSON error!")
                        }

                    }
                    else -> sb.append("\nkey:" + key + ", value:" + bundle.get(key))
                }
            }
            return sb.toString()
        }
    }

    /**
     * Filled by the component's inject call in initReceiver, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var mSession: MSession

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Both APIs are created from the injected Retrofit on each handled broadcast.
     */
    lateinit var orgApi: OrgApi
    lateinit var userApi: UserApi

    override fun onReceive(context: Context, intent: Intent) {
        // When the flag is false, the broadcast is ignored entirely.
        if(MvpSpUtils.getBoolean("mvp_sp_util_is_first_enter_app")){
            initReceiver(context, intent)
        }
    }

    fun initReceiver(context: Context, intent: Intent) {
        // Injection has to come first, because the next two lines use the injected Retrofit.
        MbApplication.getMbApplication().component().inject(this)
        userApi = retrofit.create(UserApi::class.java)
        orgApi = retrofit.create(OrgApi::class.java)
        try {
            val bundle = intent.extras
            val action = intent.action.toString()
            // The bundle!! throws when the intent has no extras; the catch below absorbs it, so no
            // action is dispatched.
            Logger.d("test::: [MyReceiver] onReceive - $action, extras: ${printBundle(bundle!!)}")
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                Logger.d("test:::[MyReceiver] 接收Registration Id : $regId")
                // Without a logged-in session the new registration id is only logged.
                if (mSession.isLogined) {
                    refreshJPushReg(context, mSession.currentOrgId, regId, userApi)
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                // 设置自定义通知
                localizationCustomMsg(context, intent, mSession)
                // The list is refreshed after the message has been localized.
                refreshList()
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                refreshList()
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                // When no message entry can be built from the notification, nothing further
                // happens.
                val msgEntry = getMsgEntryFromNotification(intent, mSession) ?: return
                // The message is marked read and routed only after this request succeeds; on error
                // it is only passed to RequestUiUtils.postErrorEvent.
                orgApi.getOrgMsgs(mSession.currentOrgId, msgEntry.msg_id.toString())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    // The database write runs in a GlobalScope coroutine, off the main thread that
                    // delivers the response.
                    GlobalScope.launch {
                        msgEntry.status = true
                        MsgDatabase.getDatabase(context, null).msgDao().update(msgEntry)
                        // The station message status update is attempted only when the extra
                        // exists and parses with a non-null msg_id.
                        val extra = intent.getStringExtra("cn.jpush.android.EXTRA")
                        if (extra != null) {
                            val bean = Gson().fromJson(extra, RoutingSystemExtras::class.java)
                            if (bean?.msg_id != null) {
                                bean.msg_id?.let { clickStationMessage(it.toInt()) }
                            }
                        }
                        // Routing runs even when the intent has no extra.
                        PushUtil.notificationOpened(context,intent)
                    }
                }, { RequestUiUtils.postErrorEvent(it) })

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                // 无需处理
            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                // 无需处理
            }
        } catch (e: Throwable) {
            // Errors raised later inside the Rx or coroutine callbacks are not caught here.
            Logger.d("test:::notiError - $e")
            Logger.e(e.toString())
        }
    }

    @SuppressLint("CheckResult")
    private fun clickStationMessage(message_id: Int) {
        // The request is fire-and-forget: success is only logged, and failure goes to
        // RequestUiUtils.postErrorEvent.
        orgApi.updateStationMessagesStatus(PostPack.updateStationMessageStatus(message_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: EmptyResult ->
                    Log.e("station_message", "clickStationMessage: 更新状态成功")
                }, { e: Throwable -> RequestUiUtils.postErrorEvent(e) })
    }

    fun refreshList() {
        // The weak reference yields null once the activity's ViewModel is gone.
        val viewModel: MsgViewModel? = MainActivity.msgViewModelWeakReference.get()
        // 没有可用的 ViewModel 时只记录标志
        if (viewModel?.let {
                // The let block returns the subscription, which is non-null, so the null check
                // below holds only when there is no ViewModel.
                PushUtil.getOrgMsg(orgApi, mSession.currentOrgId, it, mSession.profileId, true, false).subscribe()
            } == null) {
            // Without a ViewModel, no fetch is made and only these two flags are set.
            com.telrera.manban.progress.AppConstants.mainPullMsg = true
            com.telrera.manban.progress.AppConstants.refreshMsgBadge = true
        }
    }
}
