/*
 * Ranks an agent's transfers and maps each priority one-to-one onto a transfer type. The when
 * expression covers every constant, so adding a constant requires a new branch.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferType

/**
 * Priority of an agent's transfers, mapped to a [TransferType].
 */
enum class TransferPriority {
    PREFERRED,

    STANDARD,

    ALLOWED,

    SILENT;

    fun toTransferType(): TransferType = when (this) {
        PREFERRED -> TransferType.AUTOMATIC_PREFERRED
        STANDARD -> TransferType.AUTOMATIC_STANDARD
        ALLOWED -> TransferType.AUTOMATIC_ALLOWED
        SILENT -> TransferType.UTILITY_SILENT
    }
}
