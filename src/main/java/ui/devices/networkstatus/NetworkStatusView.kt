/*
 * Compound view that inflates its status layout into itself. It exposes the error label, status
 * title and progress bar as public fields so callers can fill them in directly.
 */
package ui.devices.networkstatus

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentNetworkStatusBinding

class NetworkStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: FragmentNetworkStatusBinding
    val error: TextView
    val status: TextView
    val progress: ProgressBar

    init {
        // Inflating with this view as root attaches the layout's children directly, which lets
        // bind(this) below find them.
        View.inflate(context, R.layout.fragment_network_status, this)
        binding = FragmentNetworkStatusBinding.bind(this)
        // Changes to child visibility or layout are animated.
        layoutTransition = LayoutTransition()

        error = binding.errorLabel
        status = binding.statusTitle
        progress = binding.progressBar
    }
}
