/*
 * Holds the data of one student card order: dates, discount, lesson and day counts, goods,
 * courses, spec and class allocation flags. Each property is a public var that is filled in after
 * the empty constructor runs. Most properties are nullable, so a value that was never set stays
 * null.
 */
package com.telrera.manban.api.body.student_order

import com.google.gson.annotations.SerializedName
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.GoodsInfo
import com.telrera.manban.api.bean.base.Spec
import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * With BEAN serialization, Parceler copies the properties through their getters and setters, so a
 * value is carried across a Parcel only if it is a public var.
 */
@Parcel(Parcel.Serialization.BEAN)
class CreateStudentCard @ParcelConstructor constructor(){
    var id: Int? = null
    var title: String? = null
    var achievement_type: String? = null
    var discount_type: String? = null
    var discount_value: FormatBigDecimal? = null
    var start_date: String? = null
    var expire_date: String? = null
    var student_card_id: Int? = null
    var student_card: StudentCard? = null
    /**
     * Gson reads and writes this property under the JSON key "amount", so renaming the property
     * does not change that key.
     */
    @SerializedName("amount")
    var discount_amount: FormatBigDecimal? = null
    var origin_amount: FormatBigDecimal? = null
    var goods: GoodsInfo? = null
    var lesson_count: FormatBigDecimal? = null
    var free_lesson_count: FormatBigDecimal? = null
    var avl_lesson_count: FormatBigDecimal? = null
    var goods_info: GoodsInfo? = null
    var card_type: CardType? = null
    var yuan: FormatBigDecimal? = null
    var already_allocation: Boolean? = null
    var can_allocation: Boolean? = null
    var need_allocation: Boolean? = null

    var used_lesson_count: FormatBigDecimal? = null
    var free_ask_for_leave_count: Int? = null
    var start_date_ts: String? = null
    var expire_date_ts: Long? = null
    var item_achieve: String? = null
    var days: Int? = null
    var free_days: Int? = null // 赠送天数
    var when_start: String? = null
    var aval_days:Int? = null
    var create_time: Long? = null
    var classCourses: MutableList<ClassCourse>? = null//选择的课程
    var spec: Spec? = null//选择的规格
    var item_specs_desc: String? = null
    /**
     * A non-null flag that starts as false, so it holds a value even when no data sets it.
     */
    var show_add_free:Boolean = false

    var type: String? = null //体验课、常规课程

    /**
     * Kept as a Set, so the same class id can be stored only once.
     */
    var pre_allocate_class_ids: Set<Int>? = null // 售卖时课包分配的班级
    var card_type_id: Int? = null // 购买的产品id

    var custom_spec: Boolean = false
    var can_change_discount: Boolean = false

    var expire_days: Int? = null

}
