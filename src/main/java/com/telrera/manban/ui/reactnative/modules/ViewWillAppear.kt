package com.telrera.manban.ui.reactnative.modules

// 原生页面将要显示: the RN event name to send
class ViewWillAppear(val eventKey: String)
