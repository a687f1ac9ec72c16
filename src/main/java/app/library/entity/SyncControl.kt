/*
 * Controls map collection visibility sync: start, stop, run once, mark a UUID synced, observe
 * results.
 */
package app.library.entity

import java.util.UUID

interface SyncControl {
    fun startSync()

    fun stopSync()

    suspend fun syncNow(): List<MapCollectionVisibility>

    fun setSynced(uuid: UUID, synced: Boolean)

    fun observeSync(): io.reactivex.Flowable<List<MapCollectionVisibility>>
}
