/*
 * Callback that receives a selected index as an int.
 */
package com.zalrelin.pickerviewlibrary.listener;

/**
 * 索引回调接口
 */

public interface IndexCallback {
    void onIndex(int index);
}
