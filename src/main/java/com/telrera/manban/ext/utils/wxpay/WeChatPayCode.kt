/*
 * Maps each payment result code to its user-facing message.
 */
package com.telrera.manban.ext.utils.wxpay

enum class WeChatPayCode(val code: Int, val message: String) {
    RS0(0, "订单支付成功"),
    RS1(-1, "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。"),
    RS2(-2, "您已取消支付")
}
