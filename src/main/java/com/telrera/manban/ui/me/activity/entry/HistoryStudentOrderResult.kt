/*
 * Parceler BEAN-serialized holder for a nullable list of historical student orders.
 */
package com.telrera.manban.ui.me.activity.entry

import com.telrera.manban.api.body.student_order.StudentOrder
import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class HistoryStudentOrderResult {
    var history_orders: MutableList<StudentOrder>? = null
}
