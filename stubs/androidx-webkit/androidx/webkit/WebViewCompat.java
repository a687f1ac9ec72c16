// Stand-in for androidx.webkit (not served here): only the member the app calls.
package androidx.webkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    /**
     * The package of the WebView implementation in use, or null when the device has none; the
     * platform names it from API 26 on, so below that the answer is null.
     */
    public static PackageInfo getCurrentWebViewPackage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WebView.getCurrentWebViewPackage() : null;
    }
}
