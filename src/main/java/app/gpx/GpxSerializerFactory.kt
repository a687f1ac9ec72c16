/*
 * Builds a GpxModelSerializer whose TikXml has a type adapter for each GPX model class, including
 * the nested route and track extensions and track segments, plus one Date converter. Callers use
 * create for defaults, or configure to add these registrations to a builder they have already set
 * up.
 */
package app.gpx

import com.tickaroo.tikxml.TikXml
import java.util.Date

/**
 * Configures and creates a GpxModelSerializer.
 */
class GpxSerializerFactory {
    /**
     * A single DateConverter is created per factory and shared by every serializer that this
     * factory configures.
     */
    private val dateConverter = DateConverter()
    /**
     * Starts from a fresh default builder.
     */
    fun create(): GpxModelSerializer = configure(TikXml.Builder())

    /**
     * Adapter instances are created anew on each call; only the date converter is shared.
     */
    fun configure(tikXmlBuilder: TikXml.Builder): GpxModelSerializer {
        val tikXml = tikXmlBuilder
                .addTypeConverter(Date::class.java, dateConverter)
                .addTypeAdapter(Bounds::class.java, BoundsAdapter())
                .addTypeAdapter(Copyright::class.java, CopyrightAdapter())
                .addTypeAdapter(GpxEmail::class.java, EmailAdapter())
                .addTypeAdapter(GpxLink::class.java, LinkAdapter())
                .addTypeAdapter(GpxMetadata::class.java, MetadataAdapter())
                .addTypeAdapter(GpxModel::class.java, GpxConverter())
                .addTypeAdapter(GpxPerson::class.java, PersonConverter())
                .addTypeAdapter(GpxRte::class.java, RouteConverter())
                .addTypeAdapter(GpxTrk::class.java, GpxTrackConverter())
                .addTypeAdapter(GpxWaypoint::class.java, WaypointTypeAdapter())
                .addTypeAdapter(GpxTrk.TrackExtension::class.java, TrackExtensionAdapter())
                .addTypeAdapter(GpxRte.RouteExtension::class.java, RouteExtensionAdapter())
                .addTypeAdapter(GpxTrk.TrackSegment::class.java, TrackSegmentAdapter())
                // skip XML that no adapter reads instead of failing
                .exceptionOnUnreadXml(false)
                .build()
        return GpxModelSerializer(tikXml)
    }
}
