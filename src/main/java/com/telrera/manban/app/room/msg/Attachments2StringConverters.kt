/*
 * Lets Room store nullable string arrays as JSON text through Gson and read them back, with null
 * passing through as null in both directions.
 */
package com.telrera.manban.app.room.msg

import androidx.room.TypeConverter

import com.google.gson.Gson

/**
 * Room 转换器：字符串数组与 JSON 字符串互转
 */
class Attachments2StringConverters {
    @TypeConverter
    fun attachments2String(attachments: Array<String>?): String? {
        return if (attachments == null) null else Gson().toJson(attachments)
    }

    @TypeConverter
    fun string2Attachments(string: String?): Array<String>? {
        if (string == null) return null
        return Gson().fromJson(string, Array<String>::class.java)
    }
}
