package webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import webview2.WebViewUtils;

public abstract class WebViewPackages {
    public static final Uri WILDCARD_ORIGIN = Uri.parse("*");
    public static final Uri EMPTY_URI = Uri.parse("");

    public static PackageInfo getLoadedPackageInfo() {
        return WebViewUtils.getCurrentWebViewPackage();
    }

    public static PackageInfo getWebViewPackageInfo(Context context) {
        PackageInfo loadedWebViewPackage = getLoadedPackageInfo();
        // The reflective lookup runs only when getLoadedPackageInfo returns null.
        return loadedWebViewPackage != null ? loadedWebViewPackage : findCurrentWebViewPackage(context);
    }

    // Asks the hidden WebViewUpdateService for the current WebView package by reflection.
    public static PackageInfo findCurrentWebViewPackage(Context context) {
        String packageName;
        try {
            Method method = Class.forName("android.webkit.WebViewUpdateService").getMethod("getCurrentWebViewPackageName");
            // The method is static, so invoke gets a null receiver.
            packageName = (String) method.invoke(null);
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException unused) {
            return null;
        }
        if (packageName == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for basic package info only; a name that is not installed yields null.
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }
}
