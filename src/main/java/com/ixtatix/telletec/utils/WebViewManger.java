/*
 * Applies one set of settings to a WebView, then loads the URL if it looks like a web or file
 * address. The single shared instance keeps no state, so calls for different views do not
 * interfere.
 */
package com.ixtatix.telletec.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * WebView 的统一设置：开启 JS 与本地存储、页面按屏幕宽度显示，然后打开 url（网址或本地文件）
 */
public class WebViewManger {
    private static final WebViewManger INSTANCE = new WebViewManger();

    public static WebViewManger getInstance() {
        return INSTANCE;
    }

    public void initView(Context context, WebView webView, String url) {
        // A null view is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Only strings starting with "http" (which covers https) or "file:" are loaded. Empty or
        // other URLs leave the view configured but unloaded.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("file:"))) {
            webView.loadUrl(url);
        }
    }
}
