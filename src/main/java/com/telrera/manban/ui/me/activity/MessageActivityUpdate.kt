package com.telrera.manban.ui.me.activity

import com.telrera.manban.app.room.msg.MsgEntry

/**
 * Suspends until the view model's update returns, so it must be called from a coroutine.
 */
suspend fun MessageActivity.updateMessageEntry(msg: MsgEntry) {
    viewModel.update(msg)
}

/**
 * Opening a message from the list marks it read and stores that, so its new-message tip and the
 * unread badge go away.
 */
suspend fun MsgEntry.openMessageEntry(activity: MessageActivity) {
    status = true
    activity.updateMessageEntry(this)
}
