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
 * Maps a track extension whose only mapped child is gpxx:DisplayColor, with no attributes of its
 * own.
 */
public class TrackExtensionAdapter implements XmlTypeConverter {
    public Map readers = new HashMap();

    public TrackExtensionAdapter() {
        // The key includes the gpxx prefix literally; elements are matched on exactly this text.
        this.readers.put("gpxx:DisplayColor", new ObjectReader() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig parserConfig, Object value) throws IOException {
                readContent(reader, parserConfig, (GpxTrk.TrackExtension) value);
            }

            public void readContent(XmlReader reader, TikXmlConfig parserConfig, GpxTrk.TrackExtension value) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // Child attributes are never mapped; in strict mode any name except xmlns
                    // declarations aborts the read.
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
        writeExtension(xmlWriter, parserConfig, (GpxTrk.TrackExtension) payload, name);
    }

    @Override
    public GpxTrk.TrackExtension read(XmlReader reader, TikXmlConfig parserConfig, boolean isInsideElement) throws IOException {
        GpxTrk.TrackExtension value = new GpxTrk.TrackExtension();
        // No attribute maps to a field; xmlns declarations pass even when exceptionOnUnreadXml is
        // set.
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
                // Text directly inside the extension has no field and is rejected in strict mode.
                if (parserConfig.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                return value;
            }
        }
    }

    public void writeExtension(XmlWriter writer, TikXmlConfig parserConfig, GpxTrk.TrackExtension value, String elementName) throws IOException {
        // A null value writes nothing, not even the wrapper element.
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("gpxxTrackExtension");
            } else {
                writer.beginElement(elementName);
            }
            // Declared before any child so the gpxx: tag below is bound; a null color leaves the
            // wrapper empty.
            writer.namespace("gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            if (value.rawDisplayColor != null) {
                writer.beginElement("gpxx:DisplayColor");
                String transformedGpxMetaData = value.rawDisplayColor;
                if (transformedGpxMetaData != null) {
                    writer.textContent(transformedGpxMetaData);
                }
                writer.endElement();
            }
            writer.endElement();
        }
    }
}
