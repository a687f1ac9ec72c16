package com.garmin.explore.library.database.dao

import app.library.entity.CollectionListEntity

// Orders collection lists by edit date, newest first
class EditDateComparator : Comparator<CollectionListEntity> {
    /**
     * Arguments are swapped, so later edit dates sort first.
     */
    override fun compare(left: CollectionListEntity, right: CollectionListEntity) =
        compareValuesBy(right, left) { it.metadataPart.editDate.time }
}
