/*
 * Gets a device's xml description either from an optional cache agent or by reading it over the
 * upload capability. When useCachedXml is set, upload tries the agent first and falls back to a
 * device read if the agent is absent, has no entry or throws. A device read stores the blob back
 * into the agent with a UUID derived from its MD5 digest, but returns it with a null UUID. Only a
 * cached result can therefore carry a non-null UUID.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.firmware.model.XmlTransferListener
import com.garmin.gfdi.DeviceInfo
import org.slf4j.Logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

internal class DeviceXmlRetrieverImpl(
    private val xmlCacheFactory: XmlAgentProvider = DefaultXmlCacheFactory(),
) : LegacyUploader {
    override suspend fun upload(
        log: Logger,
        device: DeviceInfo,
        capability: SyncUploadCapability,
        useCachedXml: Boolean,
    ): Pair<ByteArray, UUID?> {
        log.debug("retrieving device xml, preferCache: $useCachedXml, unitId: ${device.unitId}")
        // The agent is fetched once and used by both branches, and a null agent turns off both
        // reading from and writing to the cache.
        val agent = xmlCacheFactory.getXmlAgent()
        return if (useCachedXml) {
            (try {
                // With no agent, or no cache entry, the xml is read from the device instead.
                val cached = agent?.receiveXmlMessage(device)
                cached?.first?.let { bytes -> Pair(bytes, cached?.second) }
            } catch (e: Throwable) {
                // A failure here has already been wrapped as a CoreTransferException by fetchXml,
                // and it propagates to the caller.
                fetchXml(agent, device, capability)
            }) ?: fetchXml(agent, device, capability)
        } else {
            fetchXml(agent, device, capability)
        }
    }

    private fun uuidFromMd5(value: ByteArray): UUID? {
        return try {
            // nameUUIDFromBytes hashes the digest again with MD5 to build a version 3 UUID, so
            // identical xml bytes always map to the same UUID.
            UUID.nameUUIDFromBytes(MessageDigest.getInstance("MD5").digest(value))
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    private suspend fun fetchXml(
        agent: XmlMessageHandler?,
        device: DeviceInfo,
        capability: SyncUploadCapability,
    ): Pair<ByteArray, UUID?> =
        try {
            val xmlBlob: ByteArray = suspendCoroutine { continuation ->
                capability.readGarminDeviceXml(XmlTransferListener(continuation))
            }
            agent?.sendXmlMessage(
                device,
                Pair(
                    xmlBlob,
                    uuidFromMd5(xmlBlob) ?: FALLBACK_UUID,
                ),
            )
            Pair(xmlBlob, null)
        } catch (e: Exception) {
            throw CoreTransferException(
                CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
                "failed to fetch device xml, unit ${device.unitId}",
                e,
            )
        }

    companion object {
        // Cached with the xml when no MD5-based UUID can be derived from it
        private val FALLBACK_UUID = UUID(0, 0xFFFD)
    }
}
