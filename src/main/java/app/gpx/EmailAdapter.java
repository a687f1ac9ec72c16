/*
 * Reads and writes a GpxEmail as a single element whose data sits entirely in its start tag. read
 * fills a fresh object through the attributeReaders table, then drains whatever children or text
 * follow, or fails instead when exceptionOnUnreadXml is on. write emits the non-null id and domain
 * values as attributes of one element.
 */
package app.gpx;

import app.xml.converter.ValueReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps GpxEmail through the "id" and "domain" attributes only. The element has no mapped child
 * content.
 */
public class EmailAdapter implements XmlTypeConverter<GpxEmail> {

    /**
     * Keyed by attribute name; read treats any name missing here as unread.
     */
    public Map<String, ValueReader<GpxEmail>> attributeReaders;

    public EmailAdapter() {
        this.attributeReaders = new HashMap<String, ValueReader<GpxEmail>>();
        init();
    }

    private void init() {
        initAttributeValueReaders();
    }

    private void initAttributeValueReaders() {
        attributeReaders.put("id", new ValueReader<GpxEmail>() {

            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxEmail object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxEmail object) throws IOException {
                object.id = reader.nextAttributeValue();
            }
        });

        attributeReaders.put("domain", new ValueReader<GpxEmail>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxEmail object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxEmail object) throws IOException {
                object.domain = reader.nextAttributeValue();
            }

        });
    }

    /**
     * A null object writes nothing; with a null elementName the tag is gpxEmail. Each attribute is
     * written only if set, so an email with id a and no domain produces just id=a.
     */
    public void write(XmlWriter writer, TikXmlConfig context, GpxEmail object, String elementName) throws IOException {
        if (object != null) {
            if (elementName == null) {
                writer.beginElement("gpxEmail");
            } else {
                writer.beginElement(elementName);
            }

            // pid is reused for id and then domain; each value is checked for null on its own.
            String pid = object.id;
            if (pid != null) {
                writer.attribute("id", pid);
            }

            pid = object.domain;
            if (pid != null) {
                writer.attribute("domain", pid);
            }

            writer.endElement();
        }

    }

    @Override
    public GpxEmail read(XmlReader reader, TikXmlConfig context, boolean incrementRootDepth) throws IOException {
        GpxEmail n = new GpxEmail();

        // Known names go to their reader; xmlns-prefixed names are always skipped, and other
        // unknown names throw only in strict mode.
        while (reader.hasAttribute()) {
            String attribName = reader.nextAttributeName();
            ValueReader<GpxEmail> reader2 = this.attributeReaders.get(attribName);
            if (reader2 != null) {
                reader2.readValue(reader, context, n);
            } else if (context.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Any content after the attributes is unmapped. The loop runs until no child element or
        // text remains and returns with the element itself still open.
        while (reader.hasElement() || reader.hasTextContent()) {
            if (reader.hasElement()) {
                if (context.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name \'" + reader.nextElementName() + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                // Outside strict mode, each consecutive child is entered and skipped whole, so
                // anything nested inside it is discarded too.
                while (reader.hasElement()) {
                    reader.beginElement();
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                // Text content is never stored. It throws in strict mode and is otherwise skipped,
                // after which the outer loop checks again for children.
                if(context.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipTextContent();
            }
        }

        return n;
    }

    /**
     * Untyped entry point that casts to GpxEmail before delegating to write; a non-GpxEmail
     * argument raises ClassCastException.
     */
    public void writeObject(XmlWriter writer, TikXmlConfig context, Object objects, String elementName) throws IOException {
        write(writer, context, (GpxEmail)objects, elementName);
    }

}
