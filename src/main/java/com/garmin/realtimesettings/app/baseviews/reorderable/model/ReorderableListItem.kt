/*
 * One list row: its ID, its localized title, its icon data, and whether its action is enabled.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject

data class ReorderableListItem(
    val rowId: Int,
    val title: LocalizedStringsBundle,
    val iconInfo: TransformCustomDataObject.IconInfo,
    val actionEnabled: Boolean,
)
