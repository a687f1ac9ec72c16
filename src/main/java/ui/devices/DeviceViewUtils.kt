package ui.devices

import android.graphics.PorterDuff

import androidx.appcompat.widget.AppCompatImageView

import androidx.core.content.ContextCompat

import com.garmin.android.apps.explore.R

import java.util.Locale

/**
 * Sets the icon on this view, tinted with the inactive icon tint.
 */
fun AppCompatImageView.setIcon(resId: Int) {
    // Plain icons always get the inactive tint.
    this.setInactiveTintedIcon(resId)
}

fun AppCompatImageView.setInactiveTintedIcon(resId: Int) {
    this.setImageResource(resId)
    // SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
    this.setColorFilter(
        ContextCompat.getColor(
            this.context,
            R.color.inactive_icon_tint
        ), PorterDuff.Mode.SRC_IN
    )
}

/**
 * Uppercases the string with the given locale, returning it unchanged if that throws.
 */
fun String.uppercaseWithLocale(locale: Locale): String {
    // If uppercasing throws anything, the original string is returned unchanged rather than
    // failing the caller.
    return try {
        return this.uppercase(locale)
    } catch (e: Throwable) {
        this
    }
}
