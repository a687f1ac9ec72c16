package com.garmin.realtimesettings.app.baseviews.reorderable

import android.content.Context
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableListOptions
import com.garmin.realtimesettings.app.transforms.base.Transform

/**
 * A reorderable list row's transform: the list's items, in the order the options give them, with
 * their titles in the app's language.
 */
open class ReorderableListTransform(context: Context) : Transform(context) {

    open fun getListItems(listOptions: ReorderableListOptions): List<ReorderableItem> =
        listOptions.listItems.mapIndexed { position, item ->
            ReorderableItem(
                listPosition = position,
                text = getDisplayStringFromLocalizedBundle(item.title),
                iconInfo = item.iconInfo,
                options = ReorderableItemOptions(item.rowId),
                actionEnabled = item.actionEnabled
            )
        }
}
