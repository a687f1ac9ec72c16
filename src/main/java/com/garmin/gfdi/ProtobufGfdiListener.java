package com.garmin.gfdi;

import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * An extended version of [GfdiEventListener] that allows to listen to protobuf message objects.
 * Use registerExtensions to select the required smart extensions.
 */
public interface ProtobufGfdiListener extends GfdiEventListener {

    /**
     * This callback is called for every request coming from the connected device.
     *
     * @param transactionId The transaction id for the request.
     * @param smart         The parsed request proto.
     */
    void onSmartRequest(int transactionId, GDISmartProto.Smart smart);

    /**
     * This callback is called for every response coming from the connected device.
     *
     * @param transactionId The transaction id for the response.
     * @param smart         The parsed response proto.
     */
    void onSmartResponse(int transactionId, GDISmartProto.Smart smart);

    /**
     * This callback is called for every notification coming from the connected device.
     *
     * @param transactionId The transaction id for the notification.
     * @param smart         The parsed notification proto.
     */
    void onSmartNotification(int transactionId, GDISmartProto.Smart smart);

    /**
     * This callback is called for every status coming from the connected device.
     *
     * @param transactionId The transaction id for the status.
     * @param smart         The parsed status proto.
     */
    void onSmartStatus(int transactionId, GDISmartProto.Smart smart);

    /**
     * This callback is called for every event coming from the connected device.
     *
     * @param transactionId The transaction id for the event.
     * @param smart         The parsed event proto.
     */
    void onSmartEvent(int transactionId, GDISmartProto.Smart smart);

    /**
     * Receives the registry in which the protobuf extensions expected by this listener
     * are registered.
     *
     * @param extensionBuilder The extension registry builder to map the known extensions
     */
    void registerExtensions(ExtensionRegistryLite extensionBuilder);
}
