/*
 * Holds the views of one collection list row, read from its view binding once at construction so
 * they can be reached later without repeated lookups.
 */
package ui.collection.collectionitems

import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.CollectionItemBinding
import ui.collection.ExploreListIconButton

class CollectionItemViewHolder(view: CollectionItemBinding) : RecyclerView.ViewHolder(view.root) {
    val selectButton: ConstraintLayout = view.selectButton
    val checkbox: CheckBox = view.checkbox
    val iconButton: ExploreListIconButton = view.iconButton
    val restrictedIcon: AppCompatImageView = view.restrictedIcon
}
