/*
 * Hosts a local HTML captcha page in a WebView and returns its outcome to the calling activity.
 * The page asks for its app id by calling prompt with "getCaptchaAppId", which onJsPrompt answers,
 * and it reports the final JSON through androidNativeInterface.callback. That callback parses the
 * JSON into CaptchaResult and finishes with RESULT_OK plus the ticket and randstr extras, or with
 * RESULT_CANCELED when ret is non-zero. Both start and finish suppress the transition animation.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ui.common.base.BaseActivity;

import java.util.Objects;

public class CAPTCHAActivity extends BaseActivity {
    private WebView webview;
    private WebSettings webSettings;

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        // Wide viewport and overview mode fit the page to the screen, and LOAD_NO_CACHE makes each
        // load fetch fresh resources.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Every prompt is answered directly and the browser's dialog is suppressed by
                // returning true. Unknown messages receive an empty string.
                String promptStrAccordingMessageType = getPromptStrAccordingMessageType(message);
                result.confirm(promptStrAccordingMessageType != null ? promptStrAccordingMessageType : "");
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // The interface is registered before loadUrl so that the page's scripts can reach it as
        // soon as they run.
        webview.addJavascriptInterface(new JsInterface(this), "androidNativeInterface");
        // 加载本地验证码页面
        webview.loadUrl("file:///android_asset/CAPTCHA.html");

    }


    private String getPromptStrAccordingMessageType(String ms) {
        // Matches only the exact message text; any other message, including null, gets an empty
        // string.
        if (Objects.equals(ms, "getCaptchaAppId")) {
            return "YOUR_CAPTCHA_APP_ID";
        }
        return "";
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, CAPTCHAActivity.class);
        // The caller receives the result in onActivityResult under request code 158.
        activity.startActivityForResult(starter, 158);
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit animation is replaced with none.
        overridePendingTransition(0,0);
    }

    public class JsInterface {

        private CAPTCHAActivity activity;

        public JsInterface(CAPTCHAActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void callback(String json) {
            CaptchaResult result = new Gson().fromJson(json, CaptchaResult.class);
            LogUtils.logInfo("test:::json:::" + result.ret);
            // Any non-zero ret is treated as a cancel, and no extras are returned.
            if (result.ret != 0) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
                return;
            }
            Intent intent = new Intent();
            // The caller reads the extras under the keys "ticket" and "randstr".
            intent.putExtra("ticket", result.ticket);
            intent.putExtra("randstr", result.randstr);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names, so renaming a field breaks
     * the mapping.
     */
    public class CaptchaResult {
        int ret;
        String ticket;
        String sid;
        int verifyDuration;
        String randstr;
        String CaptchaAppId;
        int actionDuration;

    }
}
