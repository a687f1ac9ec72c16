/*
 * Lets callers set default file read options; compression is on unless turned off.
 */
package com.garmin.android.gfdi.filetransfer

interface FileManagerCapability {
    data class FileReadOptions(val useCompression: Boolean = true)

    fun setDefaultFileReadOptions(options: FileReadOptions)
}
