/*
 * Decodes file flag bits into flag sets, one distinct bit per flag.
 */
package com.garmin.gfdi.file

enum class GeneralFileFlags(val rawValue: Int) {

    READ(0x80),
    WRITE(0x40),
    ERASE(0x20),
    ARCHIVE(0x10),
    APPEND(0x08),
    CRYPTO(0x04);

    companion object {
        /**
         * For example, 0xC0 yields READ and WRITE, kept in declaration order.
         */
        fun fromBitmask(mask: Int): Set<GeneralFileFlags> = values().filterTo(linkedSetOf()) {
            (it.rawValue and mask) != 0
        }
    }
}
