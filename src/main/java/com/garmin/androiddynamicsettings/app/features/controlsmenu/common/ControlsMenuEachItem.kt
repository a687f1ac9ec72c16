/*
 * Defines the fixed catalogue of controls-menu entries, pairing a string id with a string resource
 * for the label and a drawable resource for the icon. Callers turn an id string back into an entry
 * through findById. findById compares against the id field rather than the constant name, so the
 * two can differ.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R.drawable as DrawableIds
import com.garmin.android.apps.explore.R.string as StringIds

/**
 * The id is the key findById matches on. It equals the constant name for every entry except the
 * three PAYMENT_ entries, whose ids drop that prefix.
 */
enum class ControlsMenuEachItem(
    val id: String,
    @StringRes val displayStringResourceId: Int,
    @DrawableRes val drawableResourceId: Int
) {
    AIRPLANE_MODE(
        "AIRPLANE_MODE",
        StringIds.airplane_mode,
        DrawableIds.ic_airplane_mode
    ),
    ALARMS(
        "ALARMS",
        StringIds.alarms,
        DrawableIds.ic_alarms
    ),
    ALTIMETER(
        "ALTIMETER",
        StringIds.altimeter,
        DrawableIds.ic_altimeter
    ),
    /**
     * Unlike every other entry, AVAILABLE passes 0 instead of a drawable reference, so it has no
     * drawable resource of its own to load.
     */
    AVAILABLE(
        "AVAILABLE",
        StringIds.available,
        0
    ),
    BAROMETER(
        "BAROMETER",
        StringIds.barometer,
        DrawableIds.ic_barometer
    ),
    BATTERY_SAVER(
        "BATTERY_SAVER",
        StringIds.battery_saver,
        DrawableIds.ic_battery_saver
    ),
    BLUETOOTH(
        "BLUETOOTH",
        StringIds.bluetooth,
        DrawableIds.ic_bluetooth
    ),
    BRIGHTNESS(
        "BRIGHTNESS",
        StringIds.brightness,
        DrawableIds.ic_brightness
    ),
    BROADCAST_HR(
        "BROADCAST_HR",
        StringIds.broadcast_hr,
        DrawableIds.ic_broadcast_hr
    ),
    COMPASS(
        "COMPASS",
        StringIds.compass,
        DrawableIds.ic_compass
    ),
    DO_NOT_DISTURB(
        "DO_NOT_DISTURB",
        StringIds.do_not_disturb,
        DrawableIds.ic_do_not_disturb
    ),
    FIND_MY_PHONE(
        "FIND_MY_PHONE",
        StringIds.find_my_phone,
        DrawableIds.ic_find_my_phone
    ),
    FLASHLIGHT(
        "FLASHLIGHT",
        StringIds.flashlight,
        DrawableIds.ic_flashlight
    ),
    INVALID(
        "INVALID",
        StringIds.invalid,
        DrawableIds.ic_invalid
    ),
    INREACH(
        "INREACH",
        StringIds.inreach,
        DrawableIds.ic_inreach
    ),
    LOCK_DEVICE(
        "LOCK_DEVICE",
        StringIds.lock_device,
        DrawableIds.ic_lock_device
    ),
    LTE(
        "LTE",
        StringIds.lte,
        DrawableIds.ic_lte
    ),
    MUSIC_CONTROLS(
        "MUSIC_CONTROLS",
        StringIds.music_controls,
        DrawableIds.ic_music_controls
    ),
    /**
     * The id here is "ALIPAY", not "PAYMENT_ALIPAY", so findById("PAYMENT_ALIPAY") returns null.
     * The same holds for the EASYCARD and IPASS entries below.
     */
    PAYMENT_ALIPAY(
        "ALIPAY",
        StringIds.alipay,
        DrawableIds.ic_alipay
    ),
    PAYMENT_EASYCARD(
        "EASYCARD",
        StringIds.easycard,
        DrawableIds.ic_easycard
    ),
    PAYMENT_IPASS(
        "IPASS",
        StringIds.ipass,
        DrawableIds.ic_ipass
    ),
    PAYMENTS(
        "PAYMENTS",
        StringIds.payments,
        DrawableIds.ic_payments
    ),
    POWER_OFF(
        "POWER_OFF",
        StringIds.power_off,
        DrawableIds.ic_power_off
    ),
    SAVE_LOCATION(
        "SAVE_LOCATION",
        StringIds.save_location,
        DrawableIds.ic_save_location
    ),
    SET_TIME(
        "SET_TIME",
        StringIds.set_time,
        DrawableIds.ic_set_time
    ),
    SOS(
        "SOS",
        StringIds.sos,
        DrawableIds.ic_sos
    ),
    STOPWATCH(
        "STOPWATCH",
        StringIds.stopwatch,
        DrawableIds.ic_stopwatch
    ),
    SUNRISE_SUNSET(
        "SUNRISE_SUNSET",
        StringIds.sunrise_sunset,
        DrawableIds.ic_sunrise_sunset
    ),
    SYNC(
        "SYNC",
        StringIds.sync,
        DrawableIds.ic_sync
    ),
    TIMER(
        "TIMER",
        StringIds.timer,
        DrawableIds.ic_timer
    ),
    TIME_ZONES(
        "TIME_ZONES",
        StringIds.time_zones,
        DrawableIds.ic_time_zones
    ),
    VIRB(
        "VIRB",
        StringIds.virb,
        DrawableIds.ic_virb
    ),
    WIFI(
        "WIFI",
        StringIds.wifi,
        DrawableIds.ic_wifi
    );

    companion object {
        /**
         * Will find the [ControlsMenuEachItem] that has the same id as the given [id] or null
         * If the [id] could not be matched
         */
        fun findById(id: String?): ControlsMenuEachItem? {
            // Scans values() in declaration order with an exact, case-sensitive compare and
            // returns on the first hit. All ids are distinct, so at most one entry can match. A
            // null id never matches because no entry has a null id, so it falls through to null.
            // "wifi" also falls through, since it differs in case from "WIFI".
            values().forEach {
                if (it.id == id) {
                    return it
                }
            }

            return null
        }
    }
}
