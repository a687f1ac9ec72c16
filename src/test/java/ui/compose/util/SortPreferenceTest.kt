/*
 * Checks that the library sort choice persists in default shared preferences under library_sort
 * through an EnumPreferenceAdapter, and which SortPreference options each screen offers. Every
 * read builds a new RxSharedPreferences over the same SharedPreferences, as after a restart, so
 * values must come back from storage rather than from an object in memory.
 */
package ui.compose.util

import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.EnumPreferenceAdapter

@RunWith(RobolectricTestRunner::class)
class SortPreferenceTest {

    /**
     * DateCreated is both the value returned for a missing key and the adapter's fallback; the
     * adapter is given all options so it can map a stored value back to one.
     */
    @Suppress("DEPRECATION")
    private fun preference(prefs: RxSharedPreferences) =
        prefs.getObject("library_sort", SortPreference.DateCreated,
            EnumPreferenceAdapter(SortPreference.DateCreated, SortPreference.values()))

    @Test
    fun aChosenSortIsStoredAndReadBackAfterARestart() {
        @Suppress("DEPRECATION")
        val shared = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Nothing is stored yet, so the default is read.
        assertEquals(SortPreference.DateCreated, preference(RxSharedPreferences.create(shared)).get())

        preference(RxSharedPreferences.create(shared)).set(SortPreference.NameZA)
        assertEquals(SortPreference.NameZA, preference(RxSharedPreferences.create(shared)).get())

        // A stored value that names no option falls back to the default.
        shared.edit().putString("library_sort", "99").commit()
        // commit() writes synchronously, so this new read already sees the value that names no
        // option.
        assertEquals(SortPreference.DateCreated, preference(RxSharedPreferences.create(shared)).get())
    }

    @Test
    fun eachScreenOffersOnlyTheSortsItsListKnows() {
        // The plain option set is exactly these three.
        assertEquals(setOf(SortPreference.DateCreated, SortPreference.Distance, SortPreference.ActivityType),
            SortPreference.getSortOptions())
        // RecentlyAdded is offered inside a collection but not in the library.
        assertEquals(false, SortPreference.RecentlyAdded in SortPreference.librarySortOptions())
        assertEquals(true, SortPreference.RecentlyAdded in SortPreference.collectionSortOptions())
        // The list of collections leads with LastModified.
        assertEquals(SortPreference.LastModified, SortPreference.collectionsSortOptions().first())
    }
}
