/*
 * Gson type token for deserializing a JSON array of Int.
 */
package com.telrera.manban.ui.reactnative.modules

import com.google.gson.reflect.TypeToken

internal class MsgIdListTypeToken : TypeToken<List<Int>>()
