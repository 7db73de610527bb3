/*
 * Holds one student with the lesson attended and the original lesson. Parceler bean-serializes it,
 * and all three are read-only outside the class.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry

import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Student

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class TempStudent {

    var student: Student? = null
        private set
    
    var lesson: Lesson? = null // 本节课
        private set

    var origin_lesson: Lesson? = null // 原课
        private set
}
