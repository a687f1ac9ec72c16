/*
 * Runs ZalbeNorManager against a MockWebServer that answers requests in queue order: the
 * composition body, the data-values body, then the response to the save. start launches
 * SettingsActivity and requests the unit's composition. The tests poll up to 100 times at 50 ms
 * intervals (about five seconds) for the started activity before going on. After start,
 * ZalbeNorInitializer.appTunnel holds the section tunnel, and the tests call it with Result
 * callbacks and check either the request the server got or the exception reported back.
 */
package zalbenor

import android.content.Intent
import android.os.Looper
import app.device.UnitId
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import app.diff.SectionDiff
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsActivity
import com.garmin.zalbenor.data.source.network.ZalbeNorService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalbenor.data.repository.CachingZalbeNorRepositoryImpl

/** A device's settings section opened through the manager, and a saved change sent back to the settings server. */
@RunWith(RobolectricTestRunner::class)
class ZalbeNorManagerTest {
    /**
     * Each test instance starts its own server, which is shut down after the test.
     */
    private val server = MockWebServer().apply { start() }

    /**
     * value holds the success data or the thrown exception, so null means no callback has run yet.
     */
    private class Result<T> : CompletionCallback<T> {
        var value: Any? = null
        override fun onSuccess(data: T) { value = data }
        override fun onFailure(exception: Throwable, message: String?) { value = exception }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun opensTheDeviceSectionAndSendsASavedChangeToTheServer() {
        // The three queued responses go to the composition fetch, the data-values fetch and the
        // save, in that order.
        server.enqueue(MockResponse().setBody("""{"title":"Sounds"}"""))
        server.enqueue(MockResponse().setBody("""{"a":"1"}"""))
        server.enqueue(MockResponse())
        val app = RuntimeEnvironment.getApplication()
        // The base-URL lambda points the repository at the mock server.
        val repository = CachingZalbeNorRepositoryImpl(ZalbeNorService.Factory(OkHttpClient())) { server.url("/").toString() }

        ZalbeNorManager(repository).start(app, UnitId(3_000_000_000u))
        var started: Intent? = null
        for (i in 0 until 100) {
            // nextStartedActivity removes and returns the next started intent, so each loop pass
            // sees any new one; a null result waits 50 ms before the next try.
            started = shadowOf(app).nextStartedActivity ?: run { Thread.sleep(50); null }
            if (started != null) break
        }
        assertEquals(SettingsActivity::class.java.name, started!!.component!!.className)
        // The first recorded request is the composition fetch; the unit appears in decimal,
        // 3000000000, beyond the Int range.
        assertEquals("/devices/3000000000/composition", server.takeRequest().path)

        // !! fails if start left no tunnel set.
        val section = ZalbeNorInitializer.appTunnel!!
        val composition = Result<String>().also { section.getComposition("section", it) }
        val values = Result<String>().also { section.getDataValues("section", it) }
        // The values are asserted right after the calls, so both callbacks have already run by
        // this point.
        assertEquals("""{"title":"Sounds"}""", composition.value)
        assertEquals("""{"a":"1"}""", values.value)

        section.onSectionUpdated("section", SectionDiff("section", "{}", "{}", """{"a":{"value":"2"}}"""), Result())
        // Takes the second recorded request, so the next one taken is the save.
        server.takeRequest()
        // Waits up to 5 seconds for the save; !! fails if none arrives.
        val update = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("PUT /devices/3000000000/settings", "${update.method} ${update.path}")
        // The PUT body is exactly the last JSON argument of the SectionDiff.
        assertEquals("""{"a":{"value":"2"}}""", update.body.readUtf8())
    }

    @Test
    fun aSaveThatTheServerRefusesIsReportedAsFailed() {
        server.enqueue(MockResponse().setBody("""{"title":"Sounds"}"""))
        server.enqueue(MockResponse().setBody("""{"a":"1"}"""))
        // The save gets a 500.
        server.enqueue(MockResponse().setResponseCode(500))
        val app = RuntimeEnvironment.getApplication()
        val repository = CachingZalbeNorRepositoryImpl(ZalbeNorService.Factory(OkHttpClient())) { server.url("/").toString() }
        ZalbeNorManager(repository).start(app, UnitId(3_000_000_000u))
        for (i in 0 until 100) if (shadowOf(app).nextStartedActivity == null) Thread.sleep(50) else break

        val saved = Result<Any?>()
        ZalbeNorInitializer.appTunnel!!.onSectionUpdated("section", SectionDiff("section", "{}", "{}", """{"a":{"value":"2"}}"""), saved)
        // Idling the main looper between sleeps delivers callbacks posted to the main thread; the
        // loop stops once saved has a value.
        for (i in 0 until 100) if (saved.value == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } else break

        // A refused save reaches onFailure as a retrofit HttpException.
        assertTrue(saved.value is retrofit2.HttpException)
    }
}
