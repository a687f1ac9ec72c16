/*
 * Parses a small splits XML through SplitsXmlParser into a fresh SplitMapBuilder and checks the
 * language map it gives, filtered by module.
 */
package splitinstall

import android.util.Xml
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The language splits file: per language, the splits of the requested modules. */
@RunWith(RobolectricTestRunner::class)
class SplitsXmlParserTest {

    private fun parse(xml: String) =
        SplitsXmlParser.parseSplits(Xml.newPullParser().apply { setInput(StringReader(xml)) }, SplitMapBuilder())

    @Test
    fun entriesAreKeptByLanguageThenModuleAndIncompleteOnesDropped() {
        // The fr entry has no split attribute and is dropped, the unknown other element is
        // skipped, and filtering by gpx keeps only gpx.config.de under de.
        val map = parse(
            """<splits><module name="gpx"><language><entry key="de" split="gpx.config.de"/>""" +
                """<entry key="fr"/></language></module><module name="maps"><language>""" +
                """<entry key="de" split="maps.config.de"/></language></module><other/></splits>"""
        )!!

        assertEquals(mapOf("de" to setOf("gpx.config.de")), map.filterByLanguages(listOf("gpx")))
        // With no modules asked for, the de key remains but maps to an empty set.
        assertEquals(mapOf("de" to emptySet<String>()), map.filterByLanguages(emptyList<String>()))
    }
}
