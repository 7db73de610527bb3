/*
 * Supplies the activity-scoped MsgViewModel as a Function0; it throws if the activity isn't a
 * ViewModelStoreOwner, and it returns the same instance on each call.
 */
package com.telrera.manban.ui.reactnative.modules

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.telrera.manban.app.room.msg.MsgViewModel

internal class UpdateMessagesStatusViewModelProvider(private val rnActivity: Activity) : Function0<MsgViewModel> {
    override fun invoke(): MsgViewModel {
        return ViewModelProvider(rnActivity as ViewModelStoreOwner).get(MsgViewModel::class.java)
    }
}
