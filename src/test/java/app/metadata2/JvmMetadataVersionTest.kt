/*
 * Checks JvmMetadataVersion.isCompatibleWith against language version 1.4.0: 1.9.3 and 2.0.0 are
 * accepted, 2.1.0 and 1.0.0 are not. A 1.9.0 built with the boolean argument set to true is
 * rejected as well.
 */
package app.metadata2

import org.junit.Assert.assertEquals
import org.junit.Test

class JvmMetadataVersionTest {
    @Test
    fun metadataIsReadUpToTheVersionAfterTheLanguagesCap() {
        val language = JvmMetadataVersion(1, 4, 0)

        assertEquals(
            listOf(true, true, false, false),
            listOf(
                JvmMetadataVersion(1, 9, 3).isCompatibleWith(language),
                JvmMetadataVersion(2, 0, 0).isCompatibleWith(language),
                JvmMetadataVersion(2, 1, 0).isCompatibleWith(language),
                JvmMetadataVersion(1, 0, 0).isCompatibleWith(language),
            )
        )
        assertEquals(false, JvmMetadataVersion(intArrayOf(1, 9, 0), true).isCompatibleWith(language))
    }
}
