package com.telrera.manban.ui.me.activity.custom_wechat_notify

/**
 * Fragment的传递对象
 */
class CustomWeChatGroupSendFragmentMsgEvent {

}
