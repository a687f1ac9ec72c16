package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

/**
 * Every callback except onSyncFinished is suspending: the trailing Continuation resumes the
 * caller, and the Object result may be COROUTINE_SUSPENDED.
 */
public interface ExploreSyncCallbacks {
    Object onSyncAcknowledged(UnitId unitId, String str, ExploreLibrarySyncService.SyncAcknowledged syncAcknowledged, Continuation continuation);

    Object onSyncCancelled(UnitId unitId, String str, ExploreLibrarySyncService.SyncCancelled syncCancelled, Continuation continuation);

    Object onSyncConflict(UnitId unitId, String str, ExploreLibrarySyncService.SyncConflict syncConflict, Continuation continuation);

    Object onSyncCourseReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncCourseReceived syncCourseReceived, Continuation continuation);

    Object onSyncDataReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncDataReceived syncDataReceived, Continuation continuation);

    Object onSyncItemDeleted(UnitId unitId, String str, ExploreLibrarySyncService.CollectionDataReadyRequest collectionDataReadyRequest, Continuation continuation);

    Object onSyncItemUpdated(UnitId unitId, String str, ExploreLibrarySyncService.CollectionListWriteRequest collectionListWriteRequest, Continuation continuation);

    Object onSyncMapReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncMapReceived syncMapReceived, Continuation continuation);

    Object onSyncPageReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncPageReceived syncPageReceived, Continuation continuation);

    Object onSyncProgress(UnitId unitId, String str, ExploreLibrarySyncService.CollectionDigestRequest collectionDigestRequest, Continuation continuation);

    Object onSyncRouteReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncRouteReceived syncRouteReceived, Continuation continuation);

    Object onSyncSettingsReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncSettingsReceived syncSettingsReceived, Continuation continuation);

    Object onSyncStartRequest(UnitId unitId, String str, ExploreLibrarySyncService.SyncStartRequest syncStartRequest, Continuation continuation);

    Object onSyncTrackReceived(UnitId unitId, String str, ExploreLibrarySyncService.CollectionDataReadRequest collectionDataReadRequest, Continuation continuation);

    Object onSyncWaypointReceived(UnitId unitId, String str, ExploreLibrarySyncService.SyncWaypointReceived syncWaypointReceived, Continuation continuation);

    /**
     * The only non-suspending callback; it returns the service directly instead of through a
     * Continuation.
     */
    ExploreLibrarySyncService onSyncFinished(UnitId unitId, ExploreLibrarySyncService.SyncFinishedRequest syncFinishedRequest, SyncStoppedReason syncStoppedReason, boolean flag);

    // Default-argument bridge: bit 8 of the mask means the flag was omitted and defaults to false.
    abstract class SyncCallbackDefaults {
        /**
         * Mask bits follow parameter position, so 1 << 3 = 8 selects the fourth parameter, flag. A
         * mask of 0 keeps the passed flag, and a mask of 8 forces false. A non-null obj means a
         * super call and always throws.
         */
        public static ExploreLibrarySyncService onSyncFinished$default(ExploreSyncCallbacks exploreSyncCallbacks, UnitId unitId, ExploreLibrarySyncService.SyncFinishedRequest syncFinishedRequest, SyncStoppedReason syncStoppedReason, boolean flag, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSyncFinished");
            } else if ((i & 8) != 0) {
                flag = false;
            }
            return exploreSyncCallbacks.onSyncFinished(unitId, syncFinishedRequest, syncStoppedReason, flag);
        }
    }
}
