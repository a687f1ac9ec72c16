/*
 * Checks AppSettings against Robolectric's default shared preferences, read through
 * RxSharedPreferences and shared with a CollectionSortSettings. Each AppSettings is built over the
 * same stores, so a value written by one instance must be seen by a later one. One test covers the
 * theme preference and its observable. The other covers how the library and activities sorts
 * relate to the collection sorts.
 */
package app.settings

import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.CollectionSortSettings
import ui.collection.collectionitems.Category
import ui.collection.collectionitems.Sort
import ui.compose.util.SortPreference
import ui.settings.app.AppTheme

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val application = RuntimeEnvironment.getApplication()
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    private val preferences = RxSharedPreferences.create(sharedPreferences)
    private val collectionSortSettings = CollectionSortSettings(preferences)

    /**
     * Each call gives a new AppSettings over the same preferences, to check that a value outlives
     * the instance that wrote it.
     */
    private fun newSettings() = AppSettings(application.resources, preferences, collectionSortSettings)

    @Test
    fun theThemeStartsAtTheDefaultAndAChosenThemeIsStoredAndReadBack() {
        val settings = newSettings()
        assertEquals(AppTheme.LIGHT, settings.themePreference.get())
        // Subscribed before the write, so it should see the starting LIGHT and then DARK.
        val seen = settings.themeObservable.test()

        settings.themePreference.set(AppTheme.DARK)

        seen.assertValues(AppTheme.LIGHT, AppTheme.DARK)
        // The test expects the theme to be stored as the string "1" under the key named in
        // resources.
        assertEquals("1", sharedPreferences.getString(application.getString(R.string.settings_app_theme_preference_key), null))
        assertEquals(AppTheme.DARK, newSettings().themePreference.get())
    }

    @Test
    fun theSavedListsDefaultToTheCollectionSortsUntilASortIsChosen() {
        // Both categories are set to NAME before AppSettings is built.
        collectionSortSettings.setSort(Category.ALL, Sort.NAME)
        collectionSortSettings.setSort(Category.SAVED_TRACKS, Sort.NAME)
        val settings = newSettings()

        // With no sort chosen in AppSettings, librarySort reads Category.ALL's NAME as NameAZ.
        // activitiesSort is DateCreated even though SAVED_TRACKS is set to NAME.
        assertEquals(SortPreference.NameAZ, settings.librarySort)
        assertEquals(SortPreference.DateCreated, settings.activitiesSort)

        // Once a library sort is chosen, moving Category.ALL to DATE no longer changes it, even in
        // a new instance.
        settings.setLibrarySort(SortPreference.Distance)
        collectionSortSettings.setSort(Category.ALL, Sort.DATE)
        assertEquals(SortPreference.Distance, newSettings().librarySort)
    }
}
