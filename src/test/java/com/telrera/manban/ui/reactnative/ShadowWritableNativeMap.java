/*
 * Records each put on a WritableNativeMap into the LinkedHashMap it shares with
 * ShadowReadableNativeMap. Getters and toHashMap then read the entries back through importKeys,
 * importValues and importTypes. Keys keep the order of their first put, and putting a key again
 * replaces its value in place. Nested maps and arrays are stored as the native objects themselves.
 */
package com.telrera.manban.ui.reactnative;

import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** WritableNativeMap's native puts (what Arguments.createMap() returns), into ShadowReadableNativeMap's entries. */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {

    @Implementation
    protected void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Implementation
    protected void putDouble(String key, double value) {
        entries.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        // Stored as a Double, so putInt("n", 7) reads back as 7.0, the same as putDouble("n", 7).
        entries.put(key, (double) value);
    }

    @Implementation
    protected void putNull(String key) {
        // The key stays present with a null value, which typeOf reports as ReadableType.Null
        // rather than as a missing key.
        entries.put(key, null);
    }

    @Implementation
    protected void putString(String key, String value) {
        entries.put(key, value);
    }

    @Implementation
    protected void putNativeMap(String key, WritableNativeMap value) {
        entries.put(key, value);
    }

    @Implementation
    protected void putNativeArray(String key, WritableNativeArray value) {
        entries.put(key, value);
    }

    @Implementation
    protected void mergeNativeMap(ReadableNativeMap source) {
        // Copies the source's entries by reference, so nested maps and arrays are shared rather
        // than cloned. A key already present takes the source's value in its old position, and new
        // keys go at the end. The source must carry this shadow for the cast to succeed.
        entries.putAll(((ShadowReadableNativeMap) Shadow.extract(source)).entries);
    }
}
