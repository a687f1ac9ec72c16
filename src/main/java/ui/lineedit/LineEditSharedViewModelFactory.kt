/*
 * Builds ViewModelProvider factories that create LineEditSharedViewModel instances, joining
 * per-screen arguments (whether the route is new, the line UUID and read-only mode) with
 * dependencies held by this class.
 */
package ui.lineedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.mapengine.ElevationService
import app.coordinates.DistanceFormatter
import geomath.TileSource
import ui.feedback.FeedbackTriggersRepository
import util.OnboardingPrefs
import java.util.UUID

class LineEditSharedViewModelFactory(
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val eventAnalytics: AnalyticsEventTracker,
    private val mapProjectionFactory: TileSource,
    private val lineEditUtils: LineEditUtils,
    private val distanceFormatter: DistanceFormatter,
    private val elevationLookup: ElevationService,
    private val userAlertsRepository: OnboardingPrefs,
) {
    /**
     * The three arguments are captured by the returned object and passed to every view model it
     * creates.
     */
    fun createViewModelFactory(
        isNewRoute: Boolean,
        lineUuid: UUID,
        readOnly: Boolean,
    ): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored and the result is cast unchecked to T, so this factory only
             * suits requests for LineEditSharedViewModel; the provider decides whether an existing
             * instance is reused instead of calling create.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return LineEditSharedViewModel(
                    isNewRoute,
                    lineUuid,
                    readOnly,
                    elevationLookup,
                    feedbackTriggersRepository,
                    eventAnalytics,
                    mapProjectionFactory,
                    lineEditUtils,
                    distanceFormatter,
                    userAlertsRepository,
                ) as T
            }
        }
    }
}
