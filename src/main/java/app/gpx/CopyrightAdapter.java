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

public class CopyrightAdapter implements XmlTypeConverter<Copyright> {

    /**
     * Holds the reader for author; read looks up every attribute name here, so any name missing
     * from this map counts as unread.
     */
    public Map<String, ValueReader<Copyright>> attributeReaders = new HashMap<>();
    /**
     * Holds readers for the year and license children; each consumes the child's attributes and
     * text but leaves its closing tag for read, which calls endElement after it returns.
     */
    public Map<String, ObjectReader<Copyright>> elementReaders = new HashMap<>();

    public CopyrightAdapter() {
        init();
    }

    private void init() {
        initAttributeReaders();
        initElementValueReaders();
    }

    private void initAttributeReaders() {
        attributeReaders.put("author", new ValueReader<Copyright>() {

            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, Copyright object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, Copyright object) throws IOException {
                object.author = reader.nextAttributeValue();
            }
        });
    }

    private void initElementValueReaders() {
        elementReaders.put("year", new ObjectReader<Copyright>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, Copyright object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, Copyright object) throws IOException {
                // Attributes on year have no field. In strict mode any name not starting with
                // xmlns throws; otherwise its value is skipped so the reader reaches the text
                // content.
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                // The text is parsed as an int; year is checked for null in write, which omits the
                // child when it is unset.
                object.year = reader.nextTextContentAsInt();
            }
        });
        elementReaders.put("license", new ObjectReader<Copyright>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, Copyright object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, Copyright object) throws IOException {
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                object.license = reader.nextTextContent();
            }
        });
    }

    /**
     * A null object writes nothing at all. elementName sets the tag, falling back to gpxCopyright
     * when null; for example author A with only license L and a null name gives a gpxCopyright
     * element with author=A holding a single license child.
     */
    public void write(XmlWriter writer, TikXmlConfig context, Copyright object, String elementName) throws IOException {
        if(object != null) {
            if(elementName == null) {
                writer.beginElement("gpxCopyright");
            } else {
                writer.beginElement(elementName);
            }

            // The attribute goes out straight after beginElement and before any child element,
            // while the start tag is still open.
            String author = object.author;
            if(author != null) {
                writer.attribute("author", author);
            }

            if(object.year != null) {
                writer.beginElement("year");
                if(object.year != null) {
                    writer.textContent(object.year);
                }

                writer.endElement();
            }

            if(object.license != null) {
                writer.beginElement("license");
                if(object.license != null) {
                    writer.textContent(object.license);
                }

                writer.endElement();
            }

            writer.endElement();
        }
    }

    @Override
    public Copyright read(XmlReader reader, TikXmlConfig context, boolean incrementRootDepth) throws IOException {
        Copyright resultObj = new Copyright();

        // Each attribute is dispatched by name. Names starting with xmlns are always skipped, so
        // namespace declarations never trip strict mode, while other unknown names throw only when
        // exceptionOnUnreadXml is set.
        while(reader.hasAttribute()) {
            String attribName = reader.nextAttributeName();
            ValueReader<Copyright> valueReader = attributeReaders.get(attribName);
            if(valueReader != null) {
                valueReader.readValue(reader, context, resultObj);
            } else if(context.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        while(true) {
            while(!reader.hasElement()) {
                if(reader.hasTextContent()) {
                    if(context.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }

                    reader.skipTextContent();
                } else {
                    return resultObj;
                }
            }

            // For a mapped child the object reader fills the field and endElement then closes the
            // child; an unmapped child is either rejected or consumed whole by
            // skipRemainingElement, which needs no separate endElement.
            reader.beginElement();
            String elementName = reader.nextElementName();
            ObjectReader<Copyright> objectReader = elementReaders.get(elementName);
            if(objectReader != null) {
                objectReader.readValue(reader, context, resultObj);
                reader.endElement();
            } else if(context.exceptionOnUnreadXml()) {
                throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipRemainingElement();
            }
        }
    }

    public void writeObject(XmlWriter writer, TikXmlConfig context, Object objects, String elementName) throws IOException {
        write(writer, context, (Copyright)objects, elementName);
    }

}
