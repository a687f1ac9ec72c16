package com.garmin.explore.deviceinteraction.contact;

import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel;
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.kotlin.v_2;

/**
 * Lifecycle defaults come from GfdiConnectionLifecycleDelegate through DefaultImpls.
 */
public interface ContactSyncDelegate extends GfdiConnectionLifecycleDelegate {
    Object handleSyncRequest(i7.e_2 unitId, ContactSyncServiceModel contactSyncServiceModel, Continuation continuation);

    abstract class DefaultImpls {
        /**
         * If the inherited call suspends, the marker is passed up unchanged. Otherwise its result
         * is dropped and v_2.a is returned.
         */
        public static Object onDeviceConnected(ContactSyncDelegate contactSyncDelegate, i7.e_2 unitId, Continuation continuation) {
            Object result = GfdiConnectionLifecycleDelegate.DefaultImpls.onDeviceConnected(contactSyncDelegate, unitId, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return v_2.a;
        }

        /**
         * This behaves the same as onDeviceConnected: it passes through a suspension but replaces
         * any other result with v_2.a.
         */
        public static Object onDeviceDisconnected(ContactSyncDelegate contactSyncDelegate, i7.e_2 unitId, Continuation continuation) {
            Object result = GfdiConnectionLifecycleDelegate.DefaultImpls.onDeviceDisconnected(contactSyncDelegate, unitId, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return v_2.a;
        }

        /**
         * Unlike connect and disconnect, the inherited result is returned as is.
         */
        public static Object onDeviceStateChanged(ContactSyncDelegate contactSyncDelegate, i7.e_2 unitId, int i, Continuation continuation) {
            return GfdiConnectionLifecycleDelegate.DefaultImpls.onDeviceStateChanged(contactSyncDelegate, unitId, i, continuation);
        }

        /**
         * The inherited result is returned unchanged, as in onDeviceStateChanged.
         */
        public static Object onDeviceEvent(ContactSyncDelegate contactSyncDelegate, i7.e_2 unitId, int i, Continuation continuation) {
            return GfdiConnectionLifecycleDelegate.DefaultImpls.onDeviceEvent(contactSyncDelegate, unitId, i, continuation);
        }
    }

    interface ContactSyncDelegateCallback {
        Object handleEvent(i7.e_2 unitId, Continuation continuation);
    }
}
