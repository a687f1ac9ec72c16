package app.gpx;

import com.tickaroo.tikxml.XmlReader;

import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import xmlio.ParserContext;
import xmlio.XmlWriter;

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
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxRte.RouteExtension) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, GpxRte.RouteExtension value) throws IOException {
                while (reader.E()) {
                    String attributeName = reader.c0();
                    // Attributes on the child are never mapped; with exceptionOnUnreadXml any name
                    // not starting with xmlns aborts the read.
                    if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.c2();
                }
                value.isAutoNamed = reader.R1();
            }
        });
        this.readers.put("gpxx:DisplayColor", new ObjectReader() {
            @Override
            public void readValue(XmlReader reader, ParserContext parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxRte.RouteExtension) value);
            }

            public void readContent(XmlReader reader, ParserContext parserConfig, GpxRte.RouteExtension value) throws IOException {
                while (reader.E()) {
                    String attributeName = reader.c0();
                    if (parserConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    }
                    reader.c2();
                }
                value.rawDisplayColor = reader.s1();
            }
        });
    }

    @Override
    public void write(XmlWriter xmlWriter, ParserContext parserConfig, Object payload, String name) throws IOException {
        writeExtension(xmlWriter, parserConfig, (GpxRte.RouteExtension) payload, name);
    }

    @Override
    public GpxRte.RouteExtension read(XmlReader reader, ParserContext parserConfig, boolean isInsideElement) throws IOException {
        GpxRte.RouteExtension value = new GpxRte.RouteExtension();
        // No attribute maps to a field; names starting with xmlns are tolerated even in strict
        // mode.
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
                // Unknown child elements throw in strict mode and otherwise set no field.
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
                // Text directly inside the extension has no field; strict mode rejects it.
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.f2();
            } else {
                return value;
            }
        }
    }

    public void writeExtension(XmlWriter writer, ParserContext parserConfig, GpxRte.RouteExtension value, String elementName) throws IOException {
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
                    writer.writeBoolean(transformedGpxMetaData);
                }
                writer.endElement();
            }
            if (value.rawDisplayColor != null) {
                writer.beginElement("gpxx:DisplayColor");
                String transformedGpxMetaData2 = value.rawDisplayColor;
                if (transformedGpxMetaData2 != null) {
                    writer.writeText(transformedGpxMetaData2);
                }
                writer.endElement();
            }
            writer.endElement();
        }
    }
}
