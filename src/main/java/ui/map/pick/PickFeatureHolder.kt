/*
 * Wraps the feature row binding as a RecyclerView holder. The binding stays private, and only the
 * feature name view is exposed.
 */
package ui.map.pick

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapPickItemFeatureBinding

class PickFeatureHolder(private val binding: MapPickItemFeatureBinding) : RecyclerView.ViewHolder(binding.root) {

    val featureName: AppCompatTextView = binding.featureName
}
