package com.garmin.android.gncs.mms

/**
 * A device's request for an image of a notification: which notification and image, the largest
 * size in pixels and bytes it takes, the encoding and its quality.
 */
class GNCSMediaRequest(
    private val notificationId: Int,
    private val index: Int,
    val heightPx: Int,
    val widthPx: Int,
    val maxByteSize: Int,
    private val type: MediaType,
    val quality: Int
) {
    /** The encodings a device accepts; their names are the device protocol's. */
    enum class MediaType { PNG, JPEG }

    fun getNotificationId(): Int = notificationId

    fun getIndex(): Int = index

    fun getType(): MediaType = type

    override fun toString() =
        "GNCSMediaRequest(notificationId=$notificationId, index=$index, ${widthPx}x$heightPx px, " +
            "maxByteSize=$maxByteSize, type=$type, quality=$quality)"
}
