package com.telrera.manban.ui.mclass.activity.add_lesson

/**
 * How added lessons repeat: [value] is the `interval` the add-lesson request carries (0 for none,
 * else the days between two lessons), [desc] what the repeat row shows.
 */
enum class RepeatWay(val value: Int, val desc: String) {
    repeatWay_UnRepeat(0, "不重复"),
    repeatWay_ByDay(1, "每天"),
    repeatWay_ByTwoDay(2, "隔天"),
    repeatWay_ByWeek(7, "每周"),
    repeatWay_BiWeek(14, "隔周");

    companion object {
        /** The way with this interval value; none repeats for a value not listed. */
        fun of(value: Int): RepeatWay = values().firstOrNull { it.value == value } ?: repeatWay_UnRepeat
    }
}
