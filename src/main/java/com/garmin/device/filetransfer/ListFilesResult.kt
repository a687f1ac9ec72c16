package com.garmin.device.filetransfer

/**
 * Container for a store read operation.
 *
 * @property files the files that were read
 * @property token the token returned with the read
 */
data class ListFilesResult(val files: List<FileInfo>, val token: Int)
