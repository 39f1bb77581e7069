/*
 * Builds its whole content from one WebView created in code, so no layout resource is needed. The
 * address comes from the "url" extra, and no result data is returned; in the tests the caller
 * reloads its record after this page closes.
 */
package sybeto.huozhu.ep.sign;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 电子签约页：在 WebView 里打开 url，页内链接也在这里打开；返回键关闭
 */
public class SignActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
