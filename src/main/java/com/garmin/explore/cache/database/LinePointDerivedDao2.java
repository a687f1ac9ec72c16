package com.garmin.explore.cache.database;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The methods taking a Continuation are Kotlin suspend functions seen from Java. deleteAll is not
 * one of them and blocks.
 */
public interface LinePointDerivedDao2 {

    Object insertSuspend(List<? extends LinePointDerivedRecord> models, Continuation<? super Unit> continuation);

    /**
     * Sets the line name of each line given by its UUID.
     */
    Object findByUuidsSuspend(List<? extends Pair<UUID, String>> lineNames, Continuation<? super Unit> continuation);

    Flow<Map<UUID, LinePointDerivedRecord>> observeByUuids(Set<UUID> uuids);

    /**
     * The stored stats of the lines with these UUIDs.
     */
    Object deleteByUuids(List<UUID> uuids, Continuation<? super List<? extends LinePointDerivedRecord>> continuation);

    void deleteAll();
}
