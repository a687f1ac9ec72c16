/*
 * Exposes the app's unit choices as rx-preferences entries backed by shared preferences, each
 * keyed by a string resource and defaulted from the device locale or a fixed companion constant.
 * Each preference is also turned into an Observable, and two combineLatest streams merge them into
 * UnitSettings and WeatherUnitSettings snapshots. Wind speed differs from the rest: its default
 * comes from the distance system, and the weather stream follows the distance system until a wind
 * speed has been stored. All wiring happens in init, so the order of assignments there matters.
 */
package app.settings2

import android.content.res.Resources

import com.garmin.android.apps.explore.R

import java.util.Locale

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.f2prateek.rx.preferences2.Preference

import io.reactivex.Observable

import ui.settings.EnumPreferenceAdapter

import ui.settings.units.BearingReference
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.UnitSettings
import ui.settings.units.WindSpeed

class UnitPreferences(resources: Resources, private val rxSharedPreferences: RxSharedPreferences) {
    /**
     * Read from Locale.getDefault() once at construction, so a later locale change alters neither
     * these nor the defaults already passed to the preferences.
     */
    val defaultDistanceSystem: DistanceSystem
    val defaultTemperature: Temperature
    val measuresPreference: Preference<DistanceSystem>
    val measuresObservable: Observable<DistanceSystem>
    val bearingPreference: Preference<BearingReference>
    val bearingObservable: Observable<BearingReference>
    /**
     * Kept private; outside code reads the coordinate format and datum through the getters or the
     * streams.
     */
    private val coordinateFormatPreference: Preference<CoordinateFormat>
    val coordinateFormatObservable: Observable<CoordinateFormat>
    private val datumPreference: Preference<Datum>
    val datumObservable: Observable<Datum>

    val coordinateFormat: CoordinateFormat
        get() = coordinateFormatPreference.get()

    val datum: Datum
        get() = datumPreference.get()

    val distanceSystem: DistanceSystem
        get() = measuresPreference.get()

    val temperature: Temperature
        get() = temperaturePreference.get()

    val unitSettingsObservable: Observable<UnitSettings>
    val temperaturePreference: Preference<Temperature>
    private val temperatureObservable: Observable<Temperature>
    val windSpeedPreference: Preference<WindSpeed>
    private val windSpeedObservable: Observable<WindSpeed>
    val weatherUnitSettingsObservable: Observable<WeatherUnitSettings>

    /**
     * Derived from the stored distance system rather than read from windSpeedPreference; for
     * example, a stored METRIC gives KILOMETERS_PER_HOUR.
     */
    val windSpeed: WindSpeed
        get() = UnitConversions.windSpeedFor(measuresPreference.get())

    init {
        defaultDistanceSystem = UnitConversions.distanceSystemFor(Locale.getDefault())
        defaultTemperature = UnitConversions.temperatureFor(Locale.getDefault())

        measuresPreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_unit_system_measures_key),
            defaultDistanceSystem,
            EnumPreferenceAdapter(defaultDistanceSystem, DistanceSystem.values())
        )
        measuresObservable = measuresPreference.asObservable()

        bearingPreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_bearing_reference_key),
            defaultBearingReference,
            EnumPreferenceAdapter(defaultBearingReference, BearingReference.values())
        )
        bearingObservable = bearingPreference.asObservable()

        coordinateFormatPreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_coordinate_format_key),
            defaultCoordinateFormat,
            EnumPreferenceAdapter(defaultCoordinateFormat, CoordinateFormat.values())
        )
        coordinateFormatObservable = coordinateFormatPreference.asObservable()

        datumPreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_units_coordinate_datum_key),
            defaultDatum,
            EnumPreferenceAdapter(defaultDatum, Datum.values())
        )
        datumObservable = datumPreference.asObservable()

        // combineLatest emits nothing until each of the four streams has emitted once, then emits
        // a fresh UnitSettings whenever any one of them changes.
        unitSettingsObservable = Observable.combineLatest(
            bearingObservable,
            coordinateFormatObservable,
            datumObservable,
            measuresObservable
        ) { bearingReference, coordFormat, datum, distanceSystem ->
            createUnitSettings(
                bearingReference,
                coordFormat,
                datum,
                distanceSystem
            )
        }

        temperaturePreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_weather_temperature_units_key),
            defaultTemperature,
            EnumPreferenceAdapter(defaultTemperature, Temperature.values())
        )
        temperatureObservable = temperaturePreference.asObservable()

        // Reads measuresPreference through the windSpeed getter, so this must stay after
        // measuresPreference is assigned; the default reflects the stored distance system at
        // construction, or the locale default if none is stored, e.g. a stored US gives
        // MILES_PER_HOUR.
        val defaultWindSpeed = windSpeed
        windSpeedPreference = rxSharedPreferences.getObject(
            resources.getString(R.string.settings_weather_wind_speed_units_key),
            defaultWindSpeed,
            EnumPreferenceAdapter(defaultWindSpeed, WindSpeed.values())
        )
        windSpeedObservable = windSpeedPreference.asObservable()

        // measuresObservable also feeds this stream, so changing the distance system updates the
        // weather settings; the lambda passes this so createWeatherUnitSettings can check whether
        // a wind speed has been stored.
        weatherUnitSettingsObservable = Observable.combineLatest(
            temperatureObservable,
            measuresObservable,
            windSpeedObservable
        ) { temperature, distanceSystem, currentWindSpeed ->
            createWeatherUnitSettings(this, temperature, distanceSystem, currentWindSpeed)
        }
    }

    companion object {
        @JvmField
        val defaultBearingReference = BearingReference.TRUE_NORTH

        @JvmField
        val defaultCoordinateFormat = CoordinateFormat.DEGREES

        @JvmField
        val defaultDatum = Datum.WGS84

        /**
         * Uses DistanceSystem.US regardless of locale, unlike defaultDistanceSystem, and is one
         * shared instance that getDefaultSettings returns each time.
         */
        @JvmField
        val defaultUnitSettings = UnitSettings(
            defaultBearingReference,
            defaultCoordinateFormat,
            defaultDatum,
            DistanceSystem.US
        )

        @JvmStatic
        fun getDefaultSettings(): UnitSettings = defaultUnitSettings

        /**
         * Serves as the combiner for unitSettingsObservable, keeping the argument order of the
         * combined streams.
         */
        fun createUnitSettings(
            bearingReference: BearingReference,
            coordinateFormat: CoordinateFormat,
            datum: Datum,
            distanceSystem: DistanceSystem
        ): UnitSettings = UnitSettings(
            bearingReference,
            coordinateFormat,
            datum,
            distanceSystem
        )

        fun createWeatherUnitSettings(
            unitPreferences: UnitPreferences,
            temperature: Temperature,
            distanceSystem: DistanceSystem,
            windSpeed: WindSpeed
        ): WeatherUnitSettings {
            // Without a stored wind speed choice, follow the distance system.
            val selectedWindSpeed = if (unitPreferences.windSpeedPreference.isSet()) {
                // Once a wind speed is stored, it is kept even when the distance system changes.
                windSpeed
            } else {
                // Recomputed on each emission, so switching from US to METRIC with no stored wind
                // speed turns MILES_PER_HOUR into KILOMETERS_PER_HOUR.
                UnitConversions.windSpeedFor(distanceSystem)
            }
            return WeatherUnitSettings(temperature, distanceSystem, selectedWindSpeed)
        }
    }
}
