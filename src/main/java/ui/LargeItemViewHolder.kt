/*
 * Recycler view holder built on an inflated item binding. It copies the title, button, image and
 * description views into public fields once, at construction, so callers can bind data without the
 * private binding.
 */
package ui

import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.DeviceInfoListLargeItemBinding

class LargeItemViewHolder internal constructor(private val binding: DeviceInfoListLargeItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.title
    val button: Button = binding.button
    val image: AppCompatImageView = binding.image
    val description: TextView = binding.description
}
