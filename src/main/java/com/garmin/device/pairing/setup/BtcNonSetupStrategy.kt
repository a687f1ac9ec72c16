/*
 * Finishes a reconnect of a device with no setup step. After the handshake it marks the MAC
 * through DeviceMacRegistry.markUnpaired, applies the product's permission options and saves the
 * device. It then compares the firmware with the cached XML and, when the firmware is newer,
 * starts an asynchronous XML download whose result is saved and passed to the firmware check. The
 * handshake is completed right away, without waiting for that download.
 */
package com.garmin.device.pairing.setup

import android.content.Context
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.operations.ConfigPermissionsTask
import com.garmin.device.pairing.setup.operations.DeviceXmlReader
import pairing.ble.FirmwareVersionChecker
import app.handshake.HandshakeDelegate
import app.devicehost.PairingInitializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.pairing.AbstractPairingStrategy
import app.pairing.DeviceMacRegistry

class BtcNonSetupStrategy : AbstractPairingStrategy("BtcNonSetupStrategy") {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("PAIR#BtcNonSetupStrategy")
    }

    override fun initialize(handshakeOptions: HandshakeOptions, delegate: HandshakeDelegate?) {
        // nothing to set up
    }

    override fun handleHandshakeCompleted(context: Context, device: DeviceInfoDTO) {
        DeviceMacRegistry.markUnpaired(device.macAddress)

        // Connection type 2 gets the BTC log label; every other value is logged as a dual-pairing
        // BLE reconnect.
        if (device.connectionType == 2) {
                logger.info("***** BTC RECONNECT START ***** ${device.macAddress}")
        } else {
                logger.info("***** DUAL PAIRING BLE RECONNECT START ***** ${device.macAddress}")
        }

        applyHandshakeOptions(device)
        saveDeviceToLocalDb(device)

        // firmware update check
        val cachedDeviceXml = PairingInitializer.databaseDelegate.receiveXmlMessage(device)

        // The comparison uses the byte part of the XML already cached by the database delegate,
        // which may be null, before any new download.
        val firmwareVersionIsNewer = FirmwareVersionChecker.isNewerThanCachedXml(device, cachedDeviceXml.first)
        if (firmwareVersionIsNewer) {
            logger.debug("Device firmware version is greater than the cached XML firmware version... requesting device XML download.")
            readGarminDeviceXml(device)
        }
        // Completes without waiting for the XML request started above; its listener runs later on
        // its own.
        completeHandshakeWithOptions(device,true)
        logReconnectComplete(device)
    }

    fun logReconnectComplete(device: DeviceInfoDTO) {
        if (device.connectionType == 2) {
                logger.info("***** BTC RECONNECT COMPLETE ***** ${device.macAddress}")
        } else {
                logger.info("***** DUAL PAIRING BLE RECONNECT COMPLETE ***** ${device.macAddress}")
        }
    }

    /**
     * The listener forwards only the byte part of the returned pair to onGarminDeviceXmlRead and
     * drops the second element; progress reports just go to the interface's default.
     */
    fun readGarminDeviceXml(dto: DeviceInfoDTO) {
        logger.debug("readGarminDeviceXml(${dto.macAddress})")
        PairingInitializer.gdiAdapter.requestDeviceInfo(dto.macAddress, object : DeviceXmlReader.XmlReadListener {
            override fun onProgress(bytesDone: Long, bytesTotal: Long) {
                super.onProgress(bytesDone, bytesTotal)
            }

            override fun onGarminDeviceXmlRead(
                xml: Pair<ByteArray?, Any?>?,
                error: String?
            ) {
                this@BtcNonSetupStrategy.onGarminDeviceXmlRead(dto, xml?.first, error)
            }
        })
    }

    /**
     * Runs from the listener callback after readGarminDeviceXml. A null or empty payload only logs
     * the error text and leaves the saved XML untouched.
     */
    private fun onGarminDeviceXmlRead(dto: DeviceInfoDTO, xmlData: ByteArray?, errorMessage: String?) {
        // check if device xml file has successfully been obtained
        if (xmlData != null && xmlData.isNotEmpty()) {
            logger.info("onGarminDeviceXmlRead(${dto.unitId}-${dto.macAddress})")

            // save xml
            saveGarminDeviceXml(dto, xmlData)

            // check firmware update after xml has been updated
            checkForFirmwareUpdate(dto, xmlData)
        } else {
            logger.error("onGarminDeviceXmlRead(${dto.unitId}-${dto.macAddress}) failure: $errorMessage")
        }
    }

    fun saveGarminDeviceXml(dto: DeviceInfoDTO, xmlData: ByteArray) {
        logger.debug("saveGarminDeviceXml")
        // Hands the bytes to the same database delegate that handleHandshakeCompleted reads cached
        // XML from.
        PairingInitializer.databaseDelegate.sendUpdatedXml(dto, xmlData)
    }

    fun checkForFirmwareUpdate(dto: DeviceInfoDTO, xmlData: ByteArray) {
        if (xmlData.isEmpty()) {
            logger.error("checkForFirmwareUpdate: missing required device information (${dto.unitId}), aborting")
            return
        }

        logger.debug("checkForFirmwareUpdate(${dto.unitId})")
        dto.unitId
        // always fails with a NullPointerException
        throw NullPointerException()
    }

    fun applyHandshakeOptions(dto: DeviceInfoDTO?) {
        // A null DTO or a missing product number becomes 0. Only a positive product number, for
        // example 1234 passed as "1234", triggers the option lookup and permission configuration.
        val productNumber = dto?.productNumber ?: 0
        if (dto != null && productNumber > 0) {
            // get handshake options for the product
            val opts = PairingInitializer.dataCallback.getHandshakeOptions(productNumber.toString(), false)
            val task = ConfigPermissionsTask(dto, opts)
            task.configure()
        }
    }

}
