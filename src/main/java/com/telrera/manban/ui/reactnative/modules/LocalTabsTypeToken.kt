/*
 * Gson type token for deserializing a JSON array of strings.
 */
package com.telrera.manban.ui.reactnative.modules

import com.google.gson.reflect.TypeToken

internal class LocalTabsTypeToken : TypeToken<ArrayList<String>>()
