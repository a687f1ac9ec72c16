package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ValueReader;
import app.xml.converter.XmlTypeConverter;
import xmlio.ParserContext;
import xmlio.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Bounds live entirely in the minlat, minlon, maxlat and maxlon attributes, whose values are kept
 * as strings.
 */
public class BoundsAdapter implements XmlTypeConverter {
    public Map readers = new HashMap();

    public BoundsAdapter() {
        this.readers.put("minlat", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, Bounds value) throws IOException {
                value.minLat = reader.M0();
            }
        });
        this.readers.put("minlon", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, Bounds value) throws IOException {
                value.minLon = reader.M0();
            }
        });
        this.readers.put("maxlat", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, Bounds value) throws IOException {
                value.maxLat = reader.M0();
            }
        });
        this.readers.put("maxlon", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, Bounds value) throws IOException {
                value.maxLon = reader.M0();
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, ParserContext parserConfig, Object payload, String name) throws IOException {
        writeBounds(xmlWriter, parserConfig, (Bounds) payload, name);
    }

    @Override
    public Bounds read(XmlReader reader, ParserContext parserConfig, boolean isInsideElement) throws IOException {
        Bounds value = new Bounds();
        while (reader.E()) {
            String attributeName = reader.c0();
            // Unlike the element adapters, readers here are keyed by attribute name.
            ValueReader attributeReader = (ValueReader) this.readers.get(attributeName);
            if (attributeReader != null) {
                attributeReader.readValue(reader, parserConfig, value);
                // A matched attribute is handled by its reader alone; the strict check and the
                // call below apply only to unknown names.
                continue;
            }
            // Unknown attributes abort the read in strict mode unless they are xmlns declarations.
            if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.c2();
        }
        // Bounds has no mapped content, so any child element or text is an error in strict mode.
        while (reader.L() || reader.N()) {
            if (reader.L()) {
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name '" + reader.O0() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Consecutive child elements are handled in this inner loop before the outer loop
                // checks for text again.
                do {
                    reader.f();
                    reader.e2();
                } while (reader.L());
            } else if (reader.N()) {
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.f2();
            }
        }
        return value;
    }

    public void writeBounds(XmlWriter writer, ParserContext parserConfig, Bounds value, String elementName) throws IOException {
        // A null value writes nothing; the default tag gpxBounds applies only when no name is
        // given.
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("gpxBounds");
            } else {
                writer.beginElement(elementName);
            }
            // Each null coordinate is omitted rather than written empty; only attributes are
            // written, with no child elements.
            String transformedGpxMetaData = value.minLat;
            if (transformedGpxMetaData != null) {
                writer.attribute("minlat", transformedGpxMetaData);
            }
            String transformedGpxMetaData2 = value.minLon;
            if (transformedGpxMetaData2 != null) {
                writer.attribute("minlon", transformedGpxMetaData2);
            }
            String transformedGpxMetaData3 = value.maxLat;
            if (transformedGpxMetaData3 != null) {
                writer.attribute("maxlat", transformedGpxMetaData3);
            }
            String transformedGpxMetaData4 = value.maxLon;
            if (transformedGpxMetaData4 != null) {
                writer.attribute("maxlon", transformedGpxMetaData4);
            }
            writer.endElement();
        }
    }
}
