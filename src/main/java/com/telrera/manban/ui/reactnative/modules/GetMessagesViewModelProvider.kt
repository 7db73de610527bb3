/*
 * Supplies the MsgViewModel scoped to the given activity; the activity must be a
 * ViewModelStoreOwner or the cast throws, and repeated calls return the same instance.
 */
package com.telrera.manban.ui.reactnative.modules

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.telrera.manban.app.room.msg.MsgViewModel

internal class GetMessagesViewModelProvider(private val rnActivity: Activity) : Function0<MsgViewModel> {
    override fun invoke(): MsgViewModel {
        return ViewModelProvider(rnActivity as ViewModelStoreOwner).get(MsgViewModel::class.java)
    }
}
