/*
 * Copies an org.json tree into React Native's writable map and array types by recursion, and the
 * two overloads call each other for nested values. Booleans, ints and strings keep their type.
 * Longs, doubles and floats become doubles. The JSON null sentinel becomes a JS null, and any
 * other value is written as its string form.
 */
package com.telrera.manban.ui.reactnative.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns org.json values into the maps and arrays React Native hands to JS callbacks.
 */
object Json2ReactConvert {

    @JvmStatic
    @Throws(JSONException::class)
    fun jsonToReact(jsonObject: JSONObject): WritableMap {
        // The keys go in the order the JSONObject's iterator gives them.
        val map = Arguments.createMap()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Int stays an int, but a Long such as 3000000000 reaches JS as the number 3.0E9,
            // since it is widened to double before it is put.
            when (val value = jsonObject.get(key)) {
                is JSONObject -> map.putMap(key, jsonToReact(value))
                is JSONArray -> map.putArray(key, jsonToReact(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Long, is Double, is Float -> map.putDouble(key, (value as Number).toDouble())
                is String -> map.putString(key, value)
                // This branch matches by equality with the JSONObject.NULL sentinel, so a key
                // whose JSON value is null stays in the map as a JS null instead of being dropped.
                JSONObject.NULL -> map.putNull(key)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun jsonToReact(jsonArray: JSONArray): WritableArray {
        val array = Arguments.createArray()
        // Indices run from 0 to length minus one, so an empty JSONArray gives an empty
        // WritableArray.
        for (i in 0 until jsonArray.length()) {
            when (val value = jsonArray.get(i)) {
                is JSONObject -> array.pushMap(jsonToReact(value))
                is JSONArray -> array.pushArray(jsonToReact(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Long, is Double, is Float -> array.pushDouble((value as Number).toDouble())
                is String -> array.pushString(value)
                // A JSON null element is kept as a null entry, so the positions of the later
                // elements don't shift.
                JSONObject.NULL -> array.pushNull()
                else -> array.pushString(value.toString())
            }
        }
        return array
    }
}
