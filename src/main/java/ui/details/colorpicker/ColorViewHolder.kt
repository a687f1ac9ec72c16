/*
 * Holds one swatch and exposes the binding's button as a CardView for tinting and clicks.
 */
package ui.details.colorpicker

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ColorPickerItemBinding

class ColorViewHolder(rootView: ColorPickerItemBinding) : RecyclerView.ViewHolder(rootView.root) {
  val cardView: CardView = rootView.button
}
