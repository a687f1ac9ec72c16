package com.garmin.device.filetransfer.core.agent.xml;

import com.garmin.gfdi.DeviceInfo;

import java.util.UUID;

import kotlin.Pair;

public interface XmlMessageHandler {

    /**
     * The device's stored xml and its id.
     */
    Pair<byte[], UUID> receiveXmlMessage(DeviceInfo device);

    void sendXmlMessage(DeviceInfo device, Pair<byte[], UUID> xmlMessage);

}
