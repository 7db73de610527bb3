package com.telrera.manban.app.push

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.Messages
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.web_view_activity.RoutingDelegate
import app.tlog.TLogBridge
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object PushUtil {

    fun getOrgMsg(orgApi: OrgApi, orgId: Int, viewModel: MsgViewModel, profileId: Int,
                  refreshMsgBadgeFlag: Boolean, mainPullMsgFlag: Boolean): Observable<Messages> {

        // Both schedulers are io, so the database insert in doOnNext runs off the main thread.
        // That is why the badge refresh is posted with runOnUiThread. Nothing runs until the
        // caller subscribes.
        val b = orgApi.getOrgMsgs(orgId, null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext {
                    val msgs = it.getMsgsInitId(profileId)

                    // When msgs is null, the insert is skipped, but the flags and the badge
                    // refresh below still run.
                    if (msgs != null) {
                        val json = Gson().toJson(msgs).toString()
                        LogUtils.logInfo("test:message:$json")
                        TLogBridge.logInfo("消息写入数据库", "PushUtil", json)
                        viewModel.insertAllIgnore(msgs)
                        TLogBridge.logInfo("消息写入数据库", "PushUtil", "执行完成")
                    }

                    TLogBridge.logInfo("消息写入数据库", "PushUtil", "准备刷新监听")

                    // Both flags are set before the badge refresh is posted.
                    AppConstants.refreshMsgBadge = refreshMsgBadgeFlag

                    AppConstants.mainPullMsg = mainPullMsgFlag

                    // 在主线程刷新 MainActivity 的消息角标
                    val rnActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity

                    // The badge is refreshed only when MainActivity is the top activity. With any
                    // other activity on top, nothing is refreshed here.
                    if (rnActivity is MainActivity) {
                        rnActivity.runOnUiThread {
                            rnActivity.refreshMsgBadge()
                        }
                    }
                }

        return b
    }

    fun notificationOpened(context: Context, notifyIntent: Intent) {
        LogUtils.logInfo("PushKit::: notifyIntent:${notifyIntent}")
    }

    fun notificationOpened(context: Context, routingSystemExtras: RoutingSystemExtras) {
        LogUtils.logInfo("PushKit:::routingSystemExtras:${routingSystemExtras}")
        RoutingDelegate.openActivity(context, routingSystemExtras)
    }

}
