/*
 * Runs FusedLocationImpl over RxFusedLocationClient, which wraps a proxy
 * FusedLocationProviderClient. The proxy records each method name with any LocationCallback
 * argument and returns a finished Task. The test feeds a fix through the captured callback, then
 * checks that disposing the subscription removes that same callback.
 */
package play

import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.mapservices.PlayServicesAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rxlocation.RxFusedLocationClient

/** The fused client's updates reach the subscriber, and disposing removes its callback. */
@RunWith(RobolectricTestRunner::class)
class FusedLocationImplTest {
    private val calls = mutableListOf<Pair<String, Any?>>()
    /**
     * Every call is logged before the proxy answers with a completed Tasks.forResult(null), so
     * requests succeed at once without Play services.
     */
    private val client = Proxy.newProxyInstance(
        FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)
    ) { _, method, args ->
        calls += method.name to args?.firstOrNull { it is LocationCallback }
        Tasks.forResult<Void>(null)
    } as FusedLocationProviderClient

    private val availability = object : PlayServicesAvailability {
        override fun isAvailable() = true
        override fun showServicesUnavailableDialogIfNecessary(activity: AppCompatActivity, tag: String, requestCode: Int, fragmentManager: FragmentManager) = false
    }

    @Test
    fun updatesArriveUntilDisposed() {
        val fused = FusedLocationImpl(RxFusedLocationClient(client), availability)
        assertEquals(true, fused.checkAvailability().blockingGet())

        val updates = fused.locationUpdates(LocationRequest(numUpdates = 1)).test()
        // Subscribing makes exactly one client call, the request, and the LocationCallback it
        // passed is the one the test drives.
        val (requested, callback) = calls.single()
        assertEquals("requestLocationUpdates", requested)
        val fix = Location("fused").apply { latitude = 45.0; longitude = 7.0 }
        (callback as LocationCallback).onLocationResult(LocationResult.create(listOf(fix)))
        updates.assertValue(fix)

        updates.dispose()
        assertEquals("removeLocationUpdates", calls.last().first)
        // assertSame requires the removal to pass the very callback that was registered, not just
        // an equal one.
        assertSame(callback, calls.last().second)
    }
}
