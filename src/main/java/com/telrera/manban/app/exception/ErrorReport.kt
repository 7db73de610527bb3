/*
 * Wraps MobclickAgent.reportError so callers can report a throwable or a message, using the
 * application as context when none is passed. The two-argument form first turns the throwable into
 * text, with the caller's message as a prefix.
 */
package com.telrera.manban.app.exception

import android.content.Context

import com.telrera.manban.app.MbApplication
import com.umeng.analytics.MobclickAgent

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object ErrorReport {
    fun reportUM(context: Context, throwable: Throwable) {
        MobclickAgent.reportError(context, throwable)
    }

    fun reportUM(message: String) {
        MobclickAgent.reportError(MbApplication.getMbApplication(), message)
    }

    fun reportUM(throwable: Throwable) {
        MobclickAgent.reportError(MbApplication.getMbApplication(), throwable)
    }

    fun reportUM(throwable: Throwable, otherMsg: String) {
        val msg = "$otherMsg : ${getStackTraceString(throwable)}"
        MobclickAgent.reportError(MbApplication.getMbApplication(), msg)
    }

    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return "Empty/Null throwable"
        }

        // Walks the cause chain: if any link is an UnknownHostException, the whole report shrinks
        // to that name, so name-lookup failures send one short line instead of a full stack.
        var cause = tr
        while (cause != null) {
            if (cause is UnknownHostException) {
                return "UnknownHostException"
            }
            cause = cause.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()

        return sw.toString()
    }
}
