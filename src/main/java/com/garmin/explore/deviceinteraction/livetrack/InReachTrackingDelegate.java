package com.garmin.explore.deviceinteraction.livetrack;

import com.garmin.explore.devicedefs.smart.InReachTrackingService;
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate;

import app.device.UnitId;

import app.model.ValueWrapper;

import app.kotlin.UnitType;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.flow.Observable2;

/**
 * All methods except the two flow getters are suspending, so their Object result may be
 * COROUTINE_SUSPENDED.
 */
public interface InReachTrackingDelegate extends GfdiConnectionLifecycleDelegate {
    Object handleTrackingRequest(UnitId unitId, InReachTrackingService inReachTrackingService, Continuation continuation);

    Object onTrackingEnabled(UnitId unitId, Continuation continuation);

    Object onTrackingUpdate(UnitId unitId, ValueWrapper valueWrapper, Continuation continuation);

    Observable2 getTrackingFlow(UnitId unitId);

    Observable2 getTrackingStateFlow();

    Object startTracking(UnitId unitId, Continuation continuation);

    Object stopTracking(UnitId unitId, Continuation continuation);

    // Default implementations of the inherited connection lifecycle callbacks.
    abstract class DefaultImpls {
        /**
         * If the inherited call suspended, the marker is passed through so the caller resumes
         * later. Otherwise the inherited result is dropped and UnitType.INSTANCE is returned.
         */
        public static Object onHandshakeSubscribeToNotifications(InReachTrackingDelegate delegate, UnitId unitId, Continuation continuation) {
            Object result = GfdiConnectionLifecycleDelegate.DefaultImpls.onHandshakeSubscribeToNotifications(delegate, unitId, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return UnitType.INSTANCE;
        }

        /**
         * Unlike onHandshakeSubscribeToNotifications, this returns the inherited result unchanged, including the
         * suspension marker.
         */
        public static Object onConnectionLost(InReachTrackingDelegate delegate, UnitId unitId, Continuation continuation) {
            return GfdiConnectionLifecycleDelegate.DefaultImpls.onConnectionLost(delegate, unitId, continuation);
        }
    }
}
