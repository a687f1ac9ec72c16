package com.garmin.explore.deviceinteraction.alpha;

import com.garmin.proto.generated.GDILTEProto;

import kotlin.coroutines.Continuation;

/**
 * The result may be COROUTINE_SUSPENDED rather than a final value.
 */
public interface AlphaSubscriptionStatusHandler {
    Object handleStatus(i7.e_2 unitId, GDILTEProto.LTESubscriptionInfo.SubscriptionStatus subscriptionStatus, String str, Continuation continuation);
}
