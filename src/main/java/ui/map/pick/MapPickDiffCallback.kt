/*
 * Tells a RecyclerView DiffUtil how to compare two lists of MapPickItem values. Identity is
 * decided by subtype alone, and contents by equals. So two items of the same subtype are always
 * paired, and any change in their fields becomes a content change (a rebind), not a remove and
 * insert.
 */
package ui.map.pick

import androidx.recyclerview.widget.DiffUtil

class MapPickDiffCallback : DiffUtil.ItemCallback<MapPickItem>() {
    override fun areItemsTheSame(oldItem: MapPickItem, newItem: MapPickItem): Boolean = itemsMatch(oldItem, newItem)

    override fun areContentsTheSame(oldItem: MapPickItem, newItem: MapPickItem): Boolean =
            contentsEqual(oldItem, newItem)


    // Items are considered the same when they are of the same kind
    private fun itemsMatch(oldItem: MapPickItem, newItem: MapPickItem) : Boolean = when {
        // Two Feature items with different names still match here, so DiffUtil pairs them, and
        // contentsEqual then returns false, because data class equality compares name and mbr.
        oldItem is MapPickItem.Feature && newItem is MapPickItem.Feature -> true
        oldItem is MapPickItem.ReferencePoint && newItem is MapPickItem.ReferencePoint -> true
        oldItem is MapPickItem.Asset && newItem is MapPickItem.Asset -> true
        oldItem is MapPickItem.CurrentActivity && newItem is MapPickItem.CurrentActivity -> true
        oldItem is MapPickItem.Navigation && newItem is MapPickItem.Navigation -> true
        oldItem is MapPickItem.InReachTrackPoint && newItem is MapPickItem.InReachTrackPoint -> true
        oldItem is MapPickItem.NavigationPoint && newItem is MapPickItem.NavigationPoint -> true
        oldItem is MapPickItem.Point && newItem is MapPickItem.Point -> true
        oldItem is MapPickItem.NewWaypoint && newItem is MapPickItem.NewWaypoint -> true
        oldItem is MapPickItem.InReachMessage && newItem is MapPickItem.InReachMessage -> true
        // A subtype with no branch here falls to else and never matches, so DiffUtil removes and
        // reinserts it on every update.
        oldItem is MapPickItem.UserData && newItem is MapPickItem.UserData -> true
        else -> false
    }


    /**
     * ReferencePoint gets this from its hand-written equals and the data classes from generated
     * ones; Asset, InReachMessage and UserData also depend on their wrapped models' equals.
     */
    private fun contentsEqual(oldItem: MapPickItem, newItem: MapPickItem) = (oldItem == newItem)
}
