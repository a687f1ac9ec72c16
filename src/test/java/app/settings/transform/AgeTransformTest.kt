/*
 * Checks that AgeTransform.getDisplayValue shows "--" for a slash-separated birth date that it
 * cannot parse. The date is given both in the view model's data values and as the buttonTitle
 * parameter.
 */
package app.settings.transform

import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgeTransformTest {

    @Test
    fun aBirthDateThatDoesNotParseShowsDashes() {
        val context = RuntimeEnvironment.getApplication()
        val viewModel = SettingsViewModel2(SettingsDataModel().apply { dataValues = linkedMapOf("birthDate" to "1990/12/31") })
        // The view model gets the application context before the transform reads from it.
        viewModel.setContext(context)
        assertEquals("--", AgeTransform(context).getDisplayValue(viewModel, mapOf("buttonTitle" to "1990/12/31")))
    }
}
