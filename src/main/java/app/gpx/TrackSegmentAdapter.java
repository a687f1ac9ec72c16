package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import xmlio.ParserContext;
import xmlio.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a trkseg element whose only mapped children are trkpt waypoints, kept in document order.
 */
public class TrackSegmentAdapter implements XmlTypeConverter {
    public Map readers = new HashMap();

    public TrackSegmentAdapter() {
        this.readers.put("trkpt", new ObjectReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxTrk.TrackSegment) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, GpxTrk.TrackSegment value) throws IOException {
                // The list is created lazily on the first trkpt; a segment without trkpt children
                // leaves points as constructed.
                if (value.points == null) {
                    value.points = new ArrayList();
                }
                // Each point is parsed by the GpxWaypoint adapter taken from the context, not by
                // this class.
                value.points.add((GpxWaypoint) parserConfig.getTypeAdapter(GpxWaypoint.class).read(reader, parserConfig, false));
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, ParserContext parserConfig, Object payload, String name) throws IOException {
        writeTrackSegment(xmlWriter, parserConfig, (GpxTrk.TrackSegment) payload, name);
    }

    @Override
    public GpxTrk.TrackSegment read(XmlReader reader, ParserContext parserConfig, boolean isInsideElement) throws IOException {
        GpxTrk.TrackSegment value = new GpxTrk.TrackSegment();
        // No attribute maps to a field; in strict mode any name not starting with xmlns aborts the
        // read.
        while (reader.E()) {
            String attributeName = reader.c0();
            if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.c2();
        }
        while (true) {
            if (reader.L()) {
                reader.f();
                String elementName = reader.O0();
                // Unknown children throw in strict mode and otherwise set no field.
                ObjectReader reader2 = (ObjectReader) this.readers.get(elementName);
                if (reader2 != null) {
                    reader2.readValue(reader, parserConfig, value);
                    reader.s();
                } else if (!parserConfig.exceptionOnUnreadXml()) {
                    reader.e2();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else if (reader.N()) {
                // Text directly inside trkseg is never mapped; strict mode rejects it.
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.f2();
            } else {
                return value;
            }
        }
    }

    public void writeTrackSegment(XmlWriter writer, ParserContext parserConfig, GpxTrk.TrackSegment value, String elementName) throws IOException {
        // A null segment writes nothing; a null points list still writes an empty trkseg element.
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("trkseg");
            } else {
                writer.beginElement(elementName);
            }
            List waypointList = value.points;
            if (waypointList != null) {
                int size = waypointList.size();
                for (int i = 0; i < size; i++) {
                    GpxWaypoint trackPoint = (GpxWaypoint) waypointList.get(i);
                    // Points are always written under the trkpt tag, in list order, through the
                    // same registered adapter.
                    parserConfig.getTypeAdapter(GpxWaypoint.class).write(writer, parserConfig, trackPoint, "trkpt");
                }
            }
            writer.endElement();
        }
    }
}
