package app.library.entity

import java.util.Date
import java.util.UUID

/**
 * The history of synchronizations.
 */
data class SyncEventEntity(
        val uuid: UUID,
        val syncEntityName: String,
        /**
         * Description of the action that was taken.
         */
        val syncAction: String,
        val syncActionSucceeded: Boolean,
        val countOfEntitiesSynced: Int,
        /**
         * Description of the client involved in this sync
         */
        val syncClient: String,
        /**
         * Description of the server involved in this sync
         */
        val syncServer: String,
        /**
         * When this sync occurred
         */
        val timeStamp: Date
) {
    /**
     * Empty on purpose: its presence lets extension functions and properties be declared on
     * SyncEventEntity.Companion.
     */
    companion object
}
