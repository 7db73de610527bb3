package com.telrera.manban.ui.reactnative;

import com.facebook.react.bridge.ReadableNativeArray;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's native arrays, as ShadowReadableNativeMap has the maps: the items in Java, as JavaOnlyArray keeps them. */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
    protected final ArrayList<Object> items = new ArrayList<>();

    @Implementation
    protected Object[] importArray() {
        return items.toArray();
    }

    @Implementation
    protected Object[] importTypeArray() {
        Object[] types = new Object[items.size()];
        for (int i = 0; i < types.length; i++) types[i] = ShadowReadableNativeMap.typeOf(items.get(i));
        return types;
    }
}
