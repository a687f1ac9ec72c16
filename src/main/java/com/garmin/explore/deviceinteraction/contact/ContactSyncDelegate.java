package com.garmin.explore.deviceinteraction.contact;

import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel;
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.device.UnitId;
import kotlin.Unit;

/**
 * Lifecycle defaults come from GfdiConnectionLifecycleDelegate through DefaultImpls.
 */
public interface ContactSyncDelegate extends GfdiConnectionLifecycleDelegate {
    Object handleSyncRequest(UnitId unitId, ContactSyncServiceModel contactSyncServiceModel, Continuation continuation);

    abstract class DefaultImpls {
        /**
         * If the inherited call suspends, the marker is passed up unchanged. Otherwise its result
         * is dropped and Unit.INSTANCE is returned.
         */
        public static Object onHandshakeSubscribeToNotifications(ContactSyncDelegate contactSyncDelegate, UnitId unitId, Continuation continuation) {
            Object result = GfdiConnectionLifecycleDelegate.DefaultImpls.onHandshakeSubscribeToNotifications(contactSyncDelegate, unitId, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }

        /**
         * This behaves the same as onHandshakeSubscribeToNotifications: it passes through a suspension but replaces
         * any other result with Unit.INSTANCE.
         */
        public static Object onConnectionLost(ContactSyncDelegate contactSyncDelegate, UnitId unitId, Continuation continuation) {
            Object result = GfdiConnectionLifecycleDelegate.DefaultImpls.onConnectionLost(contactSyncDelegate, unitId, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }

        /**
         * Unlike the two steps above, the inherited result is returned as is.
         */
        public static Object onHandshakeExchangeCapabilities(ContactSyncDelegate contactSyncDelegate, UnitId unitId, int i, Continuation continuation) {
            return GfdiConnectionLifecycleDelegate.DefaultImpls.onHandshakeExchangeCapabilities(contactSyncDelegate, unitId, i, continuation);
        }

        /**
         * The inherited result is returned unchanged, as in onHandshakeExchangeCapabilities.
         */
        public static Object onHandshakeSync(ContactSyncDelegate contactSyncDelegate, UnitId unitId, int i, Continuation continuation) {
            return GfdiConnectionLifecycleDelegate.DefaultImpls.onHandshakeSync(contactSyncDelegate, unitId, i, continuation);
        }
    }

    interface ContactSyncDelegateCallback {
        Object handleEvent(UnitId unitId, Continuation continuation);
    }
}
