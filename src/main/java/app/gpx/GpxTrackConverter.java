/*
 * Converts a GPX track element to and from a GpxTrk object for the TikXml library. The constructor
 * fills a map from child tag name to a small reader that stores that child's value into the GpxTrk
 * being built. read() creates the object, handles the track's own attributes, and sends each child
 * element through that map. writeTrack emits the children in a fixed order: name, cmt, desc, src,
 * links, number, type, extensions, then segments. Links, the track extension and segments are
 * handed to type adapters looked up on the TikXmlConfig, so those adapters must be registered
 * there.
 */
package app.gpx;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;
import app.xml.converter.ElementGroupReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the child elements of a GPX track.
 */
public class GpxTrackConverter implements XmlTypeConverter<GpxTrk> {

    /**
     * Keyed by the exact tag name returned by nextElementName, including any prefix. A later put
     * with the same key replaces the earlier reader. The map is public and mutable, so changes
     * made after construction affect every later read() on this instance.
     */
    public Map<String, ObjectReader> readers = new HashMap<>();

    /**
     * Each reader registered here is called by read() after the child's start tag and name have
     * been consumed. It must leave the reader inside that child so read() can close it with
     * endElement.
     */
    public GpxTrackConverter() {

        // <name>
        readers.put("name", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readName(reader, context, object);
            }

            public void readName(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                // Attributes whose names start with "xmlns" are always skipped. Any other
                // attribute throws when context.exceptionOnUnreadXml() is true and is skipped otherwise. The
                // same rule is repeated in each text-valued child reader below.
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                // The field is assigned, not appended, so if <name> appears twice the later text
                // wins. The same holds for cmt, desc, src, number and type.
                object.name = reader.nextTextContent();
            }
        });

        // <cmt>
        readers.put("cmt", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readCmt(reader, context, object);
            }

            public void readCmt(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                object.cmt = reader.nextTextContent();
            }
        });

        // <desc>
        readers.put("desc", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readDesc(reader, context, object);
            }

            public void readDesc(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                object.desc = reader.nextTextContent();
            }
        });

        // <src>
        readers.put("src", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readSrc(reader, context, object);
            }

            public void readSrc(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                object.src = reader.nextTextContent();
            }
        });

        // <link>
        readers.put("link", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readLink(reader, context, object);
            }

            public void readLink(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                // The list is created on the first <link>, so a track with no links keeps links
                // null, and writeTrack then writes no link elements. Each further <link> is
                // appended in document order.
                if (object.links == null) {
                    object.links = new ArrayList<>();
                }
                // The GpxLink adapter registered in the config reads the link's attributes and
                // children from the already-opened element.
                object.links.add(context.getTypeAdapter(GpxLink.class).fromXml(reader, context));
            }
        });

        // <number>
        readers.put("number", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readNumber(reader, context, object);
            }

            public void readNumber(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                // The int result is boxed into the Integer field, so a track without <number>
                // leaves number null rather than 0.
                object.number = reader.nextTextContentAsInt();
            }
        });

        // <type>
        readers.put("type", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readType(reader, context, object);
            }

            public void readType(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                while (reader.hasAttribute()) {
                    String attribute = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
                object.type = reader.nextTextContent();
            }
        });

        // <extensions>
        readers.put("extensions", new ElementGroupReader<GpxTrk>(false) {
            {
                // This map lists the tags recognised inside <extensions>, and only
                // gpxx:TrackExtension has an entry.
                childElementBinders = new HashMap<>();

                // <gpxx:TrackExtension>
                childElementBinders.put("gpxx:TrackExtension", new ObjectReader<GpxTrk>() {
                    @Override
                    public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                        readExtension(reader, context, object);
                    }

                    public void readExtension(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                        // This is an assignment, so a second gpxx:TrackExtension inside
                        // <extensions> replaces the first.
                        object.trackExtensions = context.getTypeAdapter(GpxTrk.TrackExtension.class).fromXml(reader, context);
                    }
                });
            }
        });

        // <trkseg>
        readers.put("trkseg", new ObjectReader<GpxTrk>() {
            @Override
            public void readValue(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                readSegment(reader, context, object);
            }

            public void readSegment(XmlReader reader, TikXmlConfig context, GpxTrk object) throws IOException {
                // Like links, segments stays null until the first <trkseg> is seen. Each segment
                // is then appended in document order.
                if (object.segments == null) {
                    object.segments = new ArrayList<>();
                }
                object.segments.add(context.getTypeAdapter(GpxTrk.TrackSegment.class).fromXml(reader, context));
            }
        });
    }

    @Override
    public GpxTrk read(XmlReader reader, TikXmlConfig context, boolean isStartTagAlreadyRead) throws IOException {
        // A fresh GpxTrk is built on every call. isStartTagAlreadyRead is not consulted, and the
        // attribute loop below expects the track's attributes to be next in the reader.
        GpxTrk object = new GpxTrk();
        // The track element's own attributes follow the same rule as its children. xmlns-prefixed
        // ones are skipped, and others throw when context.exceptionOnUnreadXml() is true.
        while (reader.hasAttribute()) {
            String attribute = reader.nextAttributeName();
            if (context.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }
        // Consumes the track's children until neither an element nor text content remains. A tag
        // with no entry in readers, or stray text between children, throws when
        // context.exceptionOnUnreadXml() is true and is skipped otherwise.
        while (true) {
            if (reader.hasElement()) {
                // beginElement enters the child and nextElementName yields its tag, which is the
                // lookup key into readers.
                reader.beginElement();
                String tagName = reader.nextElementName();
                ObjectReader<GpxTrk> elementReader = readers.get(tagName);
                if (elementReader != null) {
                    elementReader.readValue(reader, context, object);
                    // The child readers never close their own element, so this call closes it.
                    // Without it the next loop turn would still be inside the child.
                    reader.endElement();
                } else if (context.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // This consumes the unknown child and everything nested in it, so parsing
                    // resumes at the next sibling.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (context.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // Reaching here means the track's closing tag is next. read() does not consume
                // that tag itself, so the caller is left to close the track element.
                break;
            }
        }
        // Any child that never appeared leaves its field null, and links and segments stay null
        // rather than empty.
        return object;
    }

    @Override
    public void write(XmlWriter writer, TikXmlConfig context, GpxTrk value, String name) throws IOException {
        // write simply forwards to writeTrack; name becomes the element name.
        writeTrack(writer, context, value, name);
    }

    /**
     * A null object produces no output at all, not even an empty element. A null elementName falls
     * back to the tag gpxTrk.
     */
    public void writeTrack(XmlWriter writer, TikXmlConfig context, GpxTrk object, String elementName) throws IOException {
        if (object != null) {
            if (elementName == null) {
                writer.beginElement("gpxTrk");
            } else {
                writer.beginElement(elementName);
            } // start track element
            // Scalar children are written only when the field is non-null, so an unset name
            // produces no <name> element.
            if (object.name != null) {
                writer.beginElement("name");
                String value = object.name;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            if (object.cmt != null) {
                writer.beginElement("cmt");
                String value = object.cmt;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            if (object.desc != null) {
                writer.beginElement("desc");
                String value = object.desc;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            if (object.src != null) {
                writer.beginElement("src");
                String value = object.src;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            // Each link is written in list order through the GpxLink adapter under the tag link.
            // For example, two entries give two sibling <link> elements, and an empty or null list
            // gives none.
            List<GpxLink> links = object.links;
            if (links != null) {
                int valueCounts = links.size();
                for (int i = 0; i < valueCounts; i++) {
                    GpxLink listItemObject = links.get(i);
                    context.getTypeAdapter(GpxLink.class).toXml(writer, context, listItemObject, "link");
                }
            }
            // number is written as its integer text. For example, 3 becomes <number>3</number>,
            // which read() parses back with nextTextContentAsInt.
            if (object.number != null) {
                writer.beginElement("number");
                Integer value = object.number;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            if (object.type != null) {
                writer.beginElement("type");
                String value = object.type;
                if (value != null) {
                    writer.textContent(value);
                }
                writer.endElement();
            }
            // Unlike the other children, <extensions> is written even when trackExtensions is
            // null, giving an empty element. Reading that back leaves trackExtensions null, since
            // the group then holds no gpxx:TrackExtension child.
            writer.beginElement("extensions");
            if (object.trackExtensions != null) {
                // The gpxx:TrackExtension tag written here matches the key in the extensions
                // reader, so the data reads back into trackExtensions.
                context.getTypeAdapter(GpxTrk.TrackExtension.class).toXml(writer, context, object.trackExtensions, "gpxx:TrackExtension");
            }
            writer.endElement();
            // Segments come last, after extensions, each written as a trkseg element in list
            // order.
            List<GpxTrk.TrackSegment> segments = object.segments;
            if (segments != null) {
                int valueCounts = segments.size();
                for (int i = 0; i < valueCounts; i++) {
                    GpxTrk.TrackSegment listItemObject = segments.get(i);
                    context.getTypeAdapter(GpxTrk.TrackSegment.class).toXml(writer, context, listItemObject, "trkseg");
                }
            }
            // This closes the element opened under elementName or gpxTrk. It is reached only for a
            // non-null object, so begin and end calls stay balanced.
            writer.endElement(); // end track element
        }
    }
}
