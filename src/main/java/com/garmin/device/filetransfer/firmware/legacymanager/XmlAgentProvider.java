/*
 * Hands out the XmlMessageHandler used to receive and send device XML.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler;

public interface XmlAgentProvider {
    XmlMessageHandler getXmlAgent();
}
