/*
 * Pairs one live-track setting type with an optional wrapped value.
 */
package app.model

import com.garmin.explore.devicedefs.smart.LiveTrackSettingType

data class InReachTrackingSetting(val key: LiveTrackSettingType, val value: ValueWrapper?)
