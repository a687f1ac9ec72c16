/*
 * Recycler view holder built on an inflated binding's root view. It exposes only the binding's
 * button, as an internal retryButton field.
 */
package ui

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeItemErrorBinding

class LargeItemErrorViewHolder internal constructor(private val binding: DeviceInfoListLargeItemErrorBinding) : RecyclerView.ViewHolder(binding.root) {
    internal val retryButton: AppCompatButton = binding.button
}
