/*
 * Returns edited copies of collection and tag records. Each call swaps in the new field values and
 * a fresh PartHistory built from the edit date, context and derived flag, and the receiver is left
 * untouched. Tag edits are applied to the tag's info rather than to the tag itself.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import app.library.entity.CollectionEntity
import app.library.entity.PartHistory
import java.util.Date

/**
 * Only the name and the metadata history change, so other fields and their histories keep their
 * previous values.
 */
internal fun CollectionEntity.withEditedName(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    name: String,
): CollectionEntity =
    copy(
        name = name,
        metadataPart = PartHistory(editDate, editContext, isDerivedEdit),
    )

/**
 * Only the info field is replaced, and the removal flag is carried along with the new stamp.
 */
internal fun TagEntity.withEditedEntryStamp(
    editDate: Date,
    editContext: Int,
    removedFromCollection: Boolean,
): TagEntity =
    copy(info = info.withEditedItemStamp(editDate, editContext, removedFromCollection))

// The part history is always recorded as a non-derived edit.
internal fun TagInfo.withEditedItemStamp(
    date: Date,
    context: Int,
    removedFromCollection: Boolean,
): TagInfo =
    copy(
        part = PartHistory(date, context, false),
        isRemovedFromCollection = removedFromCollection,
    )
