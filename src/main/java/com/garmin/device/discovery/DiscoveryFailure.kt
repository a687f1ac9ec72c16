package com.garmin.device.discovery

/**
 * The types of DiscoveryFailures that can be generated.
 *
 * The first four entries map the OS scan failure codes 1 to 4.
 */
enum class DiscoveryFailure(val osErrorCode: Int? = null, private val isPreReq: Boolean = false) {

    /* Map OS Error Codes */
    SCAN_FAILED_ALREADY_STARTED(1),
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(2),
    SCAN_FAILED_INTERNAL_ERROR(3),
    SCAN_FAILED_FEATURE_UNSUPPORTED(4),
    /**
     * Has no osErrorCode, so fromOsErrorCode returns it only as the fallback.
     */
    SCAN_FAILED_UNKNOWN_OS_CODE,

    /* Pre-reqs */
    DISCOVERY_PRE_REQS_NOT_MET_BT(isPreReq = true),
    DISCOVERY_PRE_REQS_NOT_MET_LOCATION(isPreReq = true),
    DISCOVERY_TIMEOUT
    ;

    companion object {
        /**
         * Linear search over the entries. For example, 4 maps to SCAN_FAILED_FEATURE_UNSUPPORTED,
         * and any unmapped code such as 5 maps to SCAN_FAILED_UNKNOWN_OS_CODE.
         */
        fun fromOsErrorCode(code: Int): DiscoveryFailure {
            for (value in DiscoveryFailure.values()) {
                val osCode = value.osErrorCode

                if ( osCode != null && osCode == code ) {
                    return value;
                }
            }

            return DiscoveryFailure.SCAN_FAILED_UNKNOWN_OS_CODE
        }
    }
}
