// Stand-in for com.google.android.material:compose-theme-adapter (not served): MdcTheme reads the
// colours of the context's Material Components theme and hands them to Compose's MaterialTheme.
package com.google.android.material.composethemeadapter

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * This stub reads only colours, over lightColors defaults, so isLight stays true and typography
 * and shapes stay Compose's defaults. The library's MdcTheme also takes the theme's text and shape
 * appearances.
 */
@Composable
fun MdcTheme(context: Context = LocalContext.current, content: @Composable () -> Unit) {
    val colors = remember(context.theme) {
        val defaults = lightColors()
        val attrs = intArrayOf(
            androidx.appcompat.R.attr.colorPrimary,
            androidx.appcompat.R.attr.colorPrimaryDark,
            com.google.android.material.R.attr.colorSecondary,
            android.R.attr.colorBackground,
            com.google.android.material.R.attr.colorSurface,
            androidx.appcompat.R.attr.colorError,
            com.google.android.material.R.attr.colorOnPrimary,
            com.google.android.material.R.attr.colorOnSecondary,
            com.google.android.material.R.attr.colorOnBackground,
            com.google.android.material.R.attr.colorOnSurface,
            com.google.android.material.R.attr.colorOnError
        )
        val sorted = attrs.sortedArray()
        val a = context.obtainStyledAttributes(sorted)
        fun color(attr: Int, fallback: Color): Color {
            val index = sorted.indexOf(attr)
            return if (a.hasValue(index)) Color(a.getColor(index, 0)) else fallback
        }
        val result = defaults.copy(
            primary = color(attrs[0], defaults.primary),
            primaryVariant = color(attrs[1], defaults.primaryVariant),
            secondary = color(attrs[2], defaults.secondary),
            background = color(attrs[3], defaults.background),
            surface = color(attrs[4], defaults.surface),
            error = color(attrs[5], defaults.error),
            onPrimary = color(attrs[6], defaults.onPrimary),
            onSecondary = color(attrs[7], defaults.onSecondary),
            onBackground = color(attrs[8], defaults.onBackground),
            onSurface = color(attrs[9], defaults.onSurface),
            onError = color(attrs[10], defaults.onError)
        )
        a.recycle()
        result
    }
    MaterialTheme(colors = colors, content = content)
}
