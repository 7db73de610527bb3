/*
 * Declares a class with no fields, constructor parameters or methods.
 */
package com.telrera.manban.ui.reactnative.modules

class RefreshWechatNotifyList
