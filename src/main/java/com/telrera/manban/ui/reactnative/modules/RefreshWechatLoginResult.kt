package com.telrera.manban.ui.reactnative.modules

/**
 * The result of a WeChat sign-in: whether it succeeded, its auth code and the state it was asked with.
 */
class RefreshWechatLoginResult(val is_success: Boolean, val code: String?, val state: String?)
