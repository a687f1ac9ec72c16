package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ValueReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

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
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, Bounds value) throws IOException {
                value.minLat = reader.nextAttributeValue();
            }
        });
        this.readers.put("minlon", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, Bounds value) throws IOException {
                value.minLon = reader.nextAttributeValue();
            }
        });
        this.readers.put("maxlat", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, Bounds value) throws IOException {
                value.maxLat = reader.nextAttributeValue();
            }
        });
        this.readers.put("maxlon", new ValueReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (Bounds) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, Bounds value) throws IOException {
                value.maxLon = reader.nextAttributeValue();
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, TikXmlConfig parserConfig, Object payload, String name) throws IOException {
        writeBounds(xmlWriter, parserConfig, (Bounds) payload, name);
    }

    @Override
    public Bounds read(XmlReader reader, TikXmlConfig parserConfig, boolean isInsideElement) throws IOException {
        Bounds value = new Bounds();
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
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
            reader.skipAttributeValue();
        }
        // Bounds has no mapped content, so any child element or text is an error in strict mode.
        while (reader.hasElement() || reader.hasTextContent()) {
            if (reader.hasElement()) {
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name '" + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Consecutive child elements are handled in this inner loop before the outer loop
                // checks for text again.
                do {
                    reader.beginElement();
                    reader.skipRemainingElement();
                } while (reader.hasElement());
            } else if (reader.hasTextContent()) {
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            }
        }
        return value;
    }

    public void writeBounds(XmlWriter writer, TikXmlConfig parserConfig, Bounds value, String elementName) throws IOException {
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
