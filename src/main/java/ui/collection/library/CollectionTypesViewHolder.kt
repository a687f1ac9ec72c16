/*
 * Exposes the five type buttons of the item-types row from its binding for callers to wire click
 * handling.
 */
package ui.collection.library

import android.widget.LinearLayout

import com.garmin.android.apps.explore.databinding.CollectionItemTypesBinding

import ui.collection.ExploreListIconButton

class CollectionTypesViewHolder(view: CollectionItemTypesBinding) : CollectionViewHolder(view.root) {
	/**
	 * Kept private; only the buttons below are reachable through the holder.
	 */
	private val layout: LinearLayout = view.layout
	val waypointsButton: ExploreListIconButton = view.waypointsButton
	val tracksButton: ExploreListIconButton = view.tracksButton
	val savedTracksButton: ExploreListIconButton = view.savedTracksButton
	val duplicatesButton: ExploreListIconButton = view.duplicatesButton
	val allButton: ExploreListIconButton = view.allButton
}
