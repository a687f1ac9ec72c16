/*
 * Declares a cancellable setup that is started with the pairing state, an Android context, a
 * progress callback and a pairing callback.
 */
package com.garmin.device.pairing.setup;

import android.content.Context;

import app.pairing2.PairingCallback;
import app.pairing2.SetupProgressCallback;

import com.garmin.device.pairing.PairingState;

public interface SetupStarter extends SetupCancellable {

    void start(PairingState pairingState, Context context, SetupProgressCallback callback,
               PairingCallback pairingCallback);

}
