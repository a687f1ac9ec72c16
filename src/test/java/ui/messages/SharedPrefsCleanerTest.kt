/*
 * Checks that the cleaner built by MessagesPreferencesFactory defers its work. Calling clear()
 * leaves the stored keys in place, and only subscribing through test() completes it and empties
 * the preferences.
 */
package ui.messages

import android.content.Context
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cleaner that the program's factory builds empties the message preferences when subscribed. */
@RunWith(RobolectricTestRunner::class)
class SharedPrefsCleanerTest {

    @Test
    fun clearEmptiesTheMessagePreferencesOnlyWhenSubscribed() {
        // The preferences are fetched by name from the Robolectric application, and the factory's
        // supplier lambda hands back this same instance, so the assertions read exactly what the
        // cleaner cleared.
        val preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("messages_web_sync", Context.MODE_PRIVATE)
        // commit() writes synchronously, so both keys exist before the cleaner is built.
        preferences.edit().putLong("last_sync", 42L).putString("cursor", "abc").commit()

        val clear = MessagesPreferencesFactory.create { preferences }.get().clear()
        // The key is still present after clear() has returned, which shows that nothing is removed
        // until something subscribes.
        assertTrue(preferences.contains("last_sync"))

        clear.test().assertComplete()
        assertTrue(preferences.all.isEmpty())
    }
}
