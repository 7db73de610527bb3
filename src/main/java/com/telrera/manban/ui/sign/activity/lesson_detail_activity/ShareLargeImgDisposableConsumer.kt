/*
 * Passes each Disposable it receives to the activity's addDisposable, so the activity holds it.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import io.reactivex.disposables.Disposable

class ShareLargeImgDisposableConsumer (private val activity: DetailAssignmentActivity) : (Disposable) -> Unit {
    override fun invoke(d: Disposable) {
        activity.addDisposable(d)
    }

}
