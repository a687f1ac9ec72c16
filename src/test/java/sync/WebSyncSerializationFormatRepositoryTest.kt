/*
 * Runs WebSyncSerializationFormatRepository over a Robolectric shared preferences file and checks
 * the format it reads, writes and emits.
 */
package sync

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.sync.WebSyncSerializationFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The web sync format setting: Protobuf until the developer setting picks another, then kept. */
@RunWith(RobolectricTestRunner::class)
class WebSyncSerializationFormatRepositoryTest {

    @Test
    fun defaultsToProtobufAndKeepsTheChoice() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
        val repository = WebSyncSerializationFormatRepository(RxSharedPreferences.create(prefs))
        // Subscribed before any change, so it records the starting Protobuf value and then the
        // Json set below, those two in order.
        val formats = repository.getFormatObservable().test()
        assertEquals(WebSyncSerializationFormat.Protobuf, repository.getFormat())

        repository.setFormat(WebSyncSerializationFormat.Json)
        assertEquals(WebSyncSerializationFormat.Json, repository.getFormat())
        // A second repository over the same preferences reads Json too, so the choice lives in
        // preferences, not just in the first instance.
        assertEquals(WebSyncSerializationFormat.Json,
            WebSyncSerializationFormatRepository(RxSharedPreferences.create(prefs)).getFormat())
        formats.assertValues(WebSyncSerializationFormat.Protobuf, WebSyncSerializationFormat.Json)
    }
}
