/*
 * Provides View helpers for theme-based ripple backgrounds, throttled click streams and visibility
 * toggling, plus dp-to-pixel conversion. All of the conversions go through getPixelDensity, which
 * derives the scale factor from the display's horizontal dpi.
 */
package ui

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

fun View.setSelectableItemBackground(isPrimarySelectable: Boolean) {
    val typedValue = TypedValue()
    val attr = when {
        isPrimarySelectable -> android.R.attr.selectableItemBackground
        else -> android.R.attr.selectableItemBackgroundBorderless
    }
    // With resolveRefs true, the resolved value holds the theme's drawable resource id for the
    // chosen background.
    context.theme.resolveAttribute(attr, typedValue, true)
    setBackgroundResource(typedValue.resourceId)
}

/**
 * Emits only the first click in each window, e.g. two taps 150 ms apart yield one event with the
 * 200 ms default.
 */
fun View.throttleFirstClicks(timeoutInMillis: Long = 200L): Observable<Unit> =
    clicks().throttleFirst(timeoutInMillis, TimeUnit.MILLISECONDS)

fun View.setVisibleOrElse(visible: Boolean, fallbackVisibility: Int = View.GONE) {
    visibility = if (visible) {
        View.VISIBLE
    } else {
        fallbackVisibility
    }
}

fun DisplayMetrics.toPxFloat(dp: Int) =
    dpToPxFloat(dp, this)

fun dpToPxFloat(dp: Int, displayMetrics: DisplayMetrics) =
    dp * getPixelDensity(displayMetrics)

fun getPixelDensity(displayMetrics: DisplayMetrics): Float {
    var xdpi = displayMetrics.xdpi
    if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) && (xdpi < 10.0)) {
        // Above API 29 an xdpi below 10 is used without scaling.
        return xdpi
    }
    // Dividing by the 160 dpi baseline gives the scale, e.g. 320 xdpi yields 2.0, so 10 dp becomes
    // 20 px.
    xdpi /= DisplayMetrics.DENSITY_DEFAULT
    return xdpi
}

fun dpToPxInt(dp: Int, context: Context): Int {
    val densityDpi = getPixelDensity(context.resources.displayMetrics)
    // Rounds to the nearest pixel, e.g. 3 dp at a 2.625 scale gives 7.875, which becomes 8.
    return (dp * densityDpi).roundToInt()
}
