package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a route extension made of gpxx:IsAutoNamed and gpxx:DisplayColor child elements, with no
 * attributes of its own.
 */
public class RouteExtensionAdapter implements XmlTypeConverter {
    public Map readers = new HashMap();

    public RouteExtensionAdapter() {
        // Keys carry the gpxx prefix literally, so an element is dispatched only when looked up
        // under exactly this text.
        this.readers.put("gpxx:IsAutoNamed", new ObjectReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxRte.RouteExtension) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, GpxRte.RouteExtension value) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Attributes on the child are never mapped; with exceptionOnUnreadXml any name
                    // not starting with xmlns aborts the read.
                    if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                value.isAutoNamed = reader.nextTextContentAsBoolean();
            }
        });
        this.readers.put("gpxx:DisplayColor", new ObjectReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxRte.RouteExtension) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, GpxRte.RouteExtension value) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                value.rawDisplayColor = reader.nextTextContent();
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, TikXmlConfig parserConfig, Object payload, String name) throws IOException {
        writeExtension(xmlWriter, parserConfig, (GpxRte.RouteExtension) payload, name);
    }

    @Override
    public GpxRte.RouteExtension read(XmlReader reader, TikXmlConfig parserConfig, boolean isInsideElement) throws IOException {
        GpxRte.RouteExtension value = new GpxRte.RouteExtension();
        // No attribute maps to a field; names starting with xmlns are tolerated even in strict
        // mode.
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
                // Unknown child elements throw in strict mode and otherwise set no field.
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
                // Text directly inside the extension has no field; strict mode rejects it.
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                return value;
            }
        }
    }

    public void writeExtension(XmlWriter writer, TikXmlConfig parserConfig, GpxRte.RouteExtension value, String elementName) throws IOException {
        // A null value writes nothing, not even the wrapper element.
        if (value != null) {
            if (elementName == null) {
                // Default tag used when the caller gives no element name.
                writer.beginElement("gpxxRouteExtension");
            } else {
                writer.beginElement(elementName);
            }
            // Declared on the wrapper before any child, so the gpxx: tags written below are bound
            // to this namespace.
            writer.namespace("gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            // Null fields are left out entirely rather than written as empty elements; IsAutoNamed
            // always precedes DisplayColor.
            if (value.isAutoNamed != null) {
                writer.beginElement("gpxx:IsAutoNamed");
                Boolean transformedGpxMetaData = value.isAutoNamed;
                if (transformedGpxMetaData != null) {
                    writer.textContent(transformedGpxMetaData);
                }
                writer.endElement();
            }
            if (value.rawDisplayColor != null) {
                writer.beginElement("gpxx:DisplayColor");
                String transformedGpxMetaData2 = value.rawDisplayColor;
                if (transformedGpxMetaData2 != null) {
                    writer.textContent(transformedGpxMetaData2);
                }
                writer.endElement();
            }
            writer.endElement();
        }
    }
}
