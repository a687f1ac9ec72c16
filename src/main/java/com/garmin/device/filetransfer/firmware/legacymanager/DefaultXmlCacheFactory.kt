package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.pairing.initializer.PairingCachedDeviceXml

/**
 * Provides the pairing module's cached device xml as an [XmlMessageHandler], or null when it can't be created.
 */
internal class DefaultXmlCacheFactory: XmlAgentProvider {

    /**
     * A reflection failure or a non-XmlMessageHandler result gives null. Each call creates a new
     * instance.
     */
    override fun getXmlAgent(): XmlMessageHandler? = runCatching {
        PairingCachedDeviceXml::class.java.newInstance() as? XmlMessageHandler
    }.getOrNull()

    companion object
}
