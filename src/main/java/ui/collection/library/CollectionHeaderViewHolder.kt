/*
 * Wraps the collection list header binding and exposes only its new-collection button to whoever
 * binds the row.
 */
package ui.collection.library

import android.widget.LinearLayout

import com.garmin.android.apps.explore.databinding.CollectionListHeaderBinding

import ui.collection.ExploreListIconButton

class CollectionHeaderViewHolder(view: CollectionListHeaderBinding) :
	CollectionViewHolder(view.root) {
	val newCollectionButton: ExploreListIconButton = view.newCollectionButton
}
