/*
 * Checks RTSUiHolder, whose registered screens live in a shared object that every test sees.
 */
package com.garmin.welnonix.app.deeplinking

import com.garmin.welnonix.app.datalayer.VersionData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The deep-link check of which settings screen is on the foreground, by composition and version. */
class RTSUiHolderTest {

    @Test
    fun aScreenIsFoundByItsCompositionAndVersionOrByAnyCompositionOfTheSubset() {
        val shown = RTSUiKey(7, VersionData(3, 1))
        // Registers the screen in the shared holder; the finally block removes it so later tests
        // do not see it.
        RTSUiHolder.onViewEnter(shown)
        try {
            assertTrue(RTSUiHolder.isExisted(RTSUiKey(7, VersionData(3, 1)), emptyList()))
            // Same composition but another version, so no match.
            assertFalse(RTSUiHolder.isExisted(RTSUiKey(7, VersionData(3, 2)), emptyList()))
            // Composition 9 is not shown, but the subset contains 7, which is, so the check
            // succeeds.
            assertTrue(RTSUiHolder.isExisted(RTSUiKey(9, VersionData(0, 0)), listOf(8, 7)))
        } finally {
            RTSUiHolder.onViewDestroy(shown)
        }
        // After onViewDestroy the screen is gone, even by subset.
        assertFalse(RTSUiHolder.isExisted(shown, listOf(7)))
    }
}
