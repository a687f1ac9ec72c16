/*
 * Holds one chooser row's binding and exposes its icon and label views, so the adapter can fill
 * them directly.
 */
package injection

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.ExternalNavigationChooserItemBinding

internal class ChooserItemViewHolder(val binding: ExternalNavigationChooserItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val icon: AppCompatImageView = binding.externalNavigationAppIcon
    val label: TextView = binding.externalNavigationAppLabel
}
