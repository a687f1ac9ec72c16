/*
 * Fixed sets of InReachSyncStep values: one with every constant, one with the two message steps.
 */
package com.garmin.explore.sync.inreach;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public abstract class InReachSyncSteps {
    /**
     * Built from values() at class load, so any new enum constant joins automatically.
     */
    public static final Set<InReachSyncStep> allSteps = ArraysKt.toSet(InReachSyncStep.values());
    public static final Set<InReachSyncStep> messageSteps = SetsKt.setOf(new InReachSyncStep[]{InReachSyncStep.MESSAGES_FROM_DEVICE, InReachSyncStep.MESSAGE_STATUSES_TO_DEVICE});

    public static final Set<InReachSyncStep> getAllSteps() {
        return allSteps;
    }

    public static final Set<InReachSyncStep> getMessageSteps() {
        return messageSteps;
    }
}
