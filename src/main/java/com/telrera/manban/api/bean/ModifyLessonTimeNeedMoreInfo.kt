/*
 * Holds only nullable properties, filled from JSON by Gson and carried through Android parcels by
 * the companion Parcelable wrapper.
 */
package com.telrera.manban.api.bean

import com.google.gson.annotations.SerializedName
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.bean.user_old.ClassRoom
import com.telrera.manban.api.bean.user_old.Teacher
import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * With BEAN serialization, Parceler works through the mutable properties and the no-argument
 * constructor below.
 */
@Parcel(Parcel.Serialization.BEAN)
class ModifyLessonTimeNeedMoreInfo {

    var avoid_holidays: Boolean? = null

    var teacher_name: String? = null

    var op_user_id: Int? = null

    var class_id: Int? = null

    var sign_used_count: Float? = null

    var freq: String? = null

    /**
     * Gson maps the JSON key class to mClass, since class is a Kotlin keyword.
     */
    @SerializedName("class")
    var mClass: MClass? = null

    @SerializedName("classroom")
    var classroom: ClassRoom? = null

    var repeat_count: Int? = null

    var support_card_categories: OrgSupportCategorySetting? = null

    var byweekday: Set<Int>? = null

    var teachers: ArrayList<Teacher>? = null

    var lesson_et: Long? = null

    var closed: Boolean? = null

    var interval: Int? = null

    var until: Long? = null

    @ParcelConstructor
    constructor()

    var id: Int? = null

    var dtstart: Long? = null
}
