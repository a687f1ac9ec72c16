package app.pairing2;

/**
 * Takes the passkey that the user entered for a pairing step; a null passkey means the prompt was cancelled.
 */
public interface PasskeyResponseListener {
    void onPasskeyEntered(String passkey);
}
