/*
 * Pairs a row ID with a mutable view-state name that defaults to the VISIBLE enum constant's name.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable.model

import com.garmin.proto.generated.GDIWelnoNixProto

data class ReorderableItemOptions(
    val rowId: Int,
    var viewState: String = GDIWelnoNixProto.RowValue.ViewState.VISIBLE.name,
)
