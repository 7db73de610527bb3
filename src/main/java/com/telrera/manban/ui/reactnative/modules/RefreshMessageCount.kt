package com.telrera.manban.ui.reactnative.modules

// 刷新消息数量
class RefreshMessageCount(val count: Int)
