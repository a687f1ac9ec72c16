/*
 * Callback contract for a pairing session, adding start, cancel, per-step and finish events to the
 * inherited status events.
 */
package app.pairing2;

public interface PairingCallback extends PairingStatusListener {
    void onPairingStarted();
    void onPairingCancelled();
    void onPairingStep(int type, PasskeyResponseListener pairingAction);
    void onPairingFinished();
}
