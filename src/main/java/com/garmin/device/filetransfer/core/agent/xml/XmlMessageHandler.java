package com.garmin.device.filetransfer.core.agent.xml;

import com.garmin.gfdi.DeviceInfo;

import kotlin.Pair;

public interface XmlMessageHandler {

    /**
     * The returned pair carries a DeviceInfo alongside the received message string.
     */
    Pair<DeviceInfo, String> receiveXmlMessage(DeviceInfo device);

    void sendXmlMessage(DeviceInfo device, Pair<String, String> xmlMessage);

}
