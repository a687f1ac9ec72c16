/*
 * Pairs an optional version number with an optional download URL.
 */
package com.garmin.welnonix.networkwrapper.networking

data class GSUPStringMetaData(
    val version: Float?,
    val downloadUrl: String?
)
