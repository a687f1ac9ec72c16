package ui.lineedit.coursetutorial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Data class representing the content for a single slide in the tutorial.
 *
 * @param mainTextRes The string resource ID for the main headline text.
 * @param secondaryTextRes The string resource ID for the secondary, smaller text.
 * @param animationFilePath The path to the animation file.
 * @param drawableRes The optional drawable resource ID.
 */
internal data class SlideContent(
    @StringRes val mainTextRes: Int,
    @StringRes val secondaryTextRes: Int,
    val animationFilePath: String,
    @DrawableRes val drawableRes: Int? = null
)
