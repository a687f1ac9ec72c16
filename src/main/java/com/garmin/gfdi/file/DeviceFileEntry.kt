package com.garmin.gfdi.file

import com.garmin.util.io.ByteArrayUInts

class DeviceFileEntry(val dataType: Int,
                      val subType: Int,
                      val identifier: ByteArray,
                      val flags: Set<GeneralFileFlags>,
                      val fileIndex: Int,
                      val fileSize: Long,
                      val fileName: String?) {

    /**
     * The identifier needs at least three bytes: byte 0 is read as the type and bytes 1-2 as the
     * value, at construction.
     */
    val identifierType = ByteArrayUInts.readUInt8(identifier, 0).toInt()
    val identifierValue = ByteArrayUInts.readUInt16(identifier, 1)

}
