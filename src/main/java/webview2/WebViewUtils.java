/*
 * Thin static wrappers over Android WebView and WebSettings calls for reading a view's clients,
 * the current WebView package, and the Safe Browsing setting.
 */
package webview2;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class WebViewUtils {
    /**
     * The wrapped framework methods were added in Android API level 26, so callers on older
     * versions must guard these calls.
     */
    public static WebViewClient getViewClient(WebView webView) {
        return webView.getWebViewClient();
    }
    public static WebChromeClient getChromeClient(WebView webView){
        return webView.getWebChromeClient();
    }
    public static PackageInfo getCurrentWebViewPackage(){
        return WebView.getCurrentWebViewPackage();
    }
    public static boolean isSafeBrowsingEnabled(WebSettings webSettings){
        return webSettings.getSafeBrowsingEnabled();
    }
    /**
     * Changes only the given WebSettings instance, so it affects just the WebView that owns those
     * settings.
     */
    public static void setSafeBrowsingEnabled(WebSettings webSettings,boolean isEnabled){
        webSettings.setSafeBrowsingEnabled(isEnabled);
    }
}
