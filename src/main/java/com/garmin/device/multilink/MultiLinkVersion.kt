/*
 * Holds a three-part version number ordered by major, then minor, then micro.
 */
package com.garmin.device.multilink

data class MultiLinkVersion(val major: Int, val minor: Int, val micro: Int) : Comparable<MultiLinkVersion> {

    /**
     * Fields are compared in order of significance, so 1.2.9 sorts before 1.3.0.
     */
    fun compareVersion(other: MultiLinkVersion): Int {
        if (major != other.major) return major.compareTo(other.major)
        if (minor != other.minor) return minor.compareTo(other.minor)
        return micro.compareTo(other.micro)
    }

    override fun compareTo(other: MultiLinkVersion): Int = compareVersion(other)
}
