/*
 * Checks MessageLocationSettings over two named preference files. A new instance is built for
 * every read or write, so only what is stored carries over from one step to the next.
 */
package ui.messages

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The two "include my location" settings are stored apart, read back by a new instance, and cleared on logout. */
@RunWith(RobolectricTestRunner::class)
class MessageLocationSettingsTest {

    private val messages = prefs("messages_web_sync")
    private val presets = prefs("presets_messages_include_location")

    private fun prefs(name: String) =
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun settings() =
        MessageLocationSettings(RxSharedPreferences.create(messages), RxSharedPreferences.create(presets))

    @Test
    fun settingsAreStoredApartAndClearedTogether() {
        // This first instance's observer sees a change written through a different instance, so
        // the stream follows the stored value: false, then true.
        val observed = settings().observeIncludeLocation().test()
        settings().includeLocation = true

        val settings = settings()
        assertTrue(settings.includeLocation)
        assertFalse(settings.presetsIncludeLocation)
        observed.assertValues(false, true)

        settings.presetsIncludeLocation = true
        assertTrue(settings().presetsIncludeLocation)

        // The Completable from clearAll has already completed when it is tested, and afterwards
        // both files hold no keys at all.
        settings.clearAll().test().assertComplete()
        assertFalse(settings().includeLocation)
        assertFalse(settings().presetsIncludeLocation)
        assertTrue(messages.all.isEmpty() && presets.all.isEmpty())
    }
}
