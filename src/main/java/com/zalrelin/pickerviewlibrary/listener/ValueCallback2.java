/*
 * Callback that receives a single value typed as Object, which the receiver must cast.
 */
package com.zalrelin.pickerviewlibrary.listener;

/**
 * 值回调接口
 */

public interface ValueCallback2 {
    void onValue(Object value);
}
