/*
 * Builds a fresh repository for each call over the same named SharedPreferences file, then reads
 * or writes the raw key directly to check the stored form and how stored values are handled.
 */
package map.automatic

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The automatic-download start option is kept by name in the preferences, Wi-Fi only by default. */
@RunWith(RobolectricTestRunner::class)
class MapAutomaticDownloadSettingsRepositoryTest {

    /**
     * Robolectric gives each test a fresh application, so this file starts empty and the first
     * read returns the default.
     */
    private val preferences =
        RuntimeEnvironment.getApplication().getSharedPreferences("auto_download", Context.MODE_PRIVATE)

    private fun repository() = MapAutomaticDownloadSettingsRepository(RxSharedPreferences.create(preferences))

    @Test
    fun startOptionIsStoredByName() {
        assertEquals(MapAutomaticDownloadStartOption.WifiOnly, repository().getStartOption())

        // A new repository instance reads the value back, which shows that the choice lives in the
        // preferences and not in the repository object.
        repository().setStartOption(MapAutomaticDownloadStartOption.Never)

        assertEquals("Never", preferences.getString("map_automatic_download_start_option", null))
        repository().mapAutomaticDownloadStartOptionObservable.test()
            .assertValue(MapAutomaticDownloadStartOption.Never)
    }

    @Test
    fun unknownStoredOptionFailsTheStream() {
        // commit() writes synchronously, so the stored value is in place before the repository
        // reads it.
        preferences.edit().putString("map_automatic_download_start_option", "Sometimes").commit()

        // A stored name with no matching option ends the stream with an error rather than falling
        // back to WifiOnly.
        repository().mapAutomaticDownloadStartOptionObservable.test()
            .assertError(IllegalArgumentException::class.java)
    }
}
