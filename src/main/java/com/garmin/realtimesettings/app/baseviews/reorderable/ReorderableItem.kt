/*
 * Holds one reorderable list row: its changeable list position, label, icon info, options and
 * whether its action is enabled.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable

import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject

data class ReorderableItem(
    var listPosition: Int,
    val text: String,
    val iconInfo: TransformCustomDataObject.IconInfo,
    val options: ReorderableItemOptions,
    val actionEnabled: Boolean
)
