/*
 * Holds one refund record whose fields are all nullable and have private setters. Outside this
 * class, they can be set only by reflection, which OrderRightsRefund$$Parcelable does by field
 * name.
 */
package com.telrera.manban.api.bean

import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.api.bean.user.User
import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * 退款信息
 */
@Parcel(Parcel.Serialization.BEAN)
class OrderRightsRefund @ParcelConstructor constructor() {

    /**
     * Renaming any field breaks the wrapper's InjectionUtil.setField calls, which name the fields
     * as strings.
     */
    var account_desc: String? = null
        private set
    /**
     * 金额
     */
    var amount: FormatBigDecimal? = null
        private set

    var category: String? = null
        private set

    var channel: String? = null
        private set

    var count: FormatBigDecimal? = null
        private set

    /**
     * 创建时间
     */
    var create_time: Long? = null
        private set

    /**
     * 完成时间
     */
    var finish_time: Long? = null
        private set

    var method: String? = null
        private set

    /**
     * 备注
     */
    var note: String? = null
        private set
    /**
     * 操作人
     */
    var op_user: User? = null
        private set

    /**
     * 付款方账号
     */
    var payer_account: String? = null
        private set


    var payment: Payment? = null
        private set

    /**
     * payment_id and rights_refund_id are fields separate from payment and rights_refund, and the
     * wrapper carries each one on its own.
     */
    var payment_id: Int? = null
        private set

    var rights_refund: RightsRefund? = null
        private set

    var rights_refund_id: Int? = null
        private set

    var status: String? = null
        private set

    /**
     * 支付状态的文字描述
     */
    var status_msg: String? = null
        private set

    var subject: String? = null
        private set

    var type: String? = null
        private set
    var way: String? = null
        private set
}
