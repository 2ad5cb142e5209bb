/*
 * Reuses WebActivity2's web view setup and only decides the title and the address to load.
 */
package com.bs.tra.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.bs.tra.R;
import com.bs.traTwo.activity.WebActivity2;

import app.data.AppConfig;

/**
 * 打开网页:extras 里的 url 加上查询参数 urlparams,标题为 title;后台主机的地址经 AppConfig.resolve 改连所设主机。
 */
public class WebActivity extends WebActivity2 {

    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
        initWebView();
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("urlparams");
        if (!TextUtils.isEmpty(params)) {
            // Joins with & if the url already has a query and with ? otherwise; for example,
            // "a.html?x=1" plus "y=2" gives "a.html?x=1&y=2".
            url += (url.contains("?") ? "&" : "?") + params;
        }
        webView.loadUrl(AppConfig.resolve(url));
    }
}
