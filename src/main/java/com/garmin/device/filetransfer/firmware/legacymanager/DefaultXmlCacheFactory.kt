package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler

/**
 * Provides the pairing module's cached device xml as an [XmlMessageHandler], or null when it can't be created.
 */
internal class DefaultXmlCacheFactory: XmlAgentProvider {

    /**
     * A reflection failure or a non-XmlMessageHandler result gives null. Each call creates a new
     * instance.
     */
    override fun getXmlAgent(): XmlMessageHandler? = runCatching {
        Class.forName(PAIRING_CACHED_DEVICE_XML).newInstance() as? XmlMessageHandler
    }.getOrNull()

    companion object {
        // Created by name, as the core configuration does: the class may be missing.
        private const val PAIRING_CACHED_DEVICE_XML = "com.garmin.device.pairing.initializer.PairingCachedDeviceXml"
    }
}
