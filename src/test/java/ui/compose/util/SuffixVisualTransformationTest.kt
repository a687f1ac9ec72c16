/*
 * Checks SuffixVisualTransformation: "12" shows as "12 km", and offset 5, the end of the shown
 * text, maps back to 2, the end of the value.
 */
package ui.compose.util

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

class SuffixVisualTransformationTest {

    @Test
    fun aTapOnTheSuffixPutsTheCursorAtTheEndOfTheValue() {
        val transformed = SuffixVisualTransformation("km").filter(AnnotatedString("12"))

        assertEquals("12 km", transformed.text.text)
        assertEquals(2, transformed.offsetMapping.transformedToOriginal(5))
    }
}
