package com.garmin.android.apps.explore

import android.view.LayoutInflater
import app.coordinates.DurationFormatter2
import com.garmin.explore.gpx.GpxImportBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun appCodeReadsItsLayoutsStringsAndPlurals() {
        val context = RuntimeEnvironment.getApplication()

        // bind() finds every view it needs and casts the root, or throws.
        val views = GpxImportBinding.inflate(LayoutInflater.from(context))
        assertEquals(R.id.toolbar, views.toolbar.id)
        assertEquals(R.id.import_failed_message, views.importFailedMessage.id)

        // A whole number of hours takes the plural, a fraction the string with its argument.
        val durations = DurationFormatter2(context.resources)
        assertEquals("2 hours", durations.formatDuration(7200))
        assertEquals("1 hour", durations.formatDuration(3600))
        assertEquals("1.5 h", durations.formatDuration(5400))
    }
}
