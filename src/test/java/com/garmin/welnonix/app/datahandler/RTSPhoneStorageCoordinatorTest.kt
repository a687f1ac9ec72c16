/*
 * Checks that compositions are stored per unit and read back by composition id, and that a missing
 * strings-version file reads as -1.
 */
package com.garmin.welnonix.app.datahandler

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A unit's compositions are kept per unit on the phone and read back by composition id. */
@RunWith(RobolectricTestRunner::class)
class RTSPhoneStorageCoordinatorTest {

    @Test
    fun aSavedCompositionIsReadBackForItsUnitOnlyUntilTheUnitsCompositionsAreDeleted() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The composition id is saved as the string "7" but read back below as the number 7.
        RTSPhoneStorageCoordinator.saveTextFileToCompositionFolder(context, 42L, "7", "{\"rows\":[]}")

        // The content comes back with a trailing newline added.
        assertEquals("{\"rows\":[]}\n", RTSPhoneStorageCoordinator.readCompositionFile(context, 42L, 7))
        // The same composition id under another unit finds nothing.
        assertNull(RTSPhoneStorageCoordinator.readCompositionFile(context, 43L, 7))

        assertTrue(RTSPhoneStorageCoordinator.deleteAllCompositions(context, 42L))
        assertNull(RTSPhoneStorageCoordinator.readCompositionFile(context, 42L, 7))
    }

    @Test
    fun aStringsVersionFileThatDoesNotExistYetReadsAsUnknown() = runBlocking {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "no_such_strings_version.json")
        // A file that does not exist gives -1f instead of an error.
        assertEquals(-1f, RTSPhoneStorageCoordinator.readStringVersion(file))
    }
}
