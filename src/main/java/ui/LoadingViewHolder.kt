/*
 * Recycler view holder that only wraps the loading binding's root view and exposes no child views.
 */
package ui

import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeLoadingBinding

class LoadingViewHolder internal constructor(private val binding: DeviceInfoListLargeLoadingBinding) : RecyclerView.ViewHolder(binding.root)
