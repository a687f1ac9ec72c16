/*
 * Byte-array helpers for a 16-bit CRC over a range and a hex dump.
 */
package com.garmin.gfdi.util

import com.garmin.fit.CRC
import java.io.IOException

fun ByteArray.checksum(offset: Int, length: Int): Int {
  var crc = 0
  // A zero length returns 0; an out-of-range index throws.
  for (i in offset until offset + length) {
    crc = CRC.get16(crc, get(i))
  }
  return crc
}

@Throws(IOException::class)
fun ByteArray.hexString(): String {
  fun Byte.format() = "%02x".format(this)
  // For example, bytes 0x0A and 0xFF give "[0aff]".
  return joinToString(prefix = "[", separator = "", postfix = "]") { it.format() }
}
