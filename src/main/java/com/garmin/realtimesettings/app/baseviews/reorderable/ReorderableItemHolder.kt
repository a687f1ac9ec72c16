package com.garmin.realtimesettings.app.baseviews.reorderable

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.util.RTSAccessibilityUtils

class ReorderableItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val actionIcon: AppCompatImageView = itemView.findViewById(R.id.action_icon)
    val itemIcon: AppCompatImageView = itemView.findViewById(R.id.label_icon)
    val title: TextView = itemView.findViewById(R.id.title_text_view)
    val reorderIcon: AppCompatImageView = itemView.findViewById(R.id.reorder_icon)

    init {
        // Icons are resized only at a larger font scale, from the standard small image size with a
        // 1.5 factor. Otherwise they keep their inflated size.
        if (RTSAccessibilityUtils.isFontScaleLarger(itemView.context)) {
            val sizePixels = RTSAccessibilityUtils.getViewSizeLimitPixels(itemView.context,
                itemView.context.resources.getDimensionPixelSize(R.dimen.rts_standard_small_image_size),
                1.5f
            )
            actionIcon.layoutParams.width = sizePixels.toInt()
            actionIcon.layoutParams.height = sizePixels.toInt()
            itemIcon.layoutParams.width = sizePixels.toInt()
            itemIcon.layoutParams.height = sizePixels.toInt()
        }
    }

    /**
     * Sets the enabled state and alpha value of the views to make them appear disabled.
     * Changes the alpha value to 50% to indicate that the view is disabled.
     *
     * @param enabled Boolean indicating whether to enable or disable the view
     */
    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // A disabled view is drawn at half opacity and an enabled one at full opacity, so enabling
        // restores it completely.
        view.alpha = if (enabled) {
            1.0f
        } else {
            0.5f
        }
    }

    /**
     * The reorder handle is dimmed and disabled along with the row content.
     */
    fun setEnabled(enabled: Boolean) {
        setViewEnabled(actionIcon, enabled)
        setViewEnabled(itemIcon, enabled)
        setViewEnabled(title, enabled)
        setViewEnabled(reorderIcon, enabled)
    }
}
