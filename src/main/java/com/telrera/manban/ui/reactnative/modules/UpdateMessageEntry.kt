/*
 * Resolves the lazily supplied MsgViewModel on first use and passes the message to its update.
 */
package com.telrera.manban.ui.reactnative.modules

import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel

suspend fun updateMessageEntry(msg: MsgEntry, viewModelDelegate: Lazy<MsgViewModel>) {
    viewModelDelegate.value
        .update(msg)
}
