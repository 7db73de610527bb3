package com.telrera.manban.ui.reactnative.modules

/**
 * The answer of a WeChat sign-in for the JS login page: whether it succeeded, and the code and
 * state WeChat returned.
 */
class RefreshWechatLoginResult(private val success: Boolean, val code: String?, val state: String?) {
    fun is_success(): Boolean = success
}
