package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import io.reactivex.disposables.Disposable

/**
 * Registers the given [Disposable] with the activity so it is disposed together with it.
 */
class DelegateDisposableConsumer(private val activity: DetailAssignmentActivity) : (Disposable) -> Unit {
    /**
     * Keeps a strong reference to the activity, so this consumer should not be kept beyond the
     * activity's lifetime.
     */
    override fun invoke(d: Disposable) {
        activity.addDisposable(d)
    }
}
