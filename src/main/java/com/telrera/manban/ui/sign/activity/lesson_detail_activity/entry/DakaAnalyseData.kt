package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry

import com.telrera.manban.api.bean.base.Student
import org.parceler.Parcel

/**
 * One student's row of a check-in assignment's analysis: who, and how many days they checked in.
 */
@Parcel(Parcel.Serialization.BEAN)
class DakaAnalyseData {
    var student: Student? = null
    var daka_count: Int? = null
}
