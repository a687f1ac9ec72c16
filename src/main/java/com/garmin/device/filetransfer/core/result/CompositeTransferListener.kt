/*
 * Fans each transfer result out to a collection of child listeners, ignoring any exception a child
 * throws, and resumes optional start and end continuations along the way. A non-complete event
 * marks the transfer started and resumes the start continuation with whether it is STARTED. A
 * complete event resumes the end continuation with the details.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.util.tryResume
import kotlin.coroutines.Continuation

open class CompositeTransferListener(
    private val listeners: Collection<TransferResultListener>,
    private var startCallback: Continuation<Boolean?>? = null,
    private val endCallback: Continuation<FileTransfer?>? = null) : TransferResultListener {

    private var started = false

    override fun onSuccess(details: FileTransfer) {

        if (!details.event.isComplete) {
            started = true
            startCallback?.tryResume(details.event == FileTransferEvent.STARTED)
        }

        if (details.event.isComplete) {
            // A transfer that completes with no earlier event still resumes its start continuation
            // with true.
            if(!started){
                startCallback?.tryResume(true)

                // Only direct children that are themselves composites get their start continuation
                // resumed here, one level deep.
                listeners.filterIsInstance<CompositeTransferListener>().forEach{
                     it.startCallback?.tryResume(true)
                }
            }

            endCallback?.tryResume(details)
        }

        for (listener in listeners) {
            try {
                listener.onSuccess(details)
            } catch (ignore: Exception) {
            }
        }
    }



    override fun onFailure(progress: FileTransferProgress) {
        for (listener in listeners) {
            try {
                listener.onFailure(progress)
            } catch (ignore: Exception) {
            }
        }
    }

    companion object
}
