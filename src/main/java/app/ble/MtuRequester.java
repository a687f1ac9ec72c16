package app.ble;

/**
 * A connection listener that asks for a larger MTU once the services are ready.
 */
public interface MtuRequester {
    void requestAppMtu();
}
