/*
 * Declares reads of all stored map type display names, as a Flow or as a suspending call, and bulk
 * inserts, as a blocking or a suspending call.
 */
package com.garmin.explore.mapdownload.database.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import model.MapTypeDisplayName;

public interface MapTypeDisplayNameDao {

    Flow<List<MapTypeDisplayName>> getAll();

    Object getAllSuspend(Continuation<? super List<MapTypeDisplayName>> continuation);

    void insertAll(List<MapTypeDisplayName> list);

    Object insertAllSuspend(List<MapTypeDisplayName> list, Continuation<? super Unit> continuation);
}
