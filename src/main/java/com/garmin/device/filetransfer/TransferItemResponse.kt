/*
 * Holds a transfer's handle and transport, with an offset and window bits that may be absent.
 */
package com.garmin.device.filetransfer

data class TransferItemResponse(
    val transferHandle: Int,
    val transport: Int,
    val offset: Long?,
    val windowBits: Int?
){
    override fun toString(): String {
        return "TransferItemResponse(transferHandle=$transferHandle, transport=$transport, offset=$offset, windowBits=$windowBits)"
    }
}
