/*
 * Callback with two outcomes: a year, month and day passed as strings, or an error message.
 */
package com.zalrelin.pickerviewlibrary.listener;

public interface ResultCallback {
    void onResult(String year, String month, String day);

    void onError(String message);
}
