/*
 * Shows one web page in a WebView under a title bar. The URL and title arrive as intent extras:
 * the URL as either a string or a string resource id, and the title always as a resource id.
 * readIntent resolves both into fields, and they must be set before initViews and initWebView use
 * them.
 */
package com.telrera.manban.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity2;

public class WebActivity extends BaseBackActivity2 {
    /**
     * Two keys carry the URL; a string under EXTRA_URL wins over a resource id.
     */
    private static final String EXTRA_URL_RES_ID = "url";
    private static final String EXTRA_URL = "url str";
    private static final String EXTRA_TITLE = "title";

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }


    /**
     * Both ids are resolved only when the activity reads its intent, so they must be valid string
     * resources.
     */
    public static void startWithUrlRes(Context context, int urlRes, int titleRes) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL_RES_ID, urlRes);
        intent.putExtra(EXTRA_TITLE, titleRes);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url, int titleRes) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, titleRes);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent() {
        Intent bundle = getIntent();
        url = bundle.getStringExtra(EXTRA_URL);
        // The resource id is consulted only when no URL string was passed.
        if (url == null) {
            // -1 names no string, so getString throws when neither URL extra is present; the title
            // extra follows the same rule.
            int urlRes = bundle.getIntExtra(EXTRA_URL_RES_ID, -1);
            url = getString(urlRes);
        }
        int titleRes = bundle.getIntExtra(EXTRA_TITLE, -1);
        title = getString(titleRes);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title view may be absent, in which case the title is simply not shown.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    protected void initStatusBar() {
        // The placeholder comes from the base class and may be null, in which case no status bar
        // styling is applied.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStatusBarStyle(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    R.color.colorffffff, R.color.color2D000000);
        }
    }
}
