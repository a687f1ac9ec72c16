/*
 * Small GPX documents are parsed with the serializer, and each route or track is converted to the
 * stored line-data proto (routes also to a course). The proto's points part is then fed to
 * GpxDatabaseConverter, and the tests check what it exports. The tests share no state. Inputs hold
 * only the rte or trk element, because parse supplies the root.
 */
package com.garmin.explore.contentprovider.collection

import app.gpx.GpxSerializerFactory
import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.LineType
import java.util.Date
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

/** What a GPX import stores as line data is what the GPX export reads back from it. */
class LineDataConvertersTest {
    /**
     * Wraps the body in a GPX 1.1 root and reads it from an okio buffer; the caller picks rtes or
     * trks from the parsed result.
     */
    private fun parse(body: String) = GpxSerializerFactory().create()
        .read(Buffer().writeUtf8("<gpx version=\"1.1\" creator=\"t\">$body</gpx>"))

    @Test
    fun aRouteIsStoredAsACourseWhoseNamedPointsExportAgain() {
        val route = parse("""<rte><name>Loop</name>
            <rtept lat="45.0" lon="7.0"><ele>100</ele><name>Start</name></rtept>
            <rtept lat="45.01" lon="7.01"><ele>130</ele></rtept>
            <rtept lat="45.02" lon="7.02"><ele>110</ele><name>End</name></rtept></rte>""").rtes!!.single()

        val course = route.toCourse(null, Date(0), PartHistory(), "fallback")!!
        val data = route.toLineDataProto(emptyList(), listOf(0, 1, 2), "Point %d")
        val exported = GpxDatabaseConverter().toNamedPointsLine(data.pointsPart, course.name, null)

        assertEquals(LineType.COURSE, course.lineType)
        assertEquals(listOf("Start", "Point 2", "End"), exported.points!!.map { it.name })
        // Values are rounded to five decimals before comparing, so tiny conversion error in
        // storage does not fail the check.
        assertEquals(listOf(45.01, 7.01, 130.0), exported.points!![1].let { listOf(it.latitude!!.toDouble(), it.longitude!!.toDouble(), it.elevation) }.map { Math.round(it!! * 1e5) / 1e5 })
        // Elevations 100, 130, 110 give one climb of 30 and one drop of 20.
        assertEquals(30f to 20f, data.statsPart.totalAscent to data.statsPart.totalDescent)
    }

    @Test
    fun aTrackPointWithoutCoordinatesStartsANewSegmentWhenExported() {
        val track = parse("""<trk><name>Ridge</name><trkseg>
            <trkpt lat="45.0" lon="7.0"><time>2024-03-05T10:00:00Z</time></trkpt>
            <trkpt lat="45.001" lon="7.001"><time>2024-03-05T10:01:00Z</time></trkpt>
            <trkpt><time>2024-03-05T10:02:00Z</time></trkpt>
            <trkpt lat="45.002" lon="7.002"></trkpt></trkseg></trk>""").trks!!.single()

        val exported = GpxDatabaseConverter().toTrackLine(track.toLineDataProto().pointsPart, "Ridge", null)

        // The third trkpt has no lat/lon, so it closes the first segment at two points. The fourth
        // point starts a new segment alone; the coordinate-less point appears in neither segment.
        assertEquals(listOf(2, 1), exported.segments!!.map { it.points!!.size })
        // 10:00 to 10:01 is 60_000 ms, which shows times survive storage per point.
        assertEquals(60_000L, exported.segments!![0].points!!.let { it[1].time!!.time - it[0].time!!.time })
        // The last trkpt has no time element, so its exported time is null.
        assertEquals(null, exported.segments!![1].points!!.single().time)
    }

    @Test
    fun aRoutePointOutOfRangeStillGetsItsOwnTimestamp() {
        val route = parse("""<rte><name>Pass</name>
            <rtept lat="45.0" lon="7.0"></rtept>
            <rtept lat="45.01" lon="181.0"></rtept>
            <rtept lat="45.02" lon="7.02"></rtept></rte>""").rtes!!.single()

        val points = route.toLineDataProto(emptyList(), listOf(0, 1, 2), "Point %d").pointsPart

        // Longitude 181 is out of range, yet positions and timestamps must still pair one-to-one.
        assertEquals(points.positionsCount, points.timestampsCount)
    }
}
