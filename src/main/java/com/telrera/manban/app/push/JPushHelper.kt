package com.telrera.manban.app.push

import android.content.Context
import com.telrera.manban.api.UserApi
import io.reactivex.disposables.Disposable

/**
 * The JPush registration id of this device and its binding to the signed-in user in an org.
 */
object JPushHelper {

    fun getJPushId(context: Context): String = getRegistrationID(context)

    fun uploadJPushId(context: Context, orgId: Int, regId: String?, userApi: UserApi): Disposable =
            refreshJPushReg(context, orgId, regId, userApi)
}
