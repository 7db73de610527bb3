package com.telrera.manban.ui.me.activity.student_info.bean

/**
 * The kinds of a student-wallet record, by the type key the server gives each record (snake case,
 * as the app's other record types: "order", "refund", "rights_refund").
 */
enum class StudentWalletRecordType(val key: String) {
    Order("order"),
    Recharge("recharge"),
    CancelRecharge("cancel_recharge"),
    Refund("refund"),
    RightsRefund("rights_refund"),
    CancelRightsRefund("cancel_rights_refund"),
    CancelOrderPayment("cancel_order_payment"),
    CancelOrderWalletRecord("cancel_order_wallet_record")
}
