/*
 * Checks that the formatter made by ResourcesDaoFactory reads the distance-system setting on each
 * call rather than once, so changing the setting between calls switches the output from metric to
 * US.
 */
package app.coordinates

import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.database.RegisteredDeviceDao
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter

@RunWith(RobolectricTestRunner::class)
class DogStateFormatterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The unit settings live in a preferences file named units, which the test writes to.
     */
    private val units = UnitPreferences(context.resources, RxSharedPreferences.create(context.getSharedPreferences("units", 0)))
    /**
     * A registered-device DAO proxy that throws on any call, so the test fails if formatting a
     * distance touches the device database.
     */
    private val noDevices = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RegisteredDeviceDao::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as RegisteredDeviceDao
    private val formatter = ResourcesDaoFactory.newInstance(context.resources, DateFormatter(context), noDevices,
        DistanceFormatter(context.resources), units)

    @Test
    fun aDistanceFollowsTheUnitSettingAtEachCall() {
        units.measuresPreference.set(DistanceSystem.METRIC)
        assertEquals("50 m", formatter.formatDistance(50.0))
        units.measuresPreference.set(DistanceSystem.US)
        // 1000 m is about 0.62 miles, shown as 0.6 mi.
        assertEquals("0.6 mi", formatter.formatDistance(1000.0))
    }
}
