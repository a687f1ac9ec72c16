/*
 * A Button that uses the font asset named by ssoFontName and fades out while it is disabled.
 */
package com.garmin.android.library.mobileauth.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button
import com.garmin.android.library.mobileauth.R

/**
 * An implementation of [Button] that uses the SSO library's customized font.
 */
class MobileAuthButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {
    init {
        val fontName = context.getString(R.string.ssoFontName)
        // An empty font name keeps the platform's default typeface.
        if (fontName.isNotEmpty()) {
            typeface = Typeface.createFromAsset(context.assets, fontName)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled buttons are drawn at 40% opacity, and enabling restores full opacity.
        alpha = if (enabled) 1f else 0.4f
    }
}
