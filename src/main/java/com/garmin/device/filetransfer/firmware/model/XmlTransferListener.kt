/*
 * Turns the callback-based device XML read into a coroutine result. It resumes the given
 * continuation with the XML bytes, or with a DEVICE_FAILED_TRANSFER CoreTransferException when the
 * read fails.
 */
package com.garmin.device.filetransfer.firmware.model

import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class XmlTransferListener(private val cont: Continuation<ByteArray>) :
    SyncUploadCapability.ReadXmlResultListener {

    private val atomicMetadata = AtomicReference<FileMetadata?>(null)

    private fun getMetadata(size: Long = 0): FileMetadata {
        return atomicMetadata.get() ?: FileMetadata.createGdxmlMetadata(UUID(0, 0), size)
    }

    /**
     * Exactly one of the two result callbacks may fire per instance, because a second resume of
     * the continuation throws IllegalStateException.
     */
    override fun onGarminDeviceXmlRead(xml: ByteArray?) {
        // Null and zero-length XML both count as failure, so the caller never receives empty
        // bytes.
        if (xml == null || xml.isEmpty()) {
            cont.resumeWithException(
                CoreTransferException(
                    CoreTransferFailure.DEVICE_FAILED_TRANSFER,
                    "Empty Device XML"
                )
            )
        } else {
            cont.resume(xml)
        }
    }

    override fun onGarminDeviceXmlReadFailure(error: String?) {
        // A null error string becomes the exception's message as it is, so the message may be
        // null.
        cont.resumeWithException(
            CoreTransferException(
                CoreTransferFailure.DEVICE_FAILED_TRANSFER,
                error
            )
        )
    }

    /**
     * Progress does not affect the continuation, which waits only for a result or a failure.
     */
    override fun onGarminDeviceXmlReadProgress(readBytes: Long, totalBytes: Long) {
        // no op
    }
}
