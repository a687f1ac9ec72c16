/*
 * Card view that inflates its own layout and fills its message and button text from XML attributes
 * when it is constructed.
 */
package ui.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.garmin.android.apps.explore.R

class ErrorBannerCard(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    val message: TextView
    val action: Button

    init {
        View.inflate(context, R.layout.error_banner_card, this)

        // The message id comes from a different R class, so the inflated layout must use that id.
        message = findViewById(com.garmin.android.gncs.R.id.message)
        action = findViewById(R.id.action)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorBannerCard)

        // Styleable index 1 holds the message text, index 0 the button text
        message.text = typedArray.getString(1)
        action.text = typedArray.getString(0)
        // Recycle only after both reads, since the array is unusable afterwards.
        typedArray.recycle()
    }
}
