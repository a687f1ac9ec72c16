package com.garmin.realtimesettings.app.baseviews.reorderable

import com.garmin.realtimesettings.app.constants.ReorderActionType

/**
 * Told of a reorderable list's user actions: an item's action icon (add or delete) and an item
 * dragged to a new position.
 */
interface ReorderableListActionListener {
    fun onActionPerformed(position: Int, actionType: ReorderActionType, confirmed: Boolean)

    fun onItemPositionChange(fromPosition: Int, toPosition: Int)
}
