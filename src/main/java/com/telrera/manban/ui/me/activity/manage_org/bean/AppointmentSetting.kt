package com.telrera.manban.ui.me.activity.manage_org.bean

import org.parceler.Parcel

/**
 * Appointment rules of an org or a class. The *_before values are short codes: a count and a unit
 * letter (d day, h hour, m minute), a day count may carry the hour of day after a colon, e.g.
 * "1d:08" = "1天" "08点". The helpers turn codes and the pickers' Chinese labels into each other.
 */
@Parcel
class AppointmentSetting {
    @JvmField var lock_before: String? = null
    @JvmField var no_remain_can_appointment: Boolean = false
    @JvmField var end_before: String? = null
    @JvmField var time_partition_strategy: String? = null
    @JvmField var end_before_desc: String? = null
    @JvmField var buffer_duration: Int? = null
    @JvmField var lock_before_desc: String? = null
    @JvmField var student_appointment_count_by_day: Int = 0
    @JvmField var lesson_duration: Int? = null
    @JvmField var can_appointment_wait: Boolean = false
    @JvmField var auto_cancel: Boolean = false
    @JvmField var min_count: Int? = null
    @JvmField var start_before: String? = null
    @JvmField var start_before_desc: String? = null
    @JvmField var classroom_allocate_strategy: String? = null

    enum class AppointmentStrategy(val key: String, val desc: String) {
        org_default("org_default", "使用机构设置"),
        custom("custom", "自定义"),
        disable("disable", "不可预约")
    }

    enum class TimePartitionStrategy(val key: String, val desc: String) {
        auto("auto", "自动划分"),
        org_timeframe("org_timeframe", "按机构时段")
    }

    enum class ClassroomAllocateStrategy(val key: String, val desc: String) {
        auto("auto", "自动分配"),
        default("default", "默认教室")
    }

    companion object {
        private const val PREFIX = "上课开始前"
        private val UNITS = listOf("天" to "d", "小时" to "h", "分钟" to "m")

        @JvmStatic
        fun chinese2Letter(chinese: String?): String? {
            if (chinese == null) return null
            var s = chinese.removePrefix(PREFIX).trim()
            var hour: String? = null
            val hourAt = s.indexOf("点")
            if (hourAt > 0) {
                val dayEnd = s.indexOf("天")
                if (dayEnd in 0 until hourAt) {
                    hour = s.substring(dayEnd + 1, hourAt).trim()
                    s = s.substring(0, dayEnd + 1)
                }
            }
            for ((cn, letter) in UNITS) {
                if (s.endsWith(cn)) {
                    val code = s.removeSuffix(cn).trim() + letter
                    return if (hour.isNullOrEmpty()) code else "$code:$hour"
                }
            }
            return s
        }

        @JvmStatic
        fun letter2ChineseWithoutPrefix(letter: String?): String? {
            if (letter == null) return null
            return getOption2ChineseFromLetter(letter) + (getOption3ChineseFromLetter(letter) ?: "")
        }

        @JvmStatic
        fun letter2Chinese(letter: String?): String? {
            return letter2ChineseWithoutPrefix(letter)?.let { PREFIX + it }
        }

        /** The count with its unit, e.g. "1d:08" gives "1天". */
        @JvmStatic
        fun getOption2ChineseFromLetter(letter: String?): String? {
            if (letter == null) return null
            val code = letter.substringBefore(":")
            for ((cn, l) in UNITS) {
                if (code.endsWith(l)) return code.removeSuffix(l) + cn
            }
            return code
        }

        /** The hour of day of a day code, e.g. "1d:08" gives "08点"; null when there is none. */
        @JvmStatic
        fun getOption3ChineseFromLetter(letter: String?): String? {
            if (letter == null || !letter.contains(":")) return null
            return letter.substringAfter(":") + "点"
        }
    }
}
