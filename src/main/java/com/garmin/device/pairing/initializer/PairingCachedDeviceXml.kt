/*
 * Routes a device's cached XML and UUID pair between the pairing database delegate and a
 * process-wide in-memory store, based on whether the delegate knows the device's unit ID. Known
 * devices are written to both places and read from the delegate first. Unknown devices use only
 * the store. With no delegate nothing is written and reads return an empty pair.
 */
package com.garmin.device.pairing.initializer

import com.garmin.device.filetransfer.core.agent.xml.MemoryXmlAccessor
import com.garmin.device.filetransfer.core.agent.xml.XmlMessageHandler
import com.garmin.device.filetransfer.core.util.getDeviceKey
import com.garmin.gfdi.DeviceInfo
import app.devicehost.PairingInitializer
import org.slf4j.LoggerFactory
import java.util.UUID

open class PairingCachedDeviceXml: XmlMessageHandler {
   companion object {
       val logger = LoggerFactory.getLogger("PAIR#CachedDeviceXml")
       private val xmlStore = MemoryXmlAccessor()
   }

   /**
    * lazy caches the outcome once, so if reading the delegate throws on first access, it stays
    * null for this instance's lifetime.
    */
   val _delegate by lazy {try { PairingInitializer.databaseDelegate} catch (t: Throwable) { null }}

   val delegate get() = _delegate

   override fun sendXmlMessage(
       device: DeviceInfo,
       updatedXml: Pair<ByteArray?, UUID?>
   ) {
       val deviceKnown = delegate?.isDeviceKnown(device.unitId)
       when (deviceKnown) {
           true -> {
               delegate?.sendXmlMessage(device, updatedXml)
               xmlStore.sendXmlMessage(device, updatedXml)
           }
           false -> {
               logger.debug("updateGarminDeviceXML for unpaired device ${device.getDeviceKey()}")
               xmlStore.sendXmlMessage(device, updatedXml)
           }
           null -> {
               logger.warn("updateGarminDeviceXML no delegate")
           }
       }
   }

   override fun receiveXmlMessage(device: DeviceInfo): Pair<ByteArray?, UUID?> {
       val deviceKnown = delegate?.isDeviceKnown(device.unitId)
       return when (deviceKnown) {
           true -> {
               val xml = delegate?.receiveXmlMessage(device)
               // Only a null byte part falls back to the store; an empty array from the delegate
               // is returned as is.
               if (xml?.first == null) { xmlStore.receiveXmlMessage(device) } else { xml }
           }
           false -> {
               logger.debug("getSavedGarminDeviceXML for unpaired device ${device.getDeviceKey()}")
               xmlStore.receiveXmlMessage(device)
           }
           null -> {
               logger.warn("getSavedGarminDeviceXML no delegate")
               Pair(null, null)
           }
       }
   }
}
