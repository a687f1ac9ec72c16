/*
 * Builds the line display repository over its own preferences file and checks that stream emits
 * the whole LineDisplaySettings snapshot. It checks the defaults with no speed threshold first,
 * then the values after four setters.
 */
package ui.settings.lines

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.LineDisplaySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LineDisplaySettingsRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val repository = LineDisplaySettingsRepositoryImpl(
        context.resources,
        RxSharedPreferences.create(context.getSharedPreferences("line_display", Context.MODE_PRIVATE))
    )

    @Test
    fun settingsAreStoredAndStreamedAsOneSnapshotWithTheSpeedThresholdInMetersPerSecond() {
        assertEquals(LineDisplaySettings(true, true, true, -1, 120), repository.stream().blockingFirst())
        assertFalse(repository.getSpeedThresholdPreferenceRx().blockingFirst().isPresent)

        repository.setRunning(false)
        repository.setVisible(false)
        repository.setCount(30)
        repository.setProgress(10)

        // After setCount(30) and setProgress(10) the snapshot is (false, false, true, 10, 30),
        // while progress and errorFlow both read 30 and the speed threshold is present in meters
        // per second.
        assertEquals(LineDisplaySettings(false, false, true, 10, 30), repository.stream().blockingFirst())
        assertEquals(30, repository.progress)
        assertEquals(30, repository.errorFlow.blockingFirst())
        assertEquals(4.470408941, repository.getSpeedThresholdPreferenceRx().blockingFirst().get().metersPerSecond, 1e-9)
    }
}
