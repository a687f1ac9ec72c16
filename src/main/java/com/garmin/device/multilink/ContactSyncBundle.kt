package com.garmin.device.multilink

/**
 * A registered Multi-Link service: its id, whether it runs over the reliable layer, the extra
 * value of the register response, and the handle the device gave it.
 */
data class ContactSyncBundle(
    val serviceId: Int,
    val isReliable: Boolean,
    val extra: Int,
    val handle: Int,
)
