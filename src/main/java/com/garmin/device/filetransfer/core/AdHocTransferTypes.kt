package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.adhoc.AdHocLatency

/**
 * Allow adHocLatency to determine when to send a message
 */
internal fun AdHocLatency.toTransferType() = when (this) {
    AdHocLatency.IMMEDIATE -> TransferType.IMMEDIATE_MESSAGE
    AdHocLatency.STANDARD -> TransferType.USER_INITIATED_GENERAL
    AdHocLatency.SOON, AdHocLatency.DURING_ACTIVITY -> TransferType.USER_INITIATED_HIGHEST
}
/**
 * Maps this latency to the transfer type used when the transfer is not manually initiated
 */
internal fun AdHocLatency.toAutomaticTransferType(): TransferType = when (this) {
    AdHocLatency.IMMEDIATE -> TransferType.IMMEDIATE_MESSAGE
    AdHocLatency.SOON -> TransferType.AUTOMATIC_PREFERRED
    AdHocLatency.STANDARD -> TransferType.AUTOMATIC_ALLOWED
    AdHocLatency.DURING_ACTIVITY -> TransferType.USER_INITIATED_GENERAL
}
/**
 * @param defaultTolerance To tolerate some variance in when adding tasks of this priority
 * @return the automatic type, or [defaultTolerance] (limited by [toTransferType]) if it is
 * at least the automatic type
 */
internal fun AdHocLatency.resolveTransferType(defaultTolerance: TransferType?): TransferType {
    val automaticType = toAutomaticTransferType()
    // A null tolerance, or one whose negatedOrdinal is below the automatic type's, yields the
    // automatic type. Otherwise the tolerance is used, unless its negatedOrdinal is strictly
    // greater than toTransferType's; in that case the toTransferType result is returned.
    return if (defaultTolerance != null && defaultTolerance.negatedOrdinal >= automaticType.negatedOrdinal) {
        toTransferType().takeIf {
            defaultTolerance.negatedOrdinal > it.negatedOrdinal
        } ?: defaultTolerance
    } else {
        automaticType
    }
}
