/*
 * Options for the whole list: a group ID, the action type the view copies into its adapter, an
 * optional delete confirmation, and the rows.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

import com.garmin.realtimesettings.app.constants.ReorderActionType

data class ReorderableListOptions(
    val groupId: Int,
    val actionType: ReorderActionType,
    val deleteConfirmation: ConfirmationMessage?,
    val listItems: List<ReorderableListItem>,
)
