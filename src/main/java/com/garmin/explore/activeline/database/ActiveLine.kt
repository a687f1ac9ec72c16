package com.garmin.explore.activeline.database

import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * A line that is live on a device: a track or route it shows, its current recording, or the line
 * it navigates. ActiveLineDbImpl stores it (its type by a fixed number, its device by unit id).
 */
interface ActiveLine {
    val type: Type
    val device: ActiveLineDevice
    val lineUuid: UUID
    val editDate: Date
    val pointCount: Int
    val sport: Int
    val subSport: Int
    val navigationItemName: String?

    enum class Type {
        Track,
        Route,
        CurrentRecording,
        NavigationTrack,
        NavigationRoute,
        NavigationActivity,
        NavigationTrackBack,
        NavigationGoToCourse,
        NavigationGoToBearing,
        NavigationOnRoadRoute,
        NavigationCourse;

        /** Recorded or navigated right now, unlike a track or route that is only shown. */
        fun isActive(): Boolean = this != Track && this != Route

        /** A track or route from the user's library, one per device, replaced when another is shown. */
        val isUserOwned: Boolean get() = !isActive()

        /** Recorded rather than planned: a track or the activity being recorded (the map marks its points). */
        val isRecorded: Boolean get() = this == Track || this == CurrentRecording

        /** A line a device shows or navigates; the phone's own current recording is not. */
        val isDeviceLine: Boolean get() = this != CurrentRecording

        companion object {
            /** The lines a device navigates, whatever it navigates by. */
            fun navigationTypes(): List<Type> = values().filter { it.name.startsWith("Navigation") }

            /** Navigation straight towards a bearing, whose points the device sends as it moves. */
            val bearingNavigationTypes: List<Type> = listOf(NavigationGoToBearing)
        }
    }

    /** The device a line belongs to, if any. */
    sealed class ActiveLineDevice {
        object NoDevice : ActiveLineDevice()

        data class UnitDevice(val unitId: UnitId) : ActiveLineDevice()
    }

    /** Builds storable lines (ActiveLineDbImpl.Factory). */
    interface ActiveLineCallback {
        fun create(
            type: Type,
            device: ActiveLineDevice,
            lineUuid: UUID,
            editDate: Date,
            pointCount: Int,
            sport: Int,
            subSport: Int,
            navigationItemName: String?,
        ): ActiveLine
    }
}
