package ui.util

import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

/**
 * An image view that fades from the image it shows to the new one when its image resource changes
 * (the weather forecast's condition image and background). Setting the resource it already shows
 * leaves the image as it is.
 */
class AnimateChangeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    @DrawableRes
    private var imageResource = 0

    override fun setImageResource(@DrawableRes resId: Int) {
        if (resId == imageResource) return
        imageResource = resId
        // A cross-fade that is still running ends at its second layer, the image shown last.
        val shown = drawable.let { (it as? TransitionDrawable)?.getDrawable(1) ?: it }
        val next = if (resId == 0) null else ContextCompat.getDrawable(context, resId)
        if (shown == null || next == null) {
            super.setImageResource(resId)
            return
        }
        val transition = TransitionDrawable(arrayOf(shown, next)).apply { isCrossFadeEnabled = true }
        setImageDrawable(transition)
        transition.startTransition(resources.getInteger(android.R.integer.config_shortAnimTime))
    }
}
