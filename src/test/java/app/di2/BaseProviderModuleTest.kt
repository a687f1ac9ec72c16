/*
 * Checks that BaseProviderModule.resolveIcon maps a settings item to the drawable of the
 * LabelIcons entry named by the item's transform type.
 */
package app.di2

import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.constants.LabelIcons
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseProviderModuleTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aSubclassResolvesTheIconOfItsTransformType() {
        val module = object : BaseProviderModule(RuntimeEnvironment.getApplication()) {}
        // The item nests a map under "transform"; the unchecked cast only satisfies the
        // Map<String?, String?> parameter, since generics are erased at run time.
        val item = mapOf("transform" to mapOf("type" to LabelIcons.MUSIC.iconName)) as Map<String?, String?>
        assertEquals(LabelIcons.MUSIC.drawable, module.resolveIcon(SettingsViewModel2(SettingsDataModel()), item))
    }
}
