package com.garmin.gfdi;

import java.io.IOException;

import app.kotlin.UnitType;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Callback interface used to send a response to the message sender
 */
public interface StatusResponder {

    /**
     * Sends a response to the message sender.
     *
     * @param responseCode The response code
     */
    Object sendStatus(ResponseStatus responseCode, Continuation continuation) throws IOException;


    /**
     * Sends a response to the message sender.
     *
     * @param responseCode The response code
     * @param payload      The attached payload data
     */
    Object sendStatusWithPayload(ResponseStatus responseCode, byte[] payload, Continuation continuation) throws IOException;


   abstract class StatusResponderDefaults {
        /**
         * Sends the status with an empty payload; passes the suspension marker through if the call suspended.
         */
        public static Object sendEmptyStatus(StatusResponder responder, ResponseStatus responseCode, Continuation continuation) throws IOException {
            Object ans = responder.sendStatusWithPayload(responseCode, new byte[0], continuation);
            if (ans == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return ans;
            }
            return UnitType.INSTANCE;
        }
    }
}
