package app.library.entity;

import com.garmin.explore.library.datastore.DeleteObjectType;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Delete records, looked up by uuid and type, and written, marked or purged per device id.
 */
public interface DeleteDao {
    Object deleteObjects(List deletes, Continuation continuation);

    io.reactivex.Single observeDeletes(List uuids, DeleteObjectType... types);

    List getDeletesInRange(DeleteObjectType[] types, long start, long end);

    List getDeletesImmediate(List uuids, DeleteObjectType... types);

    List getDeletesOfTypes(DeleteObjectType... types);

    void insertDeletes(List deletes, long deviceId);

    void markDeletesSynced(List deletes, long deviceId);

    Object insertDeletesSuspend(List deletes, long deviceId, Continuation continuation);

    void deleteDeletesImmediate(List uuids, long deviceId);

    void deleteActivitiesImmediate(List uuids, long deviceId, boolean partial);

    void deleteDeletes(List deletes, long deviceId);

    void purgeDeletes(List deletes, long deviceId);

    /**
     * Default-argument helpers. A set bit in mask marks an omitted argument, and any non-null
     * marker throws.
     */
    abstract class DeleteDaoCompanion {
        public static List getDeletesImmediateDefault(DeleteDao dao, List uuids, DeleteObjectType[] types, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDeletesImmediate");
            }
            // Bit 2 means types was omitted, so every DeleteObjectType value is queried.
            if ((mask & 2) != 0) {
                types = DeleteObjectType.values();
            }
            return dao.getDeletesImmediate(uuids, types);
        }

        public static void deleteActivitiesImmediateDefault(DeleteDao dao, List uuids, long deviceId, boolean partial, int mask, Object marker) {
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
