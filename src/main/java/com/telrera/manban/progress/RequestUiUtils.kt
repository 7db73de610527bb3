/*
 * Helpers for ending a request on screen: they stop swipe-refresh and the loading view, and
 * publish a failure on the default EventBus. A 401 status posts LoginRequiredEvent, and any other
 * error posts FutureThrowEvent carrying the throwable. handleRequestError posts the event first
 * and then stops the UI. RequestUiUtils and the Throwable extensions forward to these same
 * top-level functions for Java static calls and receiver-style calls.
 */
package com.telrera.manban.progress

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.ext.event.FutureThrowEvent
import com.telrera.manban.ext.event.LoginRequiredEvent
import io.github.dalbeno.libprogresslayout.hideLoading
import org.greenrobot.eventbus.EventBus

/**
 * Either argument may be null. The layout is skipped through the safe call, and group is passed to
 * hideLoading as given.
 */
fun stopRefreshing(layout: SwipeRefreshLayout? = null, group: ViewGroup? = null) {
    layout?.isRefreshing = false
    hideLoading(group)
}

/**
 * A null error posts nothing. The check compares the exact text "401", so a throwable that is not
 * an HttpException matches only if its message is exactly "401".
 */
fun postErrorEvent(error: Throwable?) {
    // 401 表示需要重新登录
    error?.let {
        if (ApiErrorHolder.getErrorMessage(it) == "401") {
            EventBus.getDefault().post(LoginRequiredEvent())
        } else {
            EventBus.getDefault().post(FutureThrowEvent(it))
        }
    }
}

fun handleRequestError(error: Throwable?, layout: SwipeRefreshLayout? = null, group: ViewGroup? = null) {
    postErrorEvent(error)
    stopRefreshing(layout, group)
}

/** The same functions for callers that name them RequestUiUtils.xxx (Java and Kotlin). */
object RequestUiUtils {
    @JvmStatic
    @JvmOverloads
    fun stopRefreshing(layout: SwipeRefreshLayout? = null, group: ViewGroup? = null) =
        com.telrera.manban.progress.stopRefreshing(layout, group)

    @JvmStatic
    fun postErrorEvent(error: Throwable?) = com.telrera.manban.progress.postErrorEvent(error)

    @JvmStatic
    @JvmOverloads
    fun handleRequestError(error: Throwable?, layout: SwipeRefreshLayout? = null, group: ViewGroup? = null) =
        com.telrera.manban.progress.handleRequestError(error, layout, group)
}

// The same for a Throwable receiver, as some screens call them: `error.postErrorEvent()`.
@JvmName("postErrorEventOf")
fun Throwable?.postErrorEvent() = postErrorEvent(this)

/**
 * The distinct JVM names are needed because each extension compiles to a static method whose first
 * parameter is the Throwable. Without them, that method would clash with the top-level function of
 * the same signature.
 */
@JvmName("handleRequestErrorOf")
fun Throwable?.handleRequestError(layout: SwipeRefreshLayout? = null, group: ViewGroup? = null) =
    handleRequestError(this, layout, group)
