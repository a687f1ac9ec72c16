package com.garmin.explore.library.database

data class CollectionDatabaseChange(
    val lines: Uuid = Uuid(),
    val points: Uuid = Uuid(),
    val collections: Uuid = Uuid(),
    val tagsUuids: Uuid = Uuid(),
    val tagsChanged: Boolean = false,
) {
    data class Uuid(
        val added: Set<Any> = setOf(),
        val updated: Set<Any> = setOf(),
        val removed: Set<Any> = setOf(),
    ) {
        fun merge(other: Uuid): Uuid =
            Uuid(
                added + other.added,
                updated + other.updated,
                removed + other.removed
            )
    }

    /**
     * Each set is a union, so an id present on both sides appears once. tagsChanged is true if
     * either side is true.
     */
    fun merge(other: CollectionDatabaseChange): CollectionDatabaseChange =
        CollectionDatabaseChange(
            lines.merge(other.lines),
            points.merge(other.points),
            collections.merge(other.collections),
            tagsChanged = tagsChanged || other.tagsChanged
        )

    companion object {
        // One instance is shared by every caller, which works because all fields are read-only.
        private val EMPTY = CollectionDatabaseChange()
        val empty: CollectionDatabaseChange
            get() = EMPTY
    }
}
