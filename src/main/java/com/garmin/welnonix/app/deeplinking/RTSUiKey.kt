/*
 * Identifies a UI view by composition id and version, so equal keys let RTSUiHolder find and
 * remove a view.
 */
package com.garmin.welnonix.app.deeplinking

import com.garmin.welnonix.app.datalayer.VersionData

/**
 * Key prop to identify the unique UIKey
 */
data class RTSUiKey(
    var compositionId: Int,
    var version: VersionData
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RTSUiKey

        if (compositionId != other.compositionId) return false
        if (version != other.version) return false

        return true
    }

    /**
     * The hash combines both fields with multiplier 31 and stays consistent with equals; changing
     * either var alters it.
     */
    override fun hashCode(): Int {
        var result = compositionId
        result = 31 * result + version.hashCode()
        return result
    }
}
