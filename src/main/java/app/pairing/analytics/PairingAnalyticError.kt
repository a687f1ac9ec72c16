/*
 * Turns a pairing failure from the pairing library into an analytics error record. The companion
 * factory maps each SetupFailureType to an error group (connecting, resetting, registering,
 * syncing or other) and a short error type string, sometimes adding explanatory text. It then
 * folds the failure code and that text into one message string, and always leaves the stack trace
 * empty.
 */
package app.pairing.analytics

import app.error.ErrorRecord
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType

/**
 * The four properties override those of ErrorRecord and are also passed to its constructor, so
 * both carry the same values.
 */
data class PairingAnalyticError(
    override val errorGroupName: String,
    override val errorType: String,
    override val errorMessage: String,
    override val errorStackTrace: String,
) : ErrorRecord(
    errorGroupName, errorType,
    errorMessage, errorStackTrace
) {

    companion object {
        fun fromPairingError(pairingError: PairingException): PairingAnalyticError {
            // The default "network" is kept only by NO_INTERNET_CONNECTION and NETWORK, the two
            // branches that never assign errorType.
            var errorType: String = "network"
            // Stays null for branches with no extra text; those show "none" in the final message.
            var errorMessage: String? = null

            // Each block sets errorType and errorMessage as side effects and yields its last line
            // as the group name; with no else branch, the when must cover every failure value.
            val errorGroupName: String = when (pairingError.failure) {
                SetupFailureType.BAD_BLUETOOTH -> {
                    errorType = "badbluetooth"
                    "com.garmin.deviceConnectingDomain"
                }
                SetupFailureType.PASSKEY_TIMEOUT -> {
                    errorType = "passkeytimeout"
                    "com.garmin.deviceConnectingDomain"
                }
                SetupFailureType.CONNECTION_TIMED_OUT -> {
                    errorType = "connectingdevicetimeout"
                    "com.garmin.deviceConnectingDomain"
                }
                SetupFailureType.CONNECTION_FAILURE -> {
                    errorType = "connectingfailure"
                    "com.garmin.deviceConnectingDomain"
                }
                SetupFailureType.RESET_FAILURE -> {
                    errorType = "resetfailure"
                    errorMessage = "Reset operation failed"
                    "com.garmin.deviceResettingDomain"
                }
                SetupFailureType.DISCONNECTION -> {
                    errorType = "disconnecteddevice"
                    errorMessage = "Device disconnected during pairing"
                    "com.garmin.deviceConnectingDomain"
                }
                SetupFailureType.DEVICE_INFO_OBJ_NULL -> {
                    errorType = "deviceinfonull"
                    errorMessage = "Device info object (created after handshake) is NULL"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.INVALID_UNIT_ID -> {
                    // INVALID_UNIT_ID, HTTP_CONFLICT_409, HTTP_INTERNAL_ERROR_500 and
                    // NULL_OR_EMPTY_DEVICE_XML_BYTES share this type and differ only by
                    // errorMessage and, for the last, group.
                    errorType = "deviceregistrationfailure"
                    errorMessage = "Invalid device unit id during registration"
                    "com.garmin.deviceRegisteringDomain"
                }
                SetupFailureType.HTTP_CONFLICT_409 -> {
                    errorType = "deviceregistrationfailure"
                    errorMessage = "HTTP_CONFLICT_409 during registration"
                    "com.garmin.deviceRegisteringDomain"
                }
                SetupFailureType.HTTP_INTERNAL_ERROR_500 -> {
                    errorType = "deviceregistrationfailure"
                    errorMessage = "HTTP_INTERNAL_ERROR_500 during registration"
                    "com.garmin.deviceRegisteringDomain"
                }
                // Keeps the registration type but is grouped under the other-pairing domain, not
                // the registering one.
                SetupFailureType.NULL_OR_EMPTY_DEVICE_XML_BYTES -> {
                    errorType = "deviceregistrationfailure"
                    errorMessage = "NULL_OR_EMPTY_DEVICE_XML_BYTES during registration"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.XML_DOWNLOAD_FAILURE -> {
                    errorType = "devicexmldownloadfailure"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.JSON_PARSING_EXCEPTION -> {
                    errorType = "jsonParsingException"
                    errorMessage = "Error parsing JSON during pairing server operations"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.SYNC_FAILURE -> {
                    errorType = "syncfailure"
                    errorMessage = "Sync failed at the end of the pairing setup"
                    "com.garmin.deviceSyncingDomain"
                }
                SetupFailureType.ABORTED -> {
                    errorType = "pairaborted"
                    errorMessage = "User aborted the pairing setup"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.OTHER_FATAL -> {
                    errorType = "otherfatal"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.NO_INTERNET_CONNECTION -> {
                    errorMessage = "No internet connection"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.NETWORK -> {
                    errorMessage = "General network error"
                    "com.garmin.devicePairingOtherDomain"
                }
                SetupFailureType.DISCOVERY_FAILURE -> {
                    errorType = "discoveryfailure"
                    errorMessage = "Failed to Discover device"
                    "com.garmin.devicePairingOtherDomain"
                }
            }

            // A non-null failureCode is shown; otherwise the failure value's string form is used,
            // so a code-less BAD_BLUETOOTH gives "Failure Code = [" plus that form plus "] - Extra
            // Info = [none]".
            val failureCode = pairingError.failureCode
            return PairingAnalyticError(
                errorGroupName = errorGroupName,
                errorType = errorType,
                errorMessage = "Failure Code = [${failureCode ?: pairingError.failure}] - Extra Info = [${errorMessage ?: "none"}]",
                errorStackTrace = ""
            )
        }
    }
}
