package pairinganalytics

import analytics.AnalyticsDevice
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.devices.DeviceInfoDTO

/**
 * Reports the outcome of a pairing: the device paired (or its device info when no device record
 * exists yet) and the failure, null on success.
 */
interface PairingAnalyticsSender {
    fun sendPairingAnalytic(device: AnalyticsDevice?, deviceInfo: DeviceInfoDTO?, e: PairingException?)
}
