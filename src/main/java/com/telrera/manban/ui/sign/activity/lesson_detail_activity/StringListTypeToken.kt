/*
 * Captures the generic type ArrayList<String> so Gson can deserialize string lists.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<ArrayList<String>>()
