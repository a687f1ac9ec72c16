/*
 * Compound view that inflates a layout holding a background image and a button, and fills both
 * from MapTypeHelpButton styleable attributes. Clicks registered on the view go to the inner
 * button. The outline is reset to a rectangle of the current size whenever the size changes.
 */
package ui.map.help

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapHelpButtonBinding

class MapTypeHelpButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MapHelpButtonBinding

    val textView: Button //if you need to mess with the text
    val imageView: ImageView //if you need to mess with the image

    init {
        View.inflate(context, R.layout.map_help_button, this)
        binding = MapHelpButtonBinding.bind(this)
        // Attributes are read by index: 0 is the image resource, falling back to map_help_topo,
        // and 1 is the button text, which stays null when unset.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MapTypeHelpButton)
        with(binding) {
            backgroundImage.setImageResource(
                attributes.getResourceId(
                    0,
                    R.drawable.map_help_topo
                )
            )
            textView = button
            imageView = backgroundImage
            button.text = attributes.getString(1)
        }

        // Must come after every read, because a recycled TypedArray cannot be used again.
        attributes.recycle()
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {

        // The container gets no listener itself, so only taps on the button are reported.
        binding.button.setOnClickListener(onClickListener)
    }

    // Outline follows the view's current size
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new provider is created on each size change so it captures the latest w and h.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRect(0, 0, w, h)
            }
        }
    }
}
