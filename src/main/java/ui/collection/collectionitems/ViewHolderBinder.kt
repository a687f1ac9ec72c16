/*
 * Reference to the generated binding's bind, which wraps an existing View in a
 * SelectWaypointFragmentBinding without inflating it.
 */
package ui.collection.collectionitems

import com.garmin.android.apps.explore.databinding.SelectWaypointFragmentBinding

internal val ViewHolderBinder = SelectWaypointFragmentBinding::bind
