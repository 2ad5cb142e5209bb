/*
 * Shows one safety-promotion article in a WebView. start opens it with the article id as the "id"
 * extra. initViews binds the views, sets the header, configures the WebView through initWebView
 * and then calls loadData. loadData posts the plate number and id, decodes the Base64 JSON reply
 * into a SafeTypromotionBean, and loads its CONTENT as inline HTML or as a URL. While a page
 * loads, the chrome client feeds progress into progressBar, and WebClient shows it on page start
 * and hides it on finish; all links stay in the WebView, and certificate errors cancel the load
 * with a toast.
 */
package com.bs.traTwo.activity.safetypromotion;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.bean.SafeTypromotionBean;

import app.codec.Base64Util;
import app.data.AppConfig;
import app.data.ToastUtils2;
import com.google.gson.Gson;
import app.net.HttpHelper;
import app.net.ProgressJsonCallback;

import java.util.HashMap;
import java.util.Map;

public class TypromotionDetailActivity extends BaseActivity {

    @BindView(R.id.head_title)
    public TextView head_title;
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public WebClient webClient;
    /**
     * Holds the most recently decoded article and is null until a successful reply arrives.
     */
    public SafeTypromotionBean detail;

    @Override
    public void handleClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typromotion_detail);
    }

    @Override
    public void initViews() {
        // Binding must come first, because head_title, headLeft, webView and progressBar are null
        // until then.
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.back3);
        head_title.setText("交通安全宣传");

        // Settings and clients are installed before loadData so they already apply when the
        // reply's content is loaded.
        initWebView();
        loadData();
    }

    @Override
    public void initData() {
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void loadData() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tt2", AppConfig.plateNumber);
        // The article id comes from the extra that start puts in; it is null if the activity was
        // opened without it.
        params.put("id", getIntent().getStringExtra("id"));
        HttpHelper.post(AppConfig.articleTextUrl, params, new ProgressJsonCallback(this, "请稍候...") {
            @Override
            public void handleError(JSONObject json) {
            }

            @Override
            public void handleSuccess(JSONObject json) {
                String code = json.getString("RETURNCODE");
                // Success is RETURNCODE "000", and DATA then decodes from Base64 to a single JSON
                // object that Gson parses.
                if ("000".equals(code)) {
                    String base64Data = json.getString("DATA");
                    String jsonData = Base64Util.decodeToString(base64Data);
                    detail = new Gson().fromJson(jsonData, SafeTypromotionBean.class);

                    if (detail != null){
                        // USAGE 为 "1" 时 CONTENT 是 html 内容，否则是网址
                        if (detail.getUSAGE().equals("1")){
                            // Inline HTML is loaded with a null base URL, so the page is treated
                            // as about:blank and its relative links don't resolve against any
                            // server.
                            webView.loadDataWithBaseURL(null, detail.getCONTENT(),"text/html","utf-8",null);
                        }else {
                            webView.loadUrl(detail.getCONTENT());
                        }
                    }

                } else {
                    // On any other code, ERRORMSG is Base64 too; it is decoded and shown as a
                    // toast only when non-empty.
                    String msg = Base64Util.decodeToString(json.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(TypromotionDetailActivity.this, msg);
                    }
                }
            }
        });
    }

    public final void initWebView(){
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);    //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//设置软件加速,影响性能
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //网页内容的优先级
        webSettings.setDomStorageEnabled(true);           // 开启本地DOM storage缓存
        webSettings.setDatabaseEnabled(true);             // 开启数据库缓存
        //设置应用缓存路径
        String appCaceDir = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(appCaceDir);
        webSettings.setAppCacheEnabled(true);       // 开启 Application Caches 功能

        webSettings.setJavaScriptEnabled(true);         //启用JavaScript
        // With built-in zoom on and its on-screen buttons hidden, the user zooms by pinching only.
        webSettings.setBuiltInZoomControls(true);   //支持缩放
        webSettings.setDisplayZoomControls(false);   //隐藏缩放按钮
        webSettings.setUseWideViewPort(true); //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);        //设置自适应屏幕，两者合用，使元素整页排列
        webSettings.setLoadWithOverviewMode(true);    // 理想宽度，自适应屏幕
        webSettings.setSavePassword(true);                // 保存密码
        webSettings.setDefaultTextEncodingName("UTF-8"); // 设置编码格式
        // The stock user agent is kept and a fixed suffix is appended, giving "<default agent>;
        // <suffix>".
        String userAgent = webSettings.getUserAgentString() + "; app-bosssoft";
        webSettings.setUserAgentString(userAgent); //设置UserAgent

        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);

        // Every page permission request is refused, and progress updates drive progressBar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(21)
            public void onPermissionRequest(PermissionRequest request) {
                request.deny();
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
                // of 100.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            }
        });

        webClient = new WebClient();
        webView.setWebViewClient(webClient);
    }


    /**
     * Shows the progress bar while a page loads, keeps every link inside this WebView, and cancels
     * loads that hit certificate errors.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Hidden once the page finishes; onPageStarted shows it again for each new navigation.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s1, String s2) {
            super.onReceivedError(webView, i, s1, s2);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Always false, so every link, including non-web schemes, is left to the WebView to
            // load.
            boolean override = false;
            return override;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The load is cancelled rather than continued past the certificate error, and then a
            // toast names the URL when one is available.
            sslErrorHandler.cancel();
            if (sslError != null && !TextUtils.isEmpty(sslError.getUrl())) {
                Toast.makeText(getBaseContext(), sslError.getUrl() + " ssl证书错误,已停止访问", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), "ssl证书错误,已停止访问", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // API 24+ counterpart of the overload above, with the same always-false result.
            boolean override = false;
            return override;
        }
    }

    /**
     * The value passed as pcode becomes the "id" extra that loadData posts to the server.
     */
    public static void start(String pcode, Activity context) {
        Intent intent = new Intent(context, TypromotionDetailActivity.class);
        intent.putExtra("id", pcode);
        context.startActivity(intent);
    }

}
