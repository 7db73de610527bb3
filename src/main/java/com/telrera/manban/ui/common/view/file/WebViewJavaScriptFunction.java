/*
 * Callback with a single method that receives a string tag.
 */
package com.telrera.manban.ui.common.view.file;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
