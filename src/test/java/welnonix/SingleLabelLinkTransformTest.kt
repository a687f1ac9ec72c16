/*
 * getViewState decides from the "linkOptions" map: a link holding only destCompositionId gets
 * View.GONE, and one that also names destPage "WIFI_SETUP" gets null.
 */
package welnonix

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SingleLabelLinkTransformTest {
    private val transform = SingleLabelLinkTransform(RuntimeEnvironment.getApplication())

    @Test
    fun aLinkToAListedCompositionIsHiddenAndOneToAnAppDestinationShown() {
        assertEquals(View.GONE, transform.getViewState(mapOf("linkOptions" to mapOf("destCompositionId" to 67L))))
        assertNull(transform.getViewState(mapOf("linkOptions" to mapOf("destPage" to "WIFI_SETUP", "destCompositionId" to 67L))))
    }
}
