/*
 * Receives pairing state changes, with a flag telling whether pairing started, and pairing errors.
 */
package app.pairing2;

import com.garmin.device.pairing.PairingException;

public interface PairingStatusListener {
    void onPairingStateChanged(boolean started);
    void onPairingError(PairingException error);
}
