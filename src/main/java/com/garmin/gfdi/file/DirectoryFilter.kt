package com.garmin.gfdi.file

/**
 * The raw byte is what goes to the device; 0x02 has no entry here.
 */
enum class DirectoryFilter(val rawValue: Byte) {

    /**
     * Get all files from the directory.
     */
    NO_FILTER(0x00),

    /**
     * Get only the standard files from the directory.
     */
    DEFAULT(0x01),

    /**
     * Get only the files with pending uploads from the directory.
     */
    PENDING_UPLOADS_ONLY(0x03);
}
