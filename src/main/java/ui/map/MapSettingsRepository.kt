/*
 * Keeps the map screen's settings and last map view in shared preferences through
 * RxSharedPreferences. Some settings are exposed as Rx observables and consumers, others through
 * plain getters and setters. Each setting is one Preference field: its observable re-emits when
 * the stored value changes, and its consumer writes any value pushed into it. The map view is
 * saved and restored as one MapViewControllerRestorableState, with the center held in double
 * preferences that are filled from older float preferences at construction. The navigation item's
 * position and scale store Float.MAX_VALUE to mean no value, and the attribute order is stored as
 * one semicolon-joined string of enum names.
 */
package ui.map

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.toSourceName
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import ui.navigationv2.viewmodel.AttributeType
import ui.settings.EnumPreferenceAdapter
import ui.settings.doublePreference
import ui.settings.setOrDelete
import java.util.Date
import java.util.concurrent.TimeUnit

class MapSettingsRepository(rxSharedPreferences: RxSharedPreferences) {

    private val timestampLastReceivedDeviceLocationPreference: Preference<String> = rxSharedPreferences.getString("timestamp_last_receieved_device_location")
    private val timestampLastReceivedDeviceLocationObservable: Observable<String> = timestampLastReceivedDeviceLocationPreference.asObservable()
    /**
     * Values reach this preference only through this consumer, and
     * clearTimestampLastReceivedDeviceLocationCompletable removes them.
     */
    val timestampLastReceivedDeviceLocationConsumer: Consumer<in String> = timestampLastReceivedDeviceLocationPreference.asConsumer()

    private val isDataFieldsVisiblePreference: Preference<Boolean> = rxSharedPreferences.getBoolean("data_fields_visible", false)
    val isDataFieldsVisibleObservable: Observable<Boolean> = isDataFieldsVisiblePreference.asObservable()
    val isDataFieldsVisibleConsumer: Consumer<in Boolean> = isDataFieldsVisiblePreference.asConsumer()

    private val shouldRefreshMapView: Preference<Boolean> = rxSharedPreferences.getBoolean("should_refresh_map_view", false)
    val shouldRefreshMapViewObservable: Observable<Boolean> = shouldRefreshMapView.asObservable()
    val shouldRefreshMapViewConsumer: Consumer<in Boolean> = shouldRefreshMapView.asConsumer()

    private val scaleBarVisiblePreference: Preference<Boolean> = rxSharedPreferences.getBoolean("scale_bar_visible", true)
    val scaleBarVisibleObservable: Observable<Boolean> = scaleBarVisiblePreference.asObservable()
    val scaleBarVisibleConsumer: Consumer<in Boolean> = scaleBarVisiblePreference.asConsumer()

    private val showCurrentActivityOnMapPreference: Preference<Boolean> = rxSharedPreferences.getBoolean("show_current_activity_on_map", true)
    val showCurrentActivityOnMapObservable: Observable<Boolean> = showCurrentActivityOnMapPreference.asObservable()
    val showCurrentActivityOnMapConsumer: Consumer<in Boolean> = showCurrentActivityOnMapPreference.asConsumer()

    private val showMessagesOnMapPreference: Preference<Boolean> = rxSharedPreferences.getBoolean("show_messages_on_map", true)
    val showMessagesOnMapObservable: Observable<Boolean> = showMessagesOnMapPreference.asObservable()
    val showMessagesOnMapConsumer: Consumer<in Boolean> = showMessagesOnMapPreference.asConsumer()

    private val includeHuntMapDataPreference: Preference<Boolean> = rxSharedPreferences.getBoolean("include_hunt_map_data", false)
    val includeHuntMapDataObservable: Observable<Boolean> = includeHuntMapDataPreference.asObservable()

    /**
     * Two pairs of accessors read and write this same key: get/setResetZoomLevelAtStartupIfNeeded
     * and isResetZoomLevelAtStartup/applyResetZoomLevelAtStartup.
     */
    private val resetZoomLevelAtStartupPreference: Preference<Boolean> = rxSharedPreferences.getBoolean("reset_zoom_level_at_startup_if_needed", false)

    /**
     * combineLatest emits only after all four sources have emitted, and each preference observable
     * emits its current value on subscription, so a subscriber gets an immediate snapshot and then
     * a new MapSettingsVisibilities whenever any one flag changes. The source order must match the
     * lambda's parameter order, or the flags land in the wrong fields.
     */
    private val mapVisibilityStatePreference: Observable<MapSettingsVisibilities> = Observable.combineLatest(
        isDataFieldsVisiblePreference.asObservable(), scaleBarVisiblePreference.asObservable(), showCurrentActivityOnMapPreference.asObservable(), showMessagesOnMapPreference.asObservable()
    ) { dataFieldVisibility: Boolean, scaleBarVisibility: Boolean, currentActivityVisibility: Boolean, messageVisibility: Boolean ->
        MapSettingsVisibilities(
            dataFieldVisibility,
            scaleBarVisibility,
            currentActivityVisibility,
            messageVisibility)
    }

    /**
     * When nothing has been saved, getMapState returns -1 unchanged.
     */
    private val mapModePreference: Preference<Int> = rxSharedPreferences.getInteger("state_map_mode", -1)
    private val mapModeBearingDegreesPreference: Preference<Float> = rxSharedPreferences.getFloat("state_bearing_degrees", 0f)
    private val savedMapModePreference: Preference<SavedMapMode> = rxSharedPreferences.getObject(
        "state_saved_map_mode",
        DEFAULT_MAP_MODE,
        EnumPreferenceAdapter(DEFAULT_MAP_MODE, SavedMapMode.values())
    )
    private val mapScalePreference: Preference<Float> = rxSharedPreferences.getFloat("map_state_scale", 2048f)

    /**
     * These older float preferences are never written here; they are only read as a fallback when
     * the double center preferences hold NaN.
     */
    private val centerLatitudePreferenceOld = rxSharedPreferences.getFloat("map_state_center_latitude", 38.85555f)
    private val centerLongitudePreferenceOld = rxSharedPreferences.getFloat("map_state_center_longitude", -94.79902f)

    /**
     * The double preferences are the source of truth for the center, and a NaN read counts as not
     * yet set.
     */
    private val centerLatitudeDoublePreference = rxSharedPreferences
        .doublePreference("map_state_center_latitude_double", GeoMath.invalidPoint.latDegrees)

    private val centerLongitudeDoublePreference = rxSharedPreferences
        .doublePreference("map_state_center_longitude_double", GeoMath.invalidPoint.lngDegrees)

    private val centerCoordinateSystemPreference: Preference<GeoCoordinateSystem> = rxSharedPreferences.getEnum(
        "map_state_center_coordinate_system",
        DEFAULT_COORDINATE_SYSTEM,
        GeoCoordinateSystem::class.java
    )

    /**
     * Float.MAX_VALUE marks no stored value. Coordinates are narrowed to Float, so a latitude of
     * 12.3456789 reads back as about 12.345679.
     */
    private val navigationItemLatitudePreference: Preference<Float> =
        rxSharedPreferences.getFloat("navigation_item_state_latitude", Float.MAX_VALUE)
    private val navigationItemLongitudePreference: Preference<Float> =
        rxSharedPreferences.getFloat("navigation_item_state_longitude", Float.MAX_VALUE)
    private val navigationItemScalePreference: Preference<Float> =
        rxSharedPreferences.getFloat("navigation_item_state_scale", Float.MAX_VALUE)
    /**
     * The default is the names of AttributeType.primary followed by AttributeType.secondary,
     * joined with ";".
     */
    private val navigationAttributesOrderedPreference : Preference<String> =
        rxSharedPreferences.getString("navigation_attributes_ordered", DEFAULT_RESTORABLE_NAVIGATION_ATTRIBUTES)
    private val selectedMapConnectionGroupPreference: Preference<String> = rxSharedPreferences.getString("selected_map_connection_group_type")

    /**
     * Date().time is evaluated once, when this repository is constructed, so an unset timestamp
     * reads as the construction time.
     */
    private val timestampLastViewedLocation: Preference<Long> = rxSharedPreferences.getLong("timestamp_last_viewed_location", Date().time)
    private val timeoutRefreshLastViewedLocation: Preference<Long> = rxSharedPreferences.getLong("timeout_refresh_last_viewed_location", ONE_DAY_MILLIS)

    private val timeoutRefreshLastViewedLocationObservable : Observable<Long> = timeoutRefreshLastViewedLocation.asObservable()

    private val hasShownHuntMapDataWarning: Preference<Boolean> = rxSharedPreferences.getBoolean("has_shown_hunt_map_data_warning", false)
    private val preferDeviceLocationPreference: Preference<Boolean> = rxSharedPreferences.getBoolean("prefer_device_location", true)
    val preferDeviceLocationObservable: Observable<Boolean> = preferDeviceLocationPreference.asObservable()
    val preferDeviceLocationConsumer: Consumer<in Boolean> = preferDeviceLocationPreference.asConsumer()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below every preference it reads.
     */
    init {
        fillMissingCenterCoordinates()
    }

    /**
     * Only a side whose double reads NaN is copied from the float preference, so values that are
     * already stored are never overwritten and repeat calls change nothing. Example: old latitude
     * 45.5f with no double stored gives a double latitude of 45.5.
     */
    fun fillMissingCenterCoordinates() {
        // migrating center coordinates preferences from float to double
        if(centerLatitudeDoublePreference.get().isNaN()) {
            centerLatitudeDoublePreference.set(centerLatitudePreferenceOld.get().toDouble())
        }

        if(centerLongitudeDoublePreference.get().isNaN()) {
            centerLongitudeDoublePreference.set(centerLongitudePreferenceOld.get().toDouble())
        }
    }

    fun isIncludeHuntMapData(): Boolean {
        return includeHuntMapDataPreference.get()
    }

    fun setIncludeHuntMapData(value: Boolean) {
        includeHuntMapDataPreference.set(value)
    }

    fun getResetZoomLevelAtStartupIfNeeded(): Boolean {
        return resetZoomLevelAtStartupPreference.get()
    }

    fun setResetZoomLevelAtStartupIfNeeded(value: Boolean) {
        resetZoomLevelAtStartupPreference.set(value)
    }

    fun hasShownHuntMapDataWarning() : Boolean {
        return hasShownHuntMapDataWarning.get()
    }

    fun setHasShownHuntMapDataWarning(value: Boolean) {
        hasShownHuntMapDataWarning.set(value)
    }

    fun getNavigationAttributesOrdered(): List<AttributeType> {
        return try {
            // Any piece that valueOf rejects, such as an unknown name or the single empty piece
            // from splitting an empty string, throws. The whole default list is then returned,
            // never a partial one.
            navigationAttributesOrderedPreference.get().split(";").map { AttributeType.valueOf(it) }
        } catch (e: Exception) {
            AttributeType.primary + AttributeType.secondary
        }
    }

    fun setNavigationAttributesOrdered(value: List<AttributeType>) {
        navigationAttributesOrderedPreference.set(value.joinToString(separator = ";") { it.name })
    }

    fun getNavigationItemLocation(): ParcelableGeoPoint2d? {
        val latitude = getNavigationItemLatitude()
        val longitude = getNavigationItemLongitude()

        // Both coordinates must be present; if only one is stored, the result is null.
        return if (latitude != null && longitude != null)
            GeoPointConverter.toParcelable(GeoPoint2d(latitude, longitude))
        else null
    }
    
    fun getNavigationItemLatitude(): Double? {
        val preferencesValue = navigationItemLatitudePreference.get()
        // Only an exact match with the marker means unset, so 0f is still a real coordinate.
        return if (preferencesValue == Float.MAX_VALUE)
            null
        else
            preferencesValue.toDouble()
    }

    fun getNavigationItemLongitude(): Double? {
        val preferencesValue = navigationItemLongitudePreference.get()
        return if (preferencesValue == Float.MAX_VALUE)
            null
        else
            preferencesValue.toDouble()
    }

    fun getNavigationItemScale(): Float? {
        return navigationItemScalePreference.get().takeIf { it != Float.MAX_VALUE }
    }

    fun setNavigationItemLocation(latLng: ParcelableGeoPoint2d?) {
        // A null location writes the marker into both coordinates; the scale is left as it is.
        setNavigationItemLatitude(latLng?.latitude)
        setNavigationItemLongitude(latLng?.longitude)
    }

    fun setNavigationItemLatitude(latitude: Double?) {
        val preferenceValue = latitude?.toFloat() ?: Float.MAX_VALUE
        navigationItemLatitudePreference.set(preferenceValue)
    }

    fun setNavigationItemLongitude(longitude: Double?) {
        val preferenceValue = longitude?.toFloat() ?: Float.MAX_VALUE
        navigationItemLongitudePreference.set(preferenceValue)
    }

    fun setNavigationItemScale(scale: Float?) {
        val preferenceValue = scale ?: Float.MAX_VALUE
        navigationItemScalePreference.set(preferenceValue)
    }

    /**
     * After deletion the getters return null, because each preference's default is the
     * Float.MAX_VALUE marker.
     */
    fun clearNavigationItemState() {
        navigationItemScalePreference.delete()
        navigationItemLongitudePreference.delete()
        navigationItemLatitudePreference.delete()
    }

    fun saveMapState(value: MapViewControllerRestorableState) {
        // This must run before the center preferences below are overwritten. It compares the
        // stored center with the incoming one, and afterwards they would always match.
        updateTimestampIfMapMoved(value)

        mapModePreference.set(value.mapModeInt)

        mapModeBearingDegreesPreference.setOrDelete(value.mapModeBearingDegrees)

        savedMapModePreference.setOrDelete(value.savedMapMode)

        mapScalePreference.set(value.scale)

        centerLatitudeDoublePreference.set(value.centerCoordinateLatitude)
        centerLongitudeDoublePreference.set(value.centerCoordinateLongitude)

        centerCoordinateSystemPreference.set(value.coordinateSystem)
    }

    /**
     * true stores 86,400,000 ms and false stores 300,000 ms; deviceLocationObservable maps the
     * stored timeout back to this flag.
     */
    fun setRefreshTimeoutMode(value: Boolean) {
        setTimeoutRefreshLastViewedLocation(
            if (value) ONE_DAY_MILLIS else FIVE_MINUTES_MILLIS
        )
    }

    fun isResetZoomLevelAtStartup(): Boolean {
        return getResetZoomLevelAtStartupIfNeeded()
    }

    fun applyResetZoomLevelAtStartup(value: Boolean) {
        setResetZoomLevelAtStartupIfNeeded(value)
    }

    fun isMapIncludeHuntMapData(): Boolean {
        return isIncludeHuntMapData()
    }

    fun applyIncludeHuntMapData(value: Boolean) {
        setIncludeHuntMapData(value)
    }

    fun getSelectedMapConnectionGroup(): ConnectionType? {
        // isSet separates a group that was never chosen, which gives null, from a stored source
        // name.
        return if (selectedMapConnectionGroupPreference.isSet())
            MapConnection.groupTypeFor(selectedMapConnectionGroupPreference.get())
        else
            null
    }

    fun setSelectedMapConnectionGroup(group: ConnectionType?) {
        // A null group leaves the previous choice stored, so this method cannot clear it.
        if (group != null) {
            selectedMapConnectionGroupPreference.set(group.toSourceName())
        }
    }

    fun getTimestampLastViewedLocation(): Long {
        return timestampLastViewedLocation.get()
    }

    fun setTimestampLastViewedLocation(value: Long) {
        timestampLastViewedLocation.set(value)
    }

    fun getTimeoutRefreshLastViewedLocation(): Long {
        return timeoutRefreshLastViewedLocation.get()
    }

    fun setTimeoutRefreshLastViewedLocation(value: Long) {
        timeoutRefreshLastViewedLocation.set(value)
    }

    val mapVisibilityState: Observable<MapSettingsVisibilities>
        get() = mapVisibilityStatePreference

    val orderedAttributeTypes : Observable<List<AttributeType>>
        get() = navigationAttributesOrderedPreference.asObservable()
            .map {
                try {
                    it.split(";").map { AttributeType.valueOf(it) }
                } catch (e: Exception) {
                    AttributeType.primary + AttributeType.secondary
                }
            }

    /**
     * The center is read through getCenterLatitude and getCenterLongitude, so reading state can
     * also write a migrated center back.
     */
    fun getMapState(): MapViewControllerRestorableState {
        return MapViewControllerRestorableState(
            mapModeInt = mapModePreference.get(),
            mapModeBearingDegrees = mapModeBearingDegreesPreference.get(),
            savedMapMode = savedMapModePreference.get(),
            scale = mapScalePreference.get(),
            centerCoordinateLatitude = getCenterLatitude(),
            centerCoordinateLongitude = getCenterLongitude(),
            coordinateSystem = centerCoordinateSystemPreference.get()
        )
    }

    fun deviceLocationObservable(): Observable<Boolean> {
        // Emits true only when the stored timeout equals ONE_DAY_MILLIS exactly. Any other value,
        // such as 300,000 from setRefreshTimeoutMode(false), emits false.
        return timeoutRefreshLastViewedLocationObservable
            .map { it == ONE_DAY_MILLIS }
    }

    /**
     * The delete runs only on subscription. Afterwards hasShownHuntMapDataWarning() returns its
     * default, false.
     */
    fun hasShownHuntMapDataWarningCompletable(): Completable {
        return Completable.fromCallable { hasShownHuntMapDataWarning.delete() }
    }

    fun clearTimestampLastReceivedDeviceLocationCompletable(): Completable {
        return Completable.fromCallable { timestampLastReceivedDeviceLocationPreference.delete() }
    }

    fun clearNavigationAttributesOrderedCompletable(): Completable {
        return Completable.fromCallable { navigationAttributesOrderedPreference.delete() }
    }

    fun getCenterLatitude(): Double {
        // Reached only when neither fillMissingCenterCoordinates nor an earlier call has stored a
        // non-NaN double.
        if(!centerLatitudeDoublePreference.get().isNaN())
            return centerLatitudeDoublePreference.get()

        // fallback to old (lossy) preference only if new preference is not set
        val centerLatitude = centerLatitudePreferenceOld.get().toDouble()
        // Writing the fallback back means later calls return from the double preference directly.
        centerLatitudeDoublePreference.set(centerLatitude)

        return centerLatitude
    }

    fun getCenterLongitude(): Double {
        if(!centerLongitudeDoublePreference.get().isNaN())
            return centerLongitudeDoublePreference.get()

        // fallback to old (lossy) preference only if new preference is not set
        val centerLongitude = centerLongitudePreferenceOld.get().toDouble()
        centerLongitudeDoublePreference.set(centerLongitude)

        return centerLongitude
    }

    fun updateTimestampIfMapMoved(state: MapViewControllerRestorableState) {
        // The stored center is built with the stored coordinate system and compared with
        // state.center using equals. A difference sets the timestamp to the current time; equal
        // centers leave it unchanged.
        val currentCenter = GeoPoint2d(getCenterLatitude(), getCenterLongitude(), centerCoordinateSystemPreference.get())
        val incomingCenter = state.center

        if (currentCenter != incomingCenter) {
            setTimestampLastViewedLocation(Date().time)
        }
    }

    companion object {

        val DEFAULT_ZOOM_LEVEL = 8
        val DEFAULT_MAP_MODE = SavedMapMode.LOCKED_NORTH_UP
        val DEFAULT_COORDINATE_SYSTEM = GeoCoordinateSystem.WGS84

        /**
         * 86,400,000 and 300,000 ms. Changing ONE_DAY_MILLIS also changes which stored timeouts
         * deviceLocationObservable reports as true.
         */
        val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
        val FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(5)
        val DEFAULT_RESTORABLE_NAVIGATION_ATTRIBUTES =
            (AttributeType.primary + AttributeType.secondary)
                .joinToString(separator = ";") { it.name }
    }

}
