/*
 * Builds a SettingsViewModel2 whose data holds periodLength "5" and asks PeriodDurationTransform
 * for display text by valueId. It runs under Robolectric so the transform has the application as
 * its context.
 */
package app.settings.transform

import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A period length row reads its stored number as days, and dashes without a value. */
@RunWith(RobolectricTestRunner::class)
class DurationTransformsTest {

    @Test
    fun periodDurationShowsDaysAndDashesWithoutAValue() {
        // dataValues is the only data the transform can read here.
        val viewModel = SettingsViewModel2(SettingsDataModel().apply { dataValues = linkedMapOf("periodLength" to "5") })
        val transform = PeriodDurationTransform(RuntimeEnvironment.getApplication())
        // The valueId parameter names the key in dataValues, so "5" renders as "5 days".
        assertEquals("5 days", transform.getDisplayValue(viewModel, mapOf("valueId" to "periodLength")))
        // A key absent from dataValues gives "--" rather than an error.
        assertEquals("--", transform.getDisplayValue(viewModel, mapOf("valueId" to "missing")))
    }
}
