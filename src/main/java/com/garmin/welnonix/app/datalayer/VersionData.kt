package com.garmin.welnonix.app.datalayer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The versions a composition or its data values came with: the device's global settings version
 * and the composition's own version. Two screens of one composition match when both are equal.
 */
@Parcelize
data class VersionData(val globalVersion: Long, val compositionVersion: Long) : Parcelable
