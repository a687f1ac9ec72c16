package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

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
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxTrk.TrackSegment) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, GpxTrk.TrackSegment value) throws IOException {
                // The list is created lazily on the first trkpt; a segment without trkpt children
                // leaves points as constructed.
                if (value.points == null) {
                    value.points = new ArrayList();
                }
                // Each point is parsed by the GpxWaypoint adapter taken from the context, not by
                // this class.
                value.points.add(parserConfig.getTypeAdapter(GpxWaypoint.class).fromXml(reader, parserConfig));
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, TikXmlConfig parserConfig, Object payload, String name) throws IOException {
        writeTrackSegment(xmlWriter, parserConfig, (GpxTrk.TrackSegment) payload, name);
    }

    @Override
    public GpxTrk.TrackSegment read(XmlReader reader, TikXmlConfig parserConfig, boolean isInsideElement) throws IOException {
        GpxTrk.TrackSegment value = new GpxTrk.TrackSegment();
        // No attribute maps to a field; in strict mode any name not starting with xmlns aborts the
        // read.
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String elementName = reader.nextElementName();
                // Unknown children throw in strict mode and otherwise set no field.
                ObjectReader reader2 = (ObjectReader) this.readers.get(elementName);
                if (reader2 != null) {
                    reader2.readValue(reader, parserConfig, value);
                    reader.endElement();
                } else if (!parserConfig.exceptionOnUnreadXml()) {
                    reader.skipRemainingElement();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside trkseg is never mapped; strict mode rejects it.
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                return value;
            }
        }
    }

    public void writeTrackSegment(XmlWriter writer, TikXmlConfig parserConfig, GpxTrk.TrackSegment value, String elementName) throws IOException {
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
                    parserConfig.getTypeAdapter(GpxWaypoint.class).toXml(writer, parserConfig, trackPoint, "trkpt");
                }
            }
            writer.endElement();
        }
    }
}
