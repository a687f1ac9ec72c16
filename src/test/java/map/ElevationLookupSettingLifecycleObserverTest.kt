/*
 * Builds a real ElevationService over a map engine environment, whose file manager reads its
 * directory settings from preferences and whose scale limits come from a fixed local object. It
 * feeds the service a MapDataSource backed by two BehaviorSubjects. The LifecycleRegistry is moved
 * up to RESUMED and then back down to STARTED. This checks that the observer pushes the regime and
 * coordinate system into the service on resume, and that changes made after leaving RESUMED do not
 * reach it.
 */
package map

import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.mapengine.SharedState
import geomath.GeoCoordinateSystem
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.map.MapDirectorySettings

@RunWith(RobolectricTestRunner::class)
class ElevationLookupSettingLifecycleObserverTest {
    @Test
    fun mapSettingsReachTheElevationServiceOnlyWhileResumed() {
        val context = RuntimeEnvironment.getApplication() as Context
        val files = MapFilesManager(context, ImportMapsController(MapDirectorySettings(
            RxSharedPreferences.create(context.getSharedPreferences("p14", Context.MODE_PRIVATE)))))
        val environment = MapEngineEnvironment(files,
            context.getSystemService(ActivityManager::class.java), context.resources, context.assets, MapTileCacheSettingsStandIn)
        val service = ElevationService(SharedState(), environment)
        // BehaviorSubjects replay their latest value to each new subscriber, so the observer sees
        // CHINA and GCJ02 as soon as it subscribes.
        val regime = BehaviorSubject.createDefault(MapRegulatoryRegime.CHINA)
        val system = BehaviorSubject.createDefault(GeoCoordinateSystem.GCJ02)
        val settings = object : MapDataSource {
            override val primaryFlow = regime
            override suspend fun awaitPrimary() = system.value!!
            override val secondaryFlow = system
            override suspend fun awaitSecondary() = regime.value!!
        }
        val owner = object : LifecycleOwner {
            // createUnsafe skips main-thread checks, so the test can set states directly.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.addObserver(ElevationLookupSettingLifecycleObserverFactory.provideObserver(service, settings))

        // Jumping to RESUMED dispatches ON_CREATE, ON_START and ON_RESUME in order.
        owner.registry.currentState = Lifecycle.State.RESUMED
        assertEquals(MapRegulatoryRegime.CHINA, service.regime)
        assertEquals(GeoCoordinateSystem.GCJ02, service.coordinateSystem)

        // Dropping back to STARTED dispatches ON_PAUSE before the new values are pushed.
        owner.registry.currentState = Lifecycle.State.STARTED
        regime.onNext(MapRegulatoryRegime.WORLD)
        system.onNext(GeoCoordinateSystem.WGS84)
        // The WORLD value pushed while paused is not forwarded, so the service keeps the value it
        // got on resume.
        assertEquals(MapRegulatoryRegime.CHINA, service.regime)
    }

    private object MapTileCacheSettingsStandIn : com.garmin.mapengine.MapScaleProvider {
        override fun maxScale() = 16.0
        override fun minScale() = 0.5
        override fun scaleStep() = 0.125
    }
}
