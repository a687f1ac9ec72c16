/*
 * Keeps line display settings in shared preferences and exposes them through ImportProgressSink.
 * The three booleans default to true, the speed indicator to -1 and tracks on map to 120; each
 * preference backs a delegated property, so the setters write straight to storage. stream combines
 * all five preferences into one LineDisplaySettings whenever any of them changes, and getStateFlow
 * turns that into a coroutine Flow.
 */
package ui.settings.lines

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.LineDisplaySettings
import io.reactivex.BackpressureStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import ui.settings.asProperty

class LineDisplaySettingsRepositoryImpl(
    resources: Resources,
    private val rxSharedPreferences: RxSharedPreferences
) : ImportProgressSink {

    private val showNamesPreference = rxSharedPreferences.getBoolean(
        resources.getString(R.string.settings_line_display_show_names_preference_key), true
    )
    private var showNames by showNamesPreference.asProperty()

    private val showDistancesPreference = rxSharedPreferences.getBoolean(
        resources.getString(R.string.settings_line_display_show_distances_preference_key), true
    )
    private var showDistances by showDistancesPreference.asProperty()

    private val showStatusPreference = rxSharedPreferences.getBoolean(
        resources.getString(R.string.settings_line_display_show_status_preference_key), true
    )
    private var showStatus by showStatusPreference.asProperty()

    private val speedIndicatorPreference = rxSharedPreferences.getInteger(
        resources.getString(R.string.settings_line_display_speed_indicator_preference_key), -1
    )
    private var speedIndicator by speedIndicatorPreference.asProperty()

    private val tracksOnMapPreference = rxSharedPreferences.getInteger(
        resources.getString(R.string.settings_line_display_tracks_on_map_preference_key), 120
    )
    private var tracksOnMap by tracksOnMapPreference.asProperty()

    override fun setEnabled(enabled: Boolean) {
        showStatus = enabled
    }

    override fun setVisible(visible: Boolean) {
        showDistances = visible
    }

    /**
     * Goes through a Flowable with DROP, so items the collector is not ready for are discarded
     * rather than buffered.
     */
    override fun getStateFlow(): Flow<LineDisplaySettings> {
        return stream()
            .toFlowable(BackpressureStrategy.DROP)
            .asFlow()
    }

    override fun setProgress(progress: Int) {
        speedIndicator = progress
    }

    override fun getProgress(): Int {
        // Returns the stored tracks-on-map count, 120 when it was never set.
        return tracksOnMap
    }

    override fun getErrorFlow(): Observable<Int> {
        // Emits the current tracks-on-map value on subscription and then each change.
        return tracksOnMapPreference.asObservable()
    }

    override fun setCount(count: Int) {
        tracksOnMap = count
    }

    override fun setRunning(running: Boolean) {
        showNames = running
    }

    override fun stream(): Observable<LineDisplaySettings> {
        // combineLatest emits only after every source has emitted; rx preferences start with their
        // current value, so a first item arrives on subscription. The lambda passes speedIndicator
        // before tracksOnMap to the constructor, unlike the order of the sources.
        return Observable.combineLatest(
            showNamesPreference.asObservable(),
            showDistancesPreference.asObservable(),
            showStatusPreference.asObservable(),
            tracksOnMapPreference.asObservable(),
            speedIndicatorPreference.asObservable()
        ) { showNames: Boolean, showDistances: Boolean, showStatus: Boolean, tracksOnMap: Int, speedIndicator: Int ->
            LineDisplaySettings(showNames, showDistances, showStatus, speedIndicator, tracksOnMap)
        }
    }

    companion object {
        val tracksOnMapOptions = setOf(5, 10, 30, 60, 120)

        /**
         * -1, also the preference default, means no speed threshold, as read by
         * getSpeedThresholdPreferenceRx.
         */
        val speedIndicatorOptions = setOf(5, 10, 15, -1)
    }
}
