/*
 * Supplies the MsgViewModel scoped to the given activity, as a Function0 usable for lazy creation;
 * the cast throws unless the activity is a ViewModelStoreOwner.
 */
package com.telrera.manban.ui.reactnative.modules

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.telrera.manban.app.room.msg.MsgViewModel

internal class GetUnreadMessagesViewModelProvider(private val rnActivity: Activity) : Function0<MsgViewModel> {
    override fun invoke(): MsgViewModel {
        return ViewModelProvider(rnActivity as ViewModelStoreOwner).get(MsgViewModel::class.java)
    }
}
