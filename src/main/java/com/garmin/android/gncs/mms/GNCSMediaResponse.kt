package com.garmin.android.gncs.mms

/**
 * The answer to a [GNCSMediaRequest]: its status and, on success, the encoded image and its type.
 */
class GNCSMediaResponse(private val notificationId: Int, private val index: Int) {

    /** The statuses a device understands; their names are the device protocol's. */
    enum class Status { SUCCESS, INVALID_UID, INVALID_INDEX, UNKNOWN }

    private var status: Status? = null
    private var imageData: ByteArray? = null
    private var type: GNCSMediaRequest.MediaType = GNCSMediaRequest.MediaType.PNG

    fun getNotificationId(): Int = notificationId

    fun getIndex(): Int = index

    fun getStatus(): Status? = status

    fun setStatus(status: Status) {
        this.status = status
    }

    fun getImageData(): ByteArray? = imageData

    fun setImageData(imageData: ByteArray) {
        this.imageData = imageData
    }

    fun getType(): GNCSMediaRequest.MediaType = type

    fun setType(type: GNCSMediaRequest.MediaType) {
        this.type = type
    }

    override fun toString() =
        "GNCSMediaResponse(notificationId=$notificationId, index=$index, status=$status, type=$type, " +
            "bytes=${imageData?.size ?: 0})"
}
