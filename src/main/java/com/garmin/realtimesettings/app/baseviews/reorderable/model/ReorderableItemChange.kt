/*
 * A change to one row by ID; the new position and the delete flag are both nullable.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

data class ReorderableItemChange(
    val rowId: Int,
    val newListPosition: Int?,
    val isDelete: Boolean?,
)
