/*
 * Checks that toActivityType folds specific Activity values into broader ActivityType groups, and
 * that an unmatched value such as golf falls into OTHER.
 */
package ui.compose.util

import com.garmin.explore.assets.Activity
import org.junit.Assert.assertEquals
import org.junit.Test

class ActivityMappingTest {

    @Test
    fun activitiesCollapseToTheirSummaryType() {
        assertEquals(ActivityType.BIKE, Activity.CYCLING_INDOOR.toActivityType())
        assertEquals(ActivityType.HUNT, Activity.HUNTING_WITH_DOGS.toActivityType())
        assertEquals(ActivityType.OTHER, Activity.GOLF.toActivityType())
    }
}
