/*
 * Maps a GpxWaypoint to and from XML for the TikXml library using hand-written binders instead of
 * generated ones. The constructor fills two lookup tables, one keyed by attribute name and one by
 * child tag. fromXml creates an empty waypoint, routes each attribute and child element through
 * those tables, and stops when neither a child element nor text follows. toXml hands off to
 * writeWaypoint, which writes lat and lon as attributes and each non-null field as a child element
 * in a fixed order. On both paths, time goes through the Date type converter registered in the
 * TikXmlConfig, and context.exceptionOnUnreadXml() decides whether unmapped input is skipped or
 * rejected.
 */
package app.gpx;

import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The only state is the two binder maps, which the constructor fills and the methods shown only
 * read. Because the maps are public, other code can add or replace entries, and fromXml uses
 * whatever the maps hold when it is called.
 */
public class WaypointTypeAdapter implements TypeAdapter<GpxWaypoint> {

  /**
   * Keyed by the exact, case-sensitive attribute name returned by nextAttributeName. A name with
   * no entry falls through to the skip-or-throw branch in fromXml.
   */
  public Map <String, AttributeBinder<GpxWaypoint>> attributeReaders;

  /**
   * Keyed by the tag name returned by nextElementName. fromXml calls a binder after beginElement
   * has consumed the start tag and then calls endElement, so each binder must consume the
   * element's attributes and text and nothing past them.
   */
  public Map <String, ChildElementBinder<GpxWaypoint>> elementReaders;

  public WaypointTypeAdapter() {
    attributeReaders = new HashMap<>();
    elementReaders = new HashMap<>();

    // lat and lon are stored as the raw attribute strings, with no numeric parsing, so any text is
    // accepted. writeWaypoint writes the same strings back unchanged.
    attributeReaders.put("lat", new AttributeBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        object.latitude = reader.nextAttributeValue();
      }
    });
    attributeReaders.put("lon", new AttributeBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        object.longitude = reader.nextAttributeValue();
      }
    });
    // The text is parsed as a double. The boxed result goes into elevation, which writeWaypoint
    // later tests for null to decide whether to emit ele at all.
    elementReaders.put("ele", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint instance) throws IOException {
        // Element ele is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          // Every element reader repeats this check: with context.exceptionOnUnreadXml() true, any attribute other
          // than an xmlns one throws; otherwise the attributes are skipped and only the text is
          // kept.
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        instance.elevation = reader.nextTextContentAsDouble();

      }
    });
    // @SneakyThrows lets this override throw the checked IOException created below, even though
    // its signature declares no exception.
    elementReaders.put("time", new ChildElementBinder<GpxWaypoint>() {

      @SneakyThrows
      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint instance) {
        // Element time is converted by TypeConverter no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        // Use the correct converter and write back
        try {
          // The attribute loop above must finish first, because the reader has to be past the
          // attributes before the text content can be read.
          final String stringValue = reader.nextTextContent();
          // The converter is looked up on every call, so its registration in the TikXmlConfig is
          // checked only when a time element actually appears. For example, the text of
          // <time>…</time> is passed as-is to read, and the Date it returns replaces any earlier
          // value.
          instance.time = context.getTypeConverter(java.util.Date.class).read(stringValue);
        }
        catch (final TypeConverterNotFoundException e) {
          // This clause comes first so a missing Date converter propagates as its own exception
          // type. Without it, the general catch below would wrap it in an IOException.
          throw e;
        }
        catch (final Exception e) {
          // Any other failure from the converter, such as text it cannot parse, is rethrown as an
          // IOException with the original exception as its cause.
          throw new IOException(e);
        }
      }
    });
    // magvar, geoidheight, hdop, vdop, pdop and ageofdgpsdata follow the same pattern as ele:
    // attributes are checked, then the text is parsed as a double into the matching field.
    elementReaders.put("magvar", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element magvar is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.magvar = reader.nextTextContentAsDouble();

      }
    });
    elementReaders.put("geoidheight", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element geoidheight is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.geoidHeight = reader.nextTextContentAsDouble();

      }
    });
    // name, cmt, desc, src, link, sym, type and fix keep the element text as an unparsed string.
    // Note that sym is stored in the field symbol.
    elementReaders.put("name", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element name is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.name = reader.nextTextContent();

      }
    });
    elementReaders.put("cmt", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element cmt is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.cmt = reader.nextTextContent();

      }
    });
    elementReaders.put("desc", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element desc is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.desc = reader.nextTextContent();

      }
    });
    elementReaders.put("src", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element src is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.src = reader.nextTextContent();

      }
    });
    // link is read only as text content, into a string field, in the same way as name.
    elementReaders.put("link", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element link is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.link = reader.nextTextContent();

      }
    });
    elementReaders.put("sym", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element sym is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.symbol = reader.nextTextContent();

      }
    });
    elementReaders.put("type", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element type is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.type = reader.nextTextContent();

      }
    });
    elementReaders.put("fix", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element fix is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.fix = reader.nextTextContent();

      }
    });
    // sat and dgpsid are parsed with nextTextContentAsInt, so their text must be an integer. The
    // boxed result lands in an Integer-valued field that the writer tests for null.
    elementReaders.put("sat", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element sat is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.sat = reader.nextTextContentAsInt();

      }
    });
    elementReaders.put("hdop", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element hdop is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.hdop = reader.nextTextContentAsDouble();

      }
    });
    elementReaders.put("vdop", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element vdop is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.vdop = reader.nextTextContentAsDouble();

      }
    });
    elementReaders.put("pdop", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element pdop is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.pdop = reader.nextTextContentAsDouble();

      }
    });
    // The tag is all lower case while the field is camel case. Lookup uses the tag exactly, so
    // <ageOfDgpsData> would not match this entry.
    elementReaders.put("ageofdgpsdata", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element ageofdgpsdata is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.ageOfDgpsData = reader.nextTextContentAsDouble();

      }
    });
    elementReaders.put("dgpsid", new ChildElementBinder<GpxWaypoint>() {

      @Override
      public void fromXml(final XmlReader reader, final TikXmlConfig context, final GpxWaypoint object) throws IOException {
        // Element dgpsid is converted to simple java type no attributes in element allowed.
        while (reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        object.dgpsId = reader.nextTextContentAsInt();

      }
    });
  }

  /**
   * The tag is passed through, so a null tag makes writeWaypoint fall back to its default element
   * name.
   */
  @Override
  public void toXml(final XmlWriter writer, final TikXmlConfig context, final GpxWaypoint object, final String tag) {
    // A null passes and then nothing is written.
    writeWaypoint(writer, context, object, tag);
  }

  @Override
  public GpxWaypoint fromXml(final XmlReader reader, final TikXmlConfig context) throws IOException {
    // Any field whose attribute or element is missing from the XML keeps the value GpxWaypoint
    // starts with. The outer tag's own name is never checked, so any element can be read as a
    // waypoint.
    final GpxWaypoint object = new GpxWaypoint();

    // read all attributes of the class
    while (reader.hasAttribute()) {
      // Attributes are handled in document order. The name must be read before its value, and each
      // branch below consumes that value before the loop asks for the next name.
      final String name = reader.nextAttributeName();

      @SuppressWarnings("unchecked")
      final AttributeBinder<GpxWaypoint> attrReader = attributeReaders.get(name);

      if (attrReader != null) {
        // The binder reads the value itself. If the same name appears twice, the later value
        // overwrites the earlier one.
        attrReader.fromXml(reader, context, object);
      }
      else {
        // With context.exceptionOnUnreadXml() false, every unmapped attribute is skipped. With it true, only names
        // starting with "xmlns" are skipped, which covers both xmlns and xmlns:prefix
        // declarations.
        if (context.exceptionOnUnreadXml() && !name.startsWith("xmlns")) { // Namespace attributes are ignored
          throw new IOException(
              "Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. "
                  + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        else {
          // The value must be consumed even though it is thrown away; otherwise the reader would
          // not advance to the next attribute name.
          reader.skipAttributeValue();
        }
      }
    }

    // For example, reading <wpt lat="1" lon="2"><ele>3.5</ele><foo/></wpt> with
    // exceptionOnUnreadXml false: lat and lon go to their binders, ele sets elevation to 3.5 and
    // is closed, foo is skipped, then nothing follows, so the loop breaks. With the flag true, foo
    // throws instead.
    while (true) {
      /*
       * Next token must be either {@link Token#START_TAG} or {@link Token#CONTENT} or {@link Token#END_TAG}}
       */

      if (reader.hasElement()) {

        // Next token is {@link Token#START_TAG}, therefore we call begin to go deeper
        reader.beginElement();

        // get the name of the tag
        final String name = reader.nextElementName();

        // Children may appear in any order, and each is looked up by tag on its own.
        @SuppressWarnings("unchecked")
        final ChildElementBinder<GpxWaypoint> attrReader = elementReaders.get(name);

        if (attrReader != null) {
          // A repeated child tag runs its binder again, so the last occurrence wins. The end tag
          // is closed here and not by the binder.
          attrReader.fromXml(reader, context, object);
          // Next element is {@link Token#END_TAG}
          reader.endElement();
        }
        else {
          // An unknown child element throws only when context.exceptionOnUnreadXml() is true; otherwise it is skipped
          // and reading continues with the next sibling.
          if (context.exceptionOnUnreadXml()) {
            throw new IOException(
                "Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. "
                    + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          else {
            // skipRemainingElement takes the place of the binder-plus-endElement pair used in the
            // mapped branch.
            reader.skipRemainingElement();
          }
        }

      }
      else if (reader.hasTextContent()) {
        // Text content is not mapped, it is skipped unless unread xml is an error
        if (context.exceptionOnUnreadXml()) {
          // Text mixed directly into the waypoint element, outside any child, has no field to go
          // into.
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        else {
          // The text is discarded and the loop continues, so text and children may alternate
          // before the end is reached.
          reader.skipTextContent();
        }
      }
      else {
        // Neither a child element nor text content follows, we have finished reading this element, exit loop.
        break;
      }
    }

    // The waypoint's own end tag is not consumed here; it is left for whoever called fromXml.
    return object;
  }

  @SneakyThrows
  public void writeWaypoint(final XmlWriter writer, final TikXmlConfig context, final GpxWaypoint object, final String name) {
    if (object != null) {
      if (name == null) {
        // With no tag name given, the element is written as gpxWpt.
        writer.beginElement("gpxWpt");
      }
      else {
        writer.beginElement(name);
      }

      // Write attributes
      if (object.latitude != null) {
        // Attributes are written right after beginElement and before any child element, which is
        // the only point where the writer can still add them to the start tag.
        writer.attribute("lat", object.latitude);
      }
      if (object.longitude != null) {
        writer.attribute("lon", object.longitude);
      }

      // Write elements
      if (object.elevation != null) {
        // Children are written in a fixed order: ele, time, magvar, geoidheight, name, cmt, desc,
        // src, link, sym, type, fix, sat, hdop, vdop, pdop, ageofdgpsdata, dgpsid. Each tag
        // matches a key in elementReaders, so fromXml can read this output back, and it accepts
        // the children in any order.
        writer.beginElement("ele");
        if (object.elevation != null) {
          writer.textContent(object.elevation);
        }
        writer.endElement();
      }
      if (object.time != null) {
        // The element is opened before the converter runs. If the converter throws, the exception
        // leaves this element and the waypoint element unclosed on the writer.
        writer.beginElement("time");

        if (object.time != null) {
          // Use the correct converter and write back
          String strVal;
          try {
            // This uses the same Date converter lookup as the time reader, so what is written here
            // is what its read method expects to parse.
            strVal = context.getTypeConverter(java.util.Date.class).write(object.time);
            writer.textContent(strVal);
          }
          catch (final TypeConverterNotFoundException e) {
            // As in the reader, this is rethrown unchanged so it is not wrapped by the general
            // catch below.
            throw e;
          }
          catch (final Exception e) {
            // Other converter failures become an IOException, which @SneakyThrows lets escape from
            // this method.
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (object.magvar != null) {
        writer.beginElement("magvar");
        if (object.magvar != null) {
          writer.textContent(object.magvar);
        }
        writer.endElement();
      }
      if (object.geoidHeight != null) {
        writer.beginElement("geoidheight");
        if (object.geoidHeight != null) {
          writer.textContent(object.geoidHeight);
        }
        writer.endElement();
      }
      // Only a null skips the element; an empty string still produces an empty <name> element.
      if (object.name != null) {
        writer.beginElement("name");
        if (object.name != null) {
          writer.textContent(object.name);
        }
        writer.endElement();
      }
      if (object.cmt != null) {
        writer.beginElement("cmt");
        if (object.cmt != null) {
          writer.textContent(object.cmt);
        }
        writer.endElement();
      }
      if (object.desc != null) {
        writer.beginElement("desc");
        if (object.desc != null) {
          writer.textContent(object.desc);
        }
        writer.endElement();
      }
      if (object.src != null) {
        writer.beginElement("src");
        if (object.src != null) {
          writer.textContent(object.src);
        }
        writer.endElement();
      }
      if (object.link != null) {
        writer.beginElement("link");
        if (object.link != null) {
          writer.textContent(object.link);
        }
        writer.endElement();
      }
      if (object.symbol != null) {
        writer.beginElement("sym");
        if (object.symbol != null) {
          writer.textContent(object.symbol);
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
      if (object.fix != null) {
        writer.beginElement("fix");
        if (object.fix != null) {
          writer.textContent(object.fix);
        }
        writer.endElement();
      }
      // Only a null sat is skipped; zero is written as a value.
      if (object.sat != null) {
        writer.beginElement("sat");
        if (object.sat != null) {
          writer.textContent(object.sat);
        }
        writer.endElement();
      }
      if (object.hdop != null) {
        writer.beginElement("hdop");
        if (object.hdop != null) {
          writer.textContent(object.hdop);
        }
        writer.endElement();
      }
      if (object.vdop != null) {
        writer.beginElement("vdop");
        if (object.vdop != null) {
          writer.textContent(object.vdop);
        }
        writer.endElement();
      }
      if (object.pdop != null) {
        writer.beginElement("pdop");
        if (object.pdop != null) {
          writer.textContent(object.pdop);
        }
        writer.endElement();
      }
      if (object.ageOfDgpsData != null) {
        writer.beginElement("ageofdgpsdata");
        if (object.ageOfDgpsData != null) {
          writer.textContent(object.ageOfDgpsData);
        }
        writer.endElement();
      }
      if (object.dgpsId != null) {
        writer.beginElement("dgpsid");
        if (object.dgpsId != null) {
          writer.textContent(object.dgpsId);
        }
        writer.endElement();
      }

      // This closes the element opened under either the default tag or the given one. It must pair
      // with that beginElement, or later output from the writer would be nested inside this
      // waypoint.
      writer.endElement();
    }
  }

}
