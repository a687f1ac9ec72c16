package com.garmin.explore.cache.database;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The methods taking a Continuation are Kotlin suspend functions seen from Java. deleteAll is not
 * one of them and blocks.
 */
public interface LinePointDerivedDao2 {

    Object insertSuspend(List models, Continuation<? super Unit> continuation);

    Object findByUuidsSuspend(List<UUID> uuids, Continuation<? super List> continuation);

    Flow<List> observeByUuids(Set<UUID> uuids);

    Object deleteByUuids(List<UUID> uuids, Continuation<? super Unit> continuation);

    void deleteAll();
}
