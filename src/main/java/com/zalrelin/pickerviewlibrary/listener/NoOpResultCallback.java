/*
 * ResultCallback whose two methods do nothing, for callers that need an instance but ignore the
 * outcome.
 */
package com.zalrelin.pickerviewlibrary.listener;

public class NoOpResultCallback implements ResultCallback {
    @Override
    public void onResult(String year, String month, String day) {

    }

    @Override
    public void onError(String message) {

    }
}
