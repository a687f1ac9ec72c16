package com.garmin.android.library.mobileauth.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.garmin.android.library.mobileauth.R

/**
 * A TextView subclass that uses a common resource in addition to the
 * standard TextView attributes: [R.string.ssoFontName].
 *
 * If [R.string.ssoFontName] is empty (""), no typeface is set and the
 * TextView keeps its default font.
 */
class MobileAuthTextView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

	init {
		val fontName = context.getString(R.string.ssoFontName)
		if (fontName.isNotEmpty()) {
			// The font name is treated as an asset path. A non-empty name with no matching asset
			// makes createFromAsset throw, so inflating this view fails.
			typeface = Typeface.createFromAsset(context.assets, fontName)
		}
	}
}
