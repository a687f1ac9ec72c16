/*
 * Holds one device file's metadata and splits its identifier into a type byte and a following
 * 16-bit value.
 */
package com.garmin.gfdi.file

import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt8

class DeviceFileEntry(val dataType: Int,
                      val subType: Int,
                      val identifier: ByteArray,
                      val flags: Set<GeneralFileFlags>,
                      val fileIndex: Int,
                      val fileSize: Long,
                      val fileName: String?) {

    /**
     * Byte 0 gives the type; bytes 1 and 2 give the value.
     */
    val identifierType = identifier.readUInt8(0).toInt()
    val identifierValue = identifier.readUInt16(1)

}
