/*
 * Joins each element's toString with commas and no spaces, optionally inside square brackets; null
 * gives null, and an empty collection gives "[]" even without brackets.
 */
@file:JvmName("CollectionUtils")

package com.telrera.manban.ext.utils

/**
 * 拼接元素toString的字符串，可选是否带括号
 */
fun <T> toBracketedString(list: Collection<T>?, brackets: Boolean = false): String? {
    if (list == null) return null
    if (list.isEmpty()) return "[]"

    val ret = StringBuilder()
    if (brackets) ret.append('[')
    list.forEach {
        ret.append(it)
        ret.append(',')
    }
    ret.deleteCharAt(ret.length - 1)
    if (brackets) ret.append(']')
    return ret.toString()
}
