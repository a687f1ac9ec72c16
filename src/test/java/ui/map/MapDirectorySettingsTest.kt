package ui.map

import android.content.Context
import android.net.Uri
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The external map directory and the override of the default one are kept across instances. */
@RunWith(RobolectricTestRunner::class)
class MapDirectorySettingsTest {

    private val preferences = RxSharedPreferences.create(
        RuntimeEnvironment.getApplication().getSharedPreferences("map_directory", Context.MODE_PRIVATE)
    )

    @Test
    fun directoryAndOverrideAreStored() {
        val settings = MapDirectorySettings(preferences)
        assertEquals("", settings.directory)
        assertFalse(settings.overrideDefaultMaps)

        settings.setDirectory(Uri.parse("content://maps/tree/sd"))
        settings.setOverrideDefaultMaps(true)

        val reopened = MapDirectorySettings(preferences)
        assertEquals("content://maps/tree/sd", reopened.directory)
        assertTrue(reopened.overrideDefaultMaps)
        reopened.directoryObservable.test().assertValue("content://maps/tree/sd")
    }
}
