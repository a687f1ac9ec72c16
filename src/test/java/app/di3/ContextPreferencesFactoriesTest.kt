/*
 * Checks which preference files the two factories open: AppPreferencesFactory opens the default
 * shared preferences, and CollectionPreferencesFactory opens chosen_primary_collection.
 */
package app.di3

import android.content.Context
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContextPreferencesFactoriesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theFactoriesOpenTheModulesFiles() {
        // The same key holds a different value in each file, and commit writes synchronously, so
        // each read below shows which file its factory opened.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("k", "default").commit()
        app.getSharedPreferences("chosen_primary_collection", Context.MODE_PRIVATE).edit().putString("k", "collection").commit()

        assertEquals("default", AppPreferencesFactory.create { app }.get().getString("k", null))
        assertEquals("collection", CollectionPreferencesFactory.create { app }.get().getString("k", null))
    }
}
