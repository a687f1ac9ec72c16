/*
 * Describes a transfer agent by returning its name as a CharSequence.
 */
package com.garmin.device.filetransfer.core.agent

internal object UploadLogTagDescriber {
    operator fun invoke(it: TransferAgent): CharSequence = it.name
}
