/*
 * Checks the serializer that GpxSerializerFactory builds. Reading a GPX document fills a GpxModel
 * with metadata, waypoints, routes and tracks, including the Garmin extensions. Writing the model
 * and reading it again must give an equal model. Text passes through okio Buffers in both
 * directions, and the round trip compares models, not text.
 */
package app.gpx

import com.garmin.gpx.DisplayColor
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/** GPX import and export: a document read through the app's serializer and written back. */
class GpxSerializerTest {

    private val serializer = GpxSerializerFactory().create()

    /**
     * The document also holds an element that GPX does not define, inside metadata, which the read
     * must get past.
     */
    private val document = """<?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1"
             xmlns:gpxx="http://www.garmin.com/xmlschemas/GpxExtensions/v3">
          <metadata>
            <name>Hike.gpx</name>
            <author><name>Ann</name><email id="ann" domain="example.org"/></author>
            <link href="https://example.org/hike"><text>Hike</text></link>
            <time>2024-05-01T10:00:00Z</time>
            <bounds minlat="46.1" minlon="7.1" maxlat="46.2" maxlon="7.2"/>
            <unknownElement><child/></unknownElement>
          </metadata>
          <wpt lat="46.15" lon="7.15">
            <ele>1234.5</ele>
            <time>2024-05-01T10:30:00</time>
            <name>Hut</name>
            <sym>Lodge</sym>
            <sat>7</sat>
          </wpt>
          <rte>
            <name>Route</name>
            <extensions>
              <gpxx:RouteExtension>
                <gpxx:IsAutoNamed>false</gpxx:IsAutoNamed>
                <gpxx:DisplayColor>DarkRed</gpxx:DisplayColor>
              </gpxx:RouteExtension>
            </extensions>
            <rtept lat="46.1" lon="7.1"><name>Start</name></rtept>
            <rtept lat="46.2" lon="7.2"/>
          </rte>
          <trk>
            <name>Track</name>
            <extensions>
              <gpxx:TrackExtension><gpxx:DisplayColor>Blue</gpxx:DisplayColor></gpxx:TrackExtension>
            </extensions>
            <trkseg>
              <trkpt lat="46.1" lon="7.1"><ele>1000</ele><time>2024-05-01T10:00:05.250Z</time></trkpt>
              <trkpt lat="46.11" lon="7.11"/>
            </trkseg>
            <trkseg><trkpt lat="46.12" lon="7.12"/></trkseg>
          </trk>
        </gpx>"""

    private fun read(text: String): GpxModel = serializer.read(Buffer().writeUtf8(text))

    private fun write(model: GpxModel): String = Buffer().also { serializer.write(it, model) }.readUtf8()

    @Test
    fun readsEveryPartOfADocumentAndWritesItBackUnchanged() {
        val model = read(document)

        assertEquals("1.1", model.version)
        assertEquals("Hike.gpx", model.metadata?.name)
        assertEquals(GpxEmail("ann", "example.org"), model.metadata?.author?.email)
        assertEquals(GpxLink(href = "https://example.org/hike", text = "Hike"), model.metadata?.link)
        // 2024-05-01T10:00:00Z is 1_714_557_600_000 ms since the epoch.
        assertEquals(Date(1_714_557_600_000), model.metadata?.time)
        // Coordinates are kept as the strings in the file.
        assertEquals(Bounds("46.1", "7.1", "46.2", "7.2"), model.metadata?.bounds)

        val waypoint = model.wpts!!.single()
        assertEquals("46.15", waypoint.latitude)
        assertEquals(1234.5, waypoint.elevation!!, 0.0)
        // A time without a zone is read as UTC.
        assertEquals(Date(1_714_559_400_000), waypoint.time)
        assertEquals("Lodge", waypoint.symbol)
        assertEquals(7, waypoint.sat)

        val route = model.rtes!!.single()
        // A point without a name element gets null.
        assertEquals(listOf("Start", null), route.points!!.map { it.name })
        assertEquals(false, route.routeExtensions?.isAutoNamed)
        assertEquals(DisplayColor.DARK_RED, route.routeExtensions?.displayColor)

        val track = model.trks!!.single()
        assertEquals(DisplayColor.BLUE, track.trackExtensions?.displayColor)
        // Each trkseg stays its own segment: first two points, then one.
        assertEquals(listOf(2, 1), track.segments!!.map { it.points!!.size })
        // The fraction .250 is kept, giving 5_250 ms after the metadata time.
        assertEquals(Date(1_714_557_605_250), track.segments!![0].points!![0].time)

        assertEquals(model, read(write(model)))
    }

    @Test
    fun emptyDocumentKeepsItsListsAbsentAndUnknownColorsGiveNone() {
        // The gpxx prefix is not declared here, yet the track extension is still expected to be
        // read.
        val model = read("""<gpx version="1.1"><trk><extensions><gpxx:TrackExtension>
            <gpxx:DisplayColor>Pink</gpxx:DisplayColor></gpxx:TrackExtension></extensions></trk></gpx>""")

        // Missing waypoint, route and segment lists read as null, not as empty lists.
        assertNull(model.wpts)
        assertNull(model.rtes)
        assertNull(model.trks!!.single().segments)
        // An unknown color name gives a null color, while the extension itself is present.
        assertNull(model.trks!!.single().trackExtensions!!.displayColor)
        // The nulls survive writing and reading again.
        assertEquals(model, read(write(model)))
    }
}
