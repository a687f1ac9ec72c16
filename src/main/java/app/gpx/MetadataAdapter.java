package app.gpx;

import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MetadataAdapter implements XmlTypeConverter<GpxMetadata> {

    /**
     * Keyed by child element name. read closes each child with endElement after its reader
     * returns, so every reader here must leave that closing tag unconsumed.
     */
    public Map<String, ObjectReader<GpxMetadata>> elementReaders;

    public MetadataAdapter() {
        elementReaders = new HashMap<>();
        init();
    }

    private void init() {
        initElementValueReaders();
    }

    private void initElementValueReaders() {
        elementReaders.put("name", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                // Attributes on name cannot be stored: any non-xmlns attribute throws in strict
                // mode and is skipped otherwise.
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                object.name = reader.nextTextContent();
            }
        });
        elementReaders.put("desc", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                object.desc = reader.nextTextContent();
            }
        });
        // author is a nested person element, read by the GpxPerson adapter from the config rather
        // than as text.
        elementReaders.put("author", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                // The nested adapter returns without consuming </author>, and read's loop calls
                // endElement afterwards.
                object.author = parserContext.getTypeAdapter(GpxPerson.class).fromXml(reader, parserContext);
            }

        });
        elementReaders.put("copyright", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                object.copyright = parserContext.getTypeAdapter(Copyright.class).fromXml(reader, parserContext);
            }

        });
        elementReaders.put("link", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                object.link = parserContext.getTypeAdapter(GpxLink.class).fromXml(reader, parserContext);
            }
        });
        // This reader declares no checked exception, so the body catches every Throwable and
        // rethrows it through sneakyThrow; the IOExceptions raised below still reach the caller
        // with their real type.
        elementReaders.put("time", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) {
                try {
                    while(reader.hasAttribute()) {
                        String attribName = reader.nextAttributeName();
                        if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }

                    try {
                        // The Date converter turns the text into time. A missing converter escapes
                        // as TypeConverterNotFoundException through the first catch. Any other
                        // exception from reading or converting the text is wrapped in an
                        // IOException with the original as its cause.
                        object.time = parserContext.getTypeConverter(Date.class).read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException notFound) {
                        throw notFound;
                    } catch (Exception conversionError) {
                        throw new IOException(conversionError);
                    }

                } catch (Throwable e) {
                    // Writing throw in front of the call tells the compiler this path ends,
                    // although sneakyThrow itself always throws.
                    throw sneakyThrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                //noinspection unchecked
                throw (T) t;
            }
        });
        elementReaders.put("keywords", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                while(reader.hasAttribute()) {
                    String attribName = reader.nextAttributeName();
                    if(parserContext.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                object.keywords = reader.nextTextContent();
            }
        });
        // bounds is delegated to the Bounds adapter like the other nested children, and the same
        // endElement rule applies.
        elementReaders.put("bounds", new ObjectReader<GpxMetadata>() {
            @Override
            public void readValue(XmlReader xmlReader, TikXmlConfig context, GpxMetadata object) throws IOException {
                readInto(xmlReader, context, object);
            }

            public void readInto(XmlReader reader, TikXmlConfig parserContext, GpxMetadata object) throws IOException {
                object.bounds = parserContext.getTypeAdapter(Bounds.class).fromXml(reader, parserContext);
            }
        });
    }

    public void write(XmlWriter writer, TikXmlConfig context, GpxMetadata object, String elementName) {
        // write declares no checked exception, so every Throwable from the writer, the nested
        // adapters or the Date converter is caught and rethrown unchanged through sneakyThrow;
        // callers still receive IOException at runtime.
        try {
            if(object != null) {
                if(elementName == null) {
                    writer.beginElement("metadata");
                } else {
                    writer.beginElement(elementName);
                }

                if(object.name != null) {
                    writer.beginElement("name");
                    if(object.name != null) {
                        writer.textContent(object.name);
                    }

                    writer.endElement();
                }

                if(object.desc != null) {
                    writer.beginElement("desc");
                    if(object.desc != null) {
                        writer.textContent(object.desc);
                    }

                    writer.endElement();
                }

                if(object.author != null) {
                    // Each nested adapter is passed the child tag to use, here author, instead of
                    // relying on its own default element name.
                    context.getTypeAdapter(GpxPerson.class).toXml(writer, context, object.author, "author");
                }

                if(object.copyright != null) {
                    context.getTypeAdapter(Copyright.class).toXml(writer, context, object.copyright, "copyright");
                }

                if(object.link != null) {
                    context.getTypeAdapter(GpxLink.class).toXml(writer, context, object.link, "link");
                }

                if(object.time != null) {
                    writer.beginElement("time");
                    if(object.time != null) {
                        try {
                            // The Date converter produces the text. A missing converter is
                            // rethrown as is, and any other exception from converting or writing
                            // the text is wrapped in a new IOException that the outer catch
                            // rethrows.
                            String e = context.getTypeConverter(Date.class).write(object.time);
                            writer.textContent(e);
                        } catch (TypeConverterNotFoundException notFound) {
                            throw notFound;
                        } catch (Exception conversionError) {
                            throw new IOException(conversionError);
                        }
                    }

                    writer.endElement();
                }

                if(object.keywords != null) {
                    writer.beginElement("keywords");
                    if(object.keywords != null) {
                        writer.textContent(object.keywords);
                    }

                    writer.endElement();
                }

                if(object.bounds != null) {
                    context.getTypeAdapter(Bounds.class).toXml(writer, context, object.bounds, "bounds");
                }

                writer.endElement();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }

    @Override
    public GpxMetadata read(XmlReader reader, TikXmlConfig context, boolean incrementRootDepth) throws IOException {
        GpxMetadata resultObj = new GpxMetadata();

        // With no attribute table, every attribute is unread. Non-xmlns names throw in strict
        // mode, and all others are skipped, as is every attribute when strict mode is off.
        while(reader.hasAttribute()) {
            String attribName = reader.nextAttributeName();
            if(context.exceptionOnUnreadXml() && !attribName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.skipAttributeValue();
        }

        // Runs until the metadata element has no child elements or text left and returns with the
        // element still open. Loose text is rejected in strict mode and discarded otherwise.
        while (true) {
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

            // beginElement enters the child and nextElementName picks its reader. After a mapped
            // reader returns, endElement consumes the child's closing tag; an unknown child either
            // throws or is consumed whole by skipRemainingElement.
            reader.beginElement();
            String elementName = reader.nextElementName();
            ObjectReader<GpxMetadata> objectReader = this.elementReaders.get(elementName);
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
     * Untyped entry point; the cast raises ClassCastException for a non-GpxMetadata argument, and
     * a null writes nothing.
     */
    public void writeObject(XmlWriter writer, TikXmlConfig context, Object objects, String elementName) {
        write(writer, context, (GpxMetadata)objects, elementName);
    }

}
