package com.garmin.android.music

/**
 * One attribute of the playing media for the device, in the media service's entity update layout:
 * entity id, attribute id and update flags (one byte each), then the value's bytes.
 */
class AMSEntityUpdate(
    val entityId: Byte,
    val attributeId: Byte,
    val entityUpdateFlags: Byte,
    val value: ByteArray
) {
    fun toMessage(): ByteArray = byteArrayOf(entityId, attributeId, entityUpdateFlags) + value
}
