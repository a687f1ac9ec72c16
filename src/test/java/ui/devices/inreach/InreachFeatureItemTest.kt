/*
 * Checks diffFlags against copies of one item: equal items give 0, a changed isChecked gives 0x4,
 * a cleared extraInfo gives 0x2, and a changed type plus isEnabled give 0x9 together.
 */
package ui.devices.inreach

import org.junit.Assert.assertEquals
import org.junit.Test

class InreachFeatureItemTest {

    @Test
    fun diffFlagsSetsOneBitPerChangedField() {
        val item = InreachFeatureItem(InreachFeatureType.LiveTrack, "id", isChecked = false, isEnabled = false)

        assertEquals(0, item.diffFlags(item.copy()))
        assertEquals(0x4, item.diffFlags(item.copy(isChecked = true)))
        assertEquals(0x9, item.diffFlags(item.copy(featureType = InreachFeatureType.SOS, isEnabled = true)))
        assertEquals(0x2, item.diffFlags(item.copy(extraInfo = null)))
    }
}
