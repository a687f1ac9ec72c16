package com.garmin.explore.library.datastore

import java.util.UUID

/**
 * Writes line files (LineDataStoreImpl): both members suspend. A Kotlin interface, since its Kotlin
 * implementer and callers call them as suspend functions.
 */
interface LineUpdater {
    /** Removes the files of the lines. */
    suspend fun delete(uuids: List<UUID>)

    /** Applies [body] to each line's file model (null when none is stored) and stores what it returns. */
    suspend fun update(uuids: List<UUID>, body: (lineFileModel: LineFileModel?, lineUuid: UUID) -> LineFileModel?)
}
