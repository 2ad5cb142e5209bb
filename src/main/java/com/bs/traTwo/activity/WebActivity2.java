/*
 * Hosts a WebView that loads a bundled asset page, gives its scripts a JsBridge object, and sends
 * selected link schemes to other apps. initViews finds the WebView and configures it through
 * initWebView, which sets the settings, the script bridge, a chrome client that refuses page
 * permission requests, and the ActivityWebClient below. initViews then stores a cookie for the
 * start URL with syncCookie and loads that URL. ActivityWebClient decides each navigation: dial
 * links open the dialer, the listed app and mail schemes go to the system, one fixed substring is
 * blocked, and everything else stays in the WebView; certificate errors always cancel the load and
 * show a toast.
 */
package com.bs.traTwo.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.JsBridge;

public class WebActivity2 extends BaseActivity {

    /**
     * Set in initViews from the layout that onCreate inflates; it is null until then.
     */
    public WebView webView;
    public ActivityWebClient webClient;
    /**
     * Start page, read from the app's assets folder; initViews also stores its cookie under this
     * URL.
     */
    public String defaultUrl="file:///android_asset/test.html";

    /**
     * 设置所要加载网络的 cookie 到 webview 里面
     *
     * @param context
     * @param url     要访问的网络地址
     * @param cookie  要设置的 cookie
     */
    public final void syncCookie(Context context, String url, String cookie) {
        // Creates the CookieSyncManager singleton so that getInstance in the pre-Lollipop branch
        // below has an instance to return.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Drops cookies that have no expiry before the given cookie is added.
        cookieManager.removeSessionCookie();
        // The cookie string is in Set-Cookie form, such as "name=value", and is scoped to the
        // given url.
        cookieManager.setCookie(url, cookie);

        // Makes the cookie store persistent: releases before API 21 sync through
        // CookieSyncManager, while API 21 and later flush CookieManager directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public void initViews() {
        webView= findViewById(R.id.web_view);
        // The WebView is configured before any load so the bridge, settings and clients already
        // apply to the first page.
        initWebView();

        String cookie="token=1234567";
        // The cookie is stored before loadUrl so the first request for defaultUrl can already
        // carry it.
        syncCookie(this,defaultUrl,cookie);
        webView.loadUrl(defaultUrl);
    }

    @Override
    public void initData() {

    }

    public final void initWebView(){
        // Scripts on the loaded page reach this object's exposed methods through the global name
        // given on the next line.
        JsBridge bridge=new JsBridge(this);
        //设置javascript桥接，供页面调用
        webView.addJavascriptInterface(bridge,"BsJsBridge");
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用web缓存

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);    //支持自动加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//设置软件加速,影响性能
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //网页内容的优先级
        settings.setDomStorageEnabled(true);           // 开启本地DOM storage缓存
        settings.setDatabaseEnabled(true);             // 开启数据库缓存
        //设置应用缓存路径
        String appCaceDir = getFilesDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(appCaceDir);
        settings.setAppCacheEnabled(true);       // 开启 Application Caches 功能

        settings.setJavaScriptEnabled(true);         //启用JavaScript
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);        //设置自适应屏幕，两者合用，使元素整页排列
        settings.setLoadWithOverviewMode(true);    // 理想宽度，自适应屏幕
        settings.setSavePassword(true);                // 保存密码
        settings.setDefaultTextEncodingName("UTF-8"); // 设置编码格式
        String userAgentBefore = "UserAgent: " + settings.getUserAgentString();  //获取UserAgent
        settings.setUserAgentString("app-bosssoft"); //设置UserAgent
        String userAgentAfter = "UserAgent2: " + settings.getUserAgentString(); //设置后UserAgent

        // File URLs may be loaded, but on API 16 and later a page loaded from a file URL may not
        // read content from any other origin.
        settings.setAllowFileAccess(true); //允许访问文件
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) { //https页面按兼容模式加载http内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);

        // Page requests for protected resources such as camera or microphone (API 21+) are always
        // refused; the progress and title overrides only defer to the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(21)
            public void onPermissionRequest(PermissionRequest request) {
                request.deny();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback geolocationPermissionsCallback) {
            }
        });

        webClient=new ActivityWebClient();
        webView.setWebViewClient(webClient);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that initViews reads web_view from.
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void handleClick(View v) {

    }

    /**
     * For each navigation it returns false to let the WebView load the URL or true to handle it
     * here, and it cancels any load that hits a certificate error.
     */
    public class ActivityWebClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        // 拨号、支付、邮件等链接交给系统处理，maoyan 链接直接拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Left false, the WebView loads the URL as usual.
            boolean override =false;
               try {
                // Dial links open the dialer prefilled rather than placing a call: for "tel:123"
                // the text after the four-character prefix, "123", is put back behind "tel:".
                if (s.startsWith("tel:")) {
                    Uri uri = Uri.parse("tel:"+s.substring(4));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    override =true;
                }else if (s.startsWith("weixin://") || s.startsWith("alipays://") ||
                        s.startsWith("mailto:") || s.startsWith("intent://") ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    override = true;
                }  else if(s.contains("maoyan")){
                    override = true;
                }
            } catch (Exception e) {
                // Any failure returns true, so the WebView never tries to load the URL itself.
                // Examples are a null URL or no installed app for the intent.
                override = true;
            }
            return override;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the load instead of proceeding past the certificate error; the
            // toast then tells the user.
            sslErrorHandler.cancel();
            // The URL is shown only when the error carries a non-empty one; otherwise a generic
            // message is used.
            if(sslError != null && !TextUtils.isEmpty(sslError.getUrl())) {
                Toast.makeText(getBaseContext(),sslError.getUrl() + " ssl证书错误,已停止访问",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getBaseContext(),"ssl证书错误,已停止访问", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            boolean override =false;
            try {
                Uri uri=request.getUrl();
                String s=uri.toString();
                if (s.startsWith("tel:")) {
                    // The dial URI is rebuilt from the text after "tel:", the same way as in the
                    // older overload.
                    Uri uri_call = Uri.parse("tel:"+s.substring(4));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri_call);
                    startActivity(intent);
                    override =true;
                }else if (s.startsWith("weixin://") || s.startsWith("alipays://") ||
                        s.startsWith("mailto:") || s.startsWith("intent://") ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    override = true;
                }  else if(s.contains("maoyan")){
                    override = true;
                }
            } catch (Exception e) {
                override = true;
            }
            return override;
        }
    }

}
