package com.telrera.manban.ui.reactnative;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import java.util.LinkedHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of React Native's native maps, whose storage lives in RN's C++ library (not
 * loadable on this JVM): the map's entries in Java, as JavaOnlyMap keeps them (numbers as Double,
 * nested maps and arrays as the native objects), handed to ReadableNativeMap's own Java code through
 * the native import calls it makes; every getter and toHashMap run unchanged.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
    protected final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    protected String[] importKeys() {
        return entries.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
        return entries.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
        Object[] types = new Object[entries.size()];
        int i = 0;
        for (Object value : entries.values()) types[i++] = typeOf(value);
        return types;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableNativeMap) return ReadableType.Map;
        if (value instanceof ReadableNativeArray) return ReadableType.Array;
        throw new IllegalArgumentException("not a JS value: " + value.getClass());
    }
}
