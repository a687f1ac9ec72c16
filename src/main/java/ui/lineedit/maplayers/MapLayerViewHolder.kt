/*
 * Holds the views of one map layer row, taken from a MapTypeCourseCreatorBinding, so an adapter
 * can set each row's name, radio button and magnet icon without looking them up again.
 */
package ui.lineedit.maplayers

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapTypeCourseCreatorBinding

class MapLayerViewHolder(binding: MapTypeCourseCreatorBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val root: View = binding.root
    val layerName: TextView = binding.layerName
    val checkBox: AppCompatRadioButton = binding.checkBox
    val magnetIcon: AppCompatImageView = binding.magnetIcon
}
