/*
 * Converts between a link element and a GpxLink object. The href attribute and the text and type
 * child elements are each bound through name-keyed reader tables built in the constructor, and
 * read dispatches every attribute and child through them. Unmapped attributes, children and loose
 * text raise an IOException when exceptionOnUnreadXml is set and are skipped otherwise;
 * xmlns-prefixed attributes are always skipped. write mirrors this, emitting href and the two
 * children only for non-null fields.
 */
package app.gpx;

import app.xml.converter.ObjectReader;
import app.xml.converter.ValueReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LinkAdapter implements XmlTypeConverter<GpxLink> {

    /**
     * Holds the reader for href; read looks up each attribute name here.
     */
    public Map<String, ValueReader<GpxLink>> attributeReaders=new HashMap<>();
    /**
     * Holds readers for the text and type children; each reads the child's text but leaves its
     * closing tag to read.
     */
    public Map<String, ObjectReader<GpxLink>> elementReaders=new HashMap<>();

    public LinkAdapter() {
        init();
    }

    private void init() {
        initAttributeReaders();
        initElementValueReaders();
    }

    private void initAttributeReaders() {
        attributeReaders.put("href", new ValueReader<GpxLink>() {

            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxLink object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxLink object) throws IOException {
                object.href = reader.nextAttributeValue();
            }
        });
    }

    private void initElementValueReaders() {
        elementReaders.put("text", new ObjectReader<GpxLink>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxLink object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxLink object) throws IOException {
                // The text child has no mapped attributes. Strict mode rejects any non-xmlns
                // attribute here, and otherwise the value is skipped to reach the text content.
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attribName + "\' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                object.text = reader.nextTextContent();
            }
        });
        elementReaders.put("type", new ObjectReader<GpxLink>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxLink object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxLink object) throws IOException {
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute \'" + attribName + "\' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                // type gets the same attribute handling as text before its text content is stored.
                object.type = reader.nextTextContent();
            }
        });
    }

    /**
     * Writes nothing for a null object. The tag is elementName, or gpxLink if that is null; a link
     * with href h, text t and no type yields gpxLink with href=h holding one text child.
     */
    public void write(XmlWriter writer, TikXmlConfig context, GpxLink object, String elementName) throws IOException {
        if (object != null) {
            if (elementName == null) {
                writer.beginElement("gpxLink");
            } else {
                writer.beginElement(elementName);
            }

            // href must be written while the start tag is open, before the text and type children.
            String href = object.href;
            if (href != null) {
                writer.attribute("href", href);
            }

            if (object.text != null) {
                writer.beginElement("text");
                if (object.text != null) {
                    writer.textContent(object.text);
                }

                writer.endElement();
            }

            if (object.type != null) {
                writer.beginElement("type");
                if (object.type != null) {
                    writer.textContent(object.type);
                }

                writer.endElement();
            }

            writer.endElement();
        }

    }

    @Override
    public GpxLink read(XmlReader reader, TikXmlConfig context, boolean incrementRootDepth) throws IOException {
        GpxLink resultObj = new GpxLink();
        // Attribute names starting with xmlns pass even in strict mode. Any other name without a
        // reader throws there, and is skipped when strict mode is off.
        while (reader.hasAttribute()) {
            String attribName = reader.nextAttributeName();
            ValueReader<GpxLink> valueReader = attributeReaders.get(attribName);
            if (valueReader != null) {
                valueReader.readValue(reader, context, resultObj);
            } else if (context.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Repeats until no child element or text remains, then returns with the link element still
        // open. Stray text is rejected or skipped like an unknown attribute.
        while(true) {
            while (!reader.hasElement()) {
                if (reader.hasTextContent()) {
                    if (context.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }

                    reader.skipTextContent();
                } else {
                    return resultObj;
                }
            }

            // A mapped child is read and then closed with endElement here; an unmapped one either
            // throws or is consumed whole by skipRemainingElement, which leaves nothing to end.
            reader.beginElement();
            String elementName = reader.nextElementName();
            ObjectReader<GpxLink> objectReader = elementReaders.get(elementName);
            if (objectReader != null) {
                objectReader.readValue(reader, context, resultObj);
                reader.endElement();
            } else if (context.exceptionOnUnreadXml()) {
                throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipRemainingElement();
            }
        }

    }

    /**
     * Casts the untyped argument to GpxLink and delegates; a null writes nothing, and another type
     * raises ClassCastException.
     */
    public void writeObject(XmlWriter writer, TikXmlConfig context, Object objects, String elementName) throws IOException {
        write(writer, context, (GpxLink)objects, elementName);
    }

}
