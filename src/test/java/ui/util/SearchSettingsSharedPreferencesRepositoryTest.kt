/*
 * Robolectric tests of the search-settings repository over a real private SharedPreferences file.
 * One test checks the map search history's order, de-duplication, five-term cap and clearing; the
 * other checks the saved tab type and its fallback for a stored name that matches no tab.
 */
package ui.util

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.onlinefind.TabType

@RunWith(RobolectricTestRunner::class)
class SearchSettingsSharedPreferencesRepositoryTest {

    private val preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences("search_settings", Context.MODE_PRIVATE)
    private val repository = SearchSettingsSharedPreferencesRepository(RxSharedPreferences.create(preferences))

    @Test
    fun searchTermsAreStoredOldestFirstWithoutRepeatsAndAtMostFive() = runBlocking {
        // Traced: "b" repeats "B" ignoring case, so the earlier "B" goes and "b" is appended,
        // leaving a, c, d, e, f, b; the five-term cap then drops the oldest, "a".
        listOf("a", "B", "c", "d", "e", "f", "b").forEach { repository.addNewMapSearchValue(it) }
        // The library history is kept apart, so none of the map terms may show up in it.
        repository.addNewLibrarySearchValue("lake")

        assertEquals(listOf("c", "d", "e", "f", "b"), repository.getMapSearchedTermsSingle().blockingGet())
        assertEquals(listOf("lake"), repository.getLibrarySearchedTerms())

        repository.clearAll().blockingAwait()
        assertEquals(emptyList<String>(), repository.getMapSearchedTermsSingle().blockingGet())
    }

    @Test
    fun savedTabTypeIsReadBackAndAnUnknownNameFallsBackToPoi() {
        repository.setSavedTabType(TabType.LIBRARY)
        assertEquals(TabType.LIBRARY, repository.getSavedTabType())

        // Writes a name that matches no TabType constant directly into the preferences, bypassing
        // the repository.
        preferences.edit().putString("KEY_SAVED_TAB_TYPE", "REMOVED_TAB").commit()
        assertEquals(TabType.POI, repository.getSavedTabType())
    }
}
