package com.garmin.explore.deviceinteraction.messages;

import app.device.UnitId;
import app.di4.TextMessageModel;
import app.kotlin.UnitType;
import app.model.Message;

import com.garmin.explore.devicedefs.smart.Capabilities;
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

import io.reactivex.Observable;

public interface EmergencyMessagingDelegate extends GfdiConnectionLifecycleDelegate {

    interface EmergencyMessagingCallbacks {
        Object onCapabilities(UnitId unitId, Capabilities capabilities, Continuation continuation);
        Object onMessage(UnitId unitId, Message message, Continuation continuation);
        Object onMessages(UnitId unitId, List list, Continuation continuation);
        Object onMessagesStatusChanged(UUID uuid, UnitId unitId, Set set, Continuation continuation);
        Object onSync(UnitId unitId, Continuation continuation);
    }

    Observable<Map<UnitId, MessagesStatusModel>> getPendingState();

    MessagesStatusModel getSessionStatus(UnitId unitId);

    Flow<UnitId> observeEmergencyStatus();

    Object cancelEmergency(UnitId unitId, Continuation continuation);

    /**
     * Through sendEmergencyMessageRequest$default, textMessageModel and str can default to null
     * and z to false.
     */
    Object sendEmergencyMessageRequest(UnitId unitId, TextMessageModel textMessageModel, String str, boolean z, Continuation continuation);

    Object updateEmergencyMessage(UnitId unitId, TextMessageModel textMessageModel, Continuation continuation);

    Object sendMessages(UnitId unitId, List list, Continuation continuation);

    Object clearMessages(UnitId unitId, Continuation continuation);

    Object syncMessageState(UnitId unitId, boolean z, List list, List list2, Set set, Continuation continuation);

    Object deleteMessage(UnitId unitId, UUID uuid, Continuation continuation);

    Object sendMailboxCheckRequest(UnitId unitId, Continuation<? super Boolean> continuation);

    abstract class EmergencyMessagingDefaults {
        /**
         * Forwards to the lifecycle default. If that suspends, the suspended marker is passed
         * through; otherwise the result is replaced by UnitType.INSTANCE.
         */
        public static Object onHandshakeSubscribeToNotifications(EmergencyMessagingDelegate delegate, UnitId unitId, Continuation continuation) {
            Object onConnectionOpened = GfdiConnectionLifecycleDelegate.DefaultImpls.onHandshakeSubscribeToNotifications(delegate, unitId, continuation);
            return onConnectionOpened == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? onConnectionOpened : UnitType.INSTANCE;
        }

        /**
         * Same pass-through as onHandshakeSubscribeToNotifications, for the closed event.
         */
        public static Object onConnectionLost(EmergencyMessagingDelegate delegate, UnitId unitId, Continuation continuation) {
            Object onConnectionClosed = GfdiConnectionLifecycleDelegate.DefaultImpls.onConnectionLost(delegate, unitId, continuation);
            return onConnectionClosed == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? onConnectionClosed : UnitType.INSTANCE;
        }

        // Applies default argument values selected by the bit mask before delegating.
        public static Object sendEmergencyMessageRequest$default(EmergencyMessagingDelegate emergencyMessagingDelegate, UnitId unitId, TextMessageModel textMessageModel, String str, boolean z, Continuation continuation, int i, Object obj) {
            // A non-null last argument means a super call, which this path cannot serve, so it
            // fails before touching any argument.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendEmergencyMessageRequest");
            }
            // Mask bits map to parameter positions: 2 is textMessageModel, 4 is str and 8 is z;
            // unitId has no default. For example, i = 6 nulls textMessageModel and str and keeps
            // the given z.
            if ((i & 2) != 0) {
                textMessageModel = null;
            }
            if ((i & 4) != 0) {
                str = null;
            }
            if ((i & 8) != 0) {
                z = false;
            }
            return emergencyMessagingDelegate.sendEmergencyMessageRequest(unitId, textMessageModel, str, z, continuation);
        }
    }
}
