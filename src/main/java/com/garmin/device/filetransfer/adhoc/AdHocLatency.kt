/*
 * Lists four ad-hoc latency levels and holds one shared priority constant.
 */
package com.garmin.device.filetransfer.adhoc

enum class AdHocLatency {
    IMMEDIATE,
    DURING_ACTIVITY,
    SOON,
    STANDARD;

    companion object {
        const val MAX_DIRECT_TRANSFER_PRIORITY: Int = 0x24
    }
}
