/*
 * Keeps delete records for library objects, keyed by UUID and device id, in blocking, suspending
 * and Rx Single forms; the nested companion fills in omitted arguments before it calls the DAO.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DeleteObjectType

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

import java.util.UUID

interface DeleteDao {
    suspend fun deleteObjects(uuids: List<UUID>): List<DeleteEntity>

    fun observeDeletes(uuids: List<UUID>, vararg types: DeleteObjectType): io.reactivex.Single<List<DeleteEntity>>

    fun getDeletesInRange(types: Array<out DeleteObjectType>, start: Long, end: Long): List<DeleteEntity>

    fun getDeletesImmediate(uuids: List<UUID>, vararg types: DeleteObjectType): List<DeleteEntity>

    fun getDeletesOfTypes(vararg types: DeleteObjectType): List<DeleteEntity>

    fun insertDeletes(uuids: List<UUID>, deviceId: Long)

    fun markDeletesSynced(uuids: List<UUID>, deviceId: Long)

    /**
     * Takes the delete entries of a device's LineDeletes sync payload rather than bare UUIDs.
     */
    suspend fun insertDeletesSuspend(deletes: List<ExploreLibrarySyncService.LineDeletes.Payload.DeleteEntry>, deviceId: Long)

    fun deleteDeletesImmediate(uuids: List<UUID>, deviceId: Long)

    fun deleteActivitiesImmediate(uuids: List<UUID>, deviceId: Long, partial: Boolean)

    fun deleteDeletes(uuids: List<UUID>, deviceId: Long)

    fun purgeDeletes(uuids: List<UUID>, deviceId: Long)

    /**
     * Bit flags in mask mark which arguments were omitted, and a non-null marker throws
     * UnsupportedOperationException before any DAO call.
     */
    abstract class DeleteDaoCompanion {
        companion object {
            @JvmStatic
            fun getDeletesImmediateDefault(dao: DeleteDao, uuids: List<UUID>, types: Array<out DeleteObjectType>, mask: Int, marker: Any?): List<DeleteEntity> {
                if (marker != null) {
                    throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDeletesImmediate")
                }
                // Bit 2 set means types was omitted, so with mask 2 the query covers every
                // DeleteObjectType value; with mask 0 it covers only the passed types.
                val queried = if ((mask and 2) != 0) DeleteObjectType.values() else types
                return dao.getDeletesImmediate(uuids, *queried)
            }

            @JvmStatic
            fun deleteActivitiesImmediateDefault(dao: DeleteDao, uuids: List<UUID>, deviceId: Long, partial: Boolean, mask: Int, marker: Any?) {
                if (marker != null) {
                    throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteActivitiesImmediate")
                }
                // Bit 4 set means partial was omitted, so it becomes true; mask 0 passes the
                // caller's partial unchanged.
                dao.deleteActivitiesImmediate(uuids, deviceId, if ((mask and 4) != 0) true else partial)
            }
        }
    }
}
