/*
 * Supplies RxJava's io scheduler each time this function object is invoked.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** 提供一个 Scheduler */
internal object SchedulerInitializer : () -> Scheduler {
    override fun invoke(): Scheduler {
        return Schedulers.io()
    }
}
