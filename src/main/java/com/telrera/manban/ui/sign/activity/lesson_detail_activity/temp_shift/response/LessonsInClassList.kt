/*
 * Holds an optional list of LessonInClass entries, marked for Parceler bean serialization.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class LessonsInClassList {
    val list: MutableList<LessonInClass>? = null


}
