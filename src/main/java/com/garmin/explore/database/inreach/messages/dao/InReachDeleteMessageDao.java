/*
 * Declares three suspending calls, each taking a trailing Continuation, to delete, read or update
 * with a Date the sync history for a unit id.
 */
package com.garmin.explore.database.inreach.messages.dao;

import app.device.UnitId;

import java.util.Date;

import kotlin.coroutines.Continuation;

public interface InReachDeleteMessageDao {

    Object deleteSyncHistory(UnitId unitId, Continuation continuation);

    Object getSyncHistory(UnitId unitId, Continuation continuation);

    Object updateSyncHistory(UnitId exploreUnitId, Date date, Continuation continuation);
}
