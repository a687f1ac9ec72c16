package com.garmin.explore.sync.library.device;

import app.device.UnitId;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public interface SyncStatusListener {
    void onSyncStarted(UnitId unitId);

    void onSyncStatusChanged(DeviceTransfer category, SyncCategory syncCategory, UUID itemId, SyncItemType itemType,
                             String title, Integer percent, boolean unused1, List unused2, SyncReadStatus readStatus);

    void onSyncFinished(UnitId unitId);

    /**
     * Mask values 1 and 2 are never tested, so source and destination always pass through as
     * given.
     */
    public static abstract class SyncStatusListenerDefaults {
        // Applies the default values for every argument whose bit is set in the mask
        public static void onSyncStatusChanged(SyncStatusListener syncStatusListener, DeviceTransfer source,
                SyncCategory destination, UUID lineId, SyncItemType progress, String taskName,
                Integer start, boolean taskType, List end, SyncReadStatus message,
                int msgCount, Object marker) {
            // Any non-null marker is rejected before the listener is called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onSyncStatusChanged");
            }
            SyncStatusListener syncStatusListener2 = syncStatusListener;
            DeviceTransfer source2 = source;
            SyncCategory destination2 = destination;
            // Example: msgCount 36 (4 + 32) passes null for itemId and percent and keeps all the
            // other arguments.
            UUID lineId2 = (msgCount & 4) != 0 ? (UUID) null : lineId;
            SyncItemType progress2 = (msgCount & 8) != 0 ? (SyncItemType) null : progress;
            String taskName2 = (msgCount & 16) != 0 ? (String) null : taskName;
            Integer start2 = (msgCount & 32) != 0 ? (Integer) null : start;
            boolean taskType2 = (msgCount & 64) != 0 ? false : taskType;
            // The list and read status defaults are not null. They are an empty list and
            // SyncReadStatus.NONE.
            List end2 = (msgCount & 128) != 0 ? CollectionsKt.emptyList() : end;
            SyncReadStatus message2 = (msgCount & 256) != 0 ? SyncReadStatus.NONE : message;
            syncStatusListener2.onSyncStatusChanged(source2, destination2, lineId2, progress2, taskName2,
                    start2, taskType2, end2, message2);
        }
    }
}
