package app.library.entity;

import com.garmin.explore.library.datastore.DeleteObjectType;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import java.util.List;
import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * Delete records, looked up by uuid and type, and written, marked or purged per device id.
 */
public interface DeleteDao {
    Object deleteObjects(List<UUID> uuids, Continuation<? super List<DeleteEntity>> continuation);

    io.reactivex.Single<List<DeleteEntity>> observeDeletes(List<UUID> uuids, DeleteObjectType... types);

    List<DeleteEntity> getDeletesInRange(DeleteObjectType[] types, long start, long end);

    List<DeleteEntity> getDeletesImmediate(List<UUID> uuids, DeleteObjectType... types);

    List<DeleteEntity> getDeletesOfTypes(DeleteObjectType... types);

    void insertDeletes(List<UUID> uuids, long deviceId);

    void markDeletesSynced(List<UUID> uuids, long deviceId);

    Object insertDeletesSuspend(List<ExploreLibrarySyncService.LineDeletes.Payload.DeleteEntry> deletes, long deviceId, Continuation continuation);

    void deleteDeletesImmediate(List<UUID> uuids, long deviceId);

    void deleteActivitiesImmediate(List<UUID> uuids, long deviceId, boolean partial);

    void deleteDeletes(List<UUID> uuids, long deviceId);

    void purgeDeletes(List<UUID> uuids, long deviceId);

    /**
     * Default-argument helpers. A set bit in mask marks an omitted argument, and any non-null
     * marker throws.
     */
    abstract class DeleteDaoCompanion {
        public static List<DeleteEntity> getDeletesImmediateDefault(DeleteDao dao, List<UUID> uuids, DeleteObjectType[] types, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDeletesImmediate");
            }
            // Bit 2 means types was omitted, so every DeleteObjectType value is queried.
            if ((mask & 2) != 0) {
                types = DeleteObjectType.values();
            }
            return dao.getDeletesImmediate(uuids, types);
        }

        public static void deleteActivitiesImmediateDefault(DeleteDao dao, List<UUID> uuids, long deviceId, boolean partial, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteActivitiesImmediate");
            }
            // Bit 4 means partial was omitted, and it becomes true. For example, mask 4 overrides
            // a passed false.
            if ((mask & 4) != 0) {
                partial = true;
            }
            dao.deleteActivitiesImmediate(uuids, deviceId, partial);
        }
    }
}
