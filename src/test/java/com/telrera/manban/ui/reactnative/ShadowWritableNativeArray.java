/*
 * Records each push on a WritableNativeArray into the items list it shares with
 * ShadowReadableNativeArray. The readable side's importArray and importTypeArray then hand the
 * same values back, in push order, to React Native's own Java reading code.
 */
package com.telrera.manban.ui.reactnative;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** WritableNativeArray's native pushes (what Arguments.createArray() returns), into ShadowReadableNativeArray's items. */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {

    @Implementation
    protected void pushNull() {
        items.add(null);
    }

    @Implementation
    protected void pushBoolean(boolean value) {
        items.add(value);
    }

    @Implementation
    protected void pushDouble(double value) {
        items.add(value);
    }

    @Implementation
    protected void pushInt(int value) {
        // The int is widened to a Double, so pushInt(3) reads back as 3.0, just as pushDouble(3)
        // does, and typeOf reports it as Number.
        items.add((double) value);
    }

    @Implementation
    protected void pushString(String value) {
        items.add(value);
    }

    @Implementation
    protected void pushNativeArray(WritableNativeArray value) {
        items.add(value);
    }

    @Implementation
    protected void pushNativeMap(WritableNativeMap value) {
        items.add(value);
    }
}
