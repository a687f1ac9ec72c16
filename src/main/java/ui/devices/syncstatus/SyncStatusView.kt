/*
 * Compound view that inflates the sync status layout into itself and exposes its container, title,
 * body and skip button so the observer can set their visibility and text.
 */
package ui.devices.syncstatus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.garmin.android.apps.explore.databinding.DeviceSyncStatusBinding

class SyncStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToParent true, the inflated views become children of this LinearLayout.
     */
    private val binding = DeviceSyncStatusBinding.inflate(LayoutInflater.from(context), this, true)

    val layout: ViewGroup = binding.syncStatusLayout
    val title: TextView = binding.titleTextView
    val body: TextView = binding.bodyTextView
    val skip: Button = binding.skipButton
}
