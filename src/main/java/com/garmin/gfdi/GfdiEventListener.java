package com.garmin.gfdi;

/**
 * This is the listener interface that delivers informations from the GFDI connection
 **/
public interface GfdiEventListener {
    /**
     * Callback that is called when any error occurs.
     */
    void onError(String error);

    /**
     * Callback that is called when a response is received.
     *
     * @param transactionId transactionId
     * @param messageType   listened message type
     * @param data          data of the response
     */
    void onResponseReceived(Integer transactionId, int messageType, ResponseStatus responseStatus, byte[] data);

    /**
     * Callback that is called when data is sent to Gfdi.
     *
     * @param transactionId transactionId
     * @param messageType   listened message type
     * @param data          data that is sent to the device
     */
    void onDataSent(Integer transactionId, int messageType, byte[] data);

    /**
     * Callback that is called when data is received from the Device.
     *
     * @param transactionId transactionId
     * @param messageType   listened message type
     * @param data          data that is received from the device
     */
    void onDataReceived(Integer transactionId, int messageType, byte[] data);

    /**
     * Callback that is called when a status receipt is received.
     *
     * @param transactionId transactionId
     * @param messageType   listened message type
     * @param data          data the status points at
     */
    void onStatusReceived(Integer transactionId, int messageType, ResponseStatus responseStatus, byte[] data);

    /**
     * Callback that is called when the connection is closed.
     */
    void onClose();

}
