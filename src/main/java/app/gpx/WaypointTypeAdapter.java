package app.gpx;

import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WaypointTypeAdapter implements xe.d_2 {

  /**
   * Both maps are keyed by exact, case-sensitive names, so "Lat" or "ELE" never matches an entry.
   * The reader looks them up on every call, which means an entry added after construction takes
   * effect on the next read.
   */
  public Map <String, xe.a_2<GpxWaypoint>> attributeReaders;

  public Map <String, xe.b_2<GpxWaypoint>> elementReaders;

  public WaypointTypeAdapter() {
    attributeReaders = new HashMap<>();
    elementReaders = new HashMap<>();

    // lat and lon are stored exactly as read, with no range check, so a value outside -90..90 or
    // -180..180 passes through unchanged.
    attributeReaders.put("lat", new xe.a_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        object.lat = reader.M0();
      }
    });
    attributeReaders.put("lon", new xe.a_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        object.lon = reader.M0();
      }
    });
    // Keys are the lowercase GPX tag names, such as "geoidheight" and "ageofdgpsdata", while the
    // fields are camelCase. writeWaypoint writes the same strings, so rename a tag in both places
    // or a written file will not read back.
    elementReaders.put("ele", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint instance) throws IOException {
        // Element ele is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          // Every element reader repeats this check: with context.a() true, any attribute other
          // than an xmlns one throws; otherwise the attributes are skipped and only the text is
          // kept.
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        instance.ele = reader.T1();

      }
    });
    elementReaders.put("time", new xe.b_2<GpxWaypoint>() {

      // SneakyThrows lets the IOExceptions thrown below escape even though this override declares
      // no checked exception.
      @SneakyThrows
      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint instance) {
        // Element time is converted by TypeConverter no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }

        // Use the correct converter and write back
        try {
          final String stringValue = reader.s1();
          // The raw text, even when empty, goes to whatever Date converter the context holds; any
          // parse failure surfaces through the catch blocks below.
          instance.time = (Date) context.c(java.util.Date.class).a(stringValue);
        }
        catch (final TypeConverterNotFoundException e) {
          // This is rethrown as is, so a missing Date converter keeps its own type instead of
          // being wrapped by the generic catch below.
          throw e;
        }
        catch (final Exception e) {
          throw new IOException(e);
        }
      }
    });
    elementReaders.put("magvar", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element magvar is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.magvar = reader.T1();

      }
    });
    elementReaders.put("geoidheight", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element geoidheight is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.geoidHeight = reader.T1();

      }
    });
    elementReaders.put("name", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element name is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.name = reader.s1();

      }
    });
    elementReaders.put("cmt", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element cmt is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.cmt = reader.s1();

      }
    });
    elementReaders.put("desc", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element desc is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.desc = reader.s1();

      }
    });
    elementReaders.put("src", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element src is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.src = reader.s1();

      }
    });
    elementReaders.put("link", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element link is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.link = reader.s1();

      }
    });
    elementReaders.put("sym", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element sym is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.sym = reader.s1();

      }
    });
    elementReaders.put("type", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element type is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.type = reader.s1();

      }
    });
    elementReaders.put("fix", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element fix is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.fix = reader.s1();

      }
    });
    // sat and dgpsid are read with U1 and written with c0, unlike the other numeric elements. If a
    // field's type changes, keep its read call and write call changed together.
    elementReaders.put("sat", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element sat is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.sat = reader.U1();

      }
    });
    elementReaders.put("hdop", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element hdop is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.hdop = reader.T1();

      }
    });
    elementReaders.put("vdop", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element vdop is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.vdop = reader.T1();

      }
    });
    elementReaders.put("pdop", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element pdop is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.pdop = reader.T1();

      }
    });
    elementReaders.put("ageofdgpsdata", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element ageofdgpsdata is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.ageOfDgpsData = reader.T1();

      }
    });
    elementReaders.put("dgpsid", new xe.b_2<GpxWaypoint>() {

      @Override
      public void a(final XmlReader reader, final we.b_2 context, final GpxWaypoint object) throws IOException {
        // Element dgpsid is converted to simple java type no attributes in element allowed.
        while (reader.E()) {
          final String attributeName = reader.c0();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.c2();
        }
        object.dgpsId = reader.U1();

      }
    });
  }

  @Override
  public void b(final we.h_2 writer, final we.b_2 context, final Object object, final String tag) {
    // A non-GpxWaypoint argument fails the cast with ClassCastException. A null passes the cast,
    // and then nothing is written.
    writeWaypoint(writer, context, (GpxWaypoint) object, tag);
  }

  @Override
  public GpxWaypoint a(final XmlReader reader, final we.b_2 context, final boolean existingValue) throws IOException {
    // A new waypoint is built on every call; any field whose attribute or element is absent stays
    // at its initial value.
    final GpxWaypoint object = new GpxWaypoint();

    // read all attributes of the class
    while (reader.E()) {
      final String name = reader.c0();

      @SuppressWarnings("unchecked")
      final xe.a_2<GpxWaypoint> attrReader = attributeReaders.get(name);

      if (attrReader != null) {
        attrReader.a(reader, context, object);
      }
      else {
        // With context.a() false, every unmapped attribute is skipped. With it true, only names
        // starting with "xmlns" are skipped, which covers both xmlns and xmlns:prefix
        // declarations.
        if (context.a() && !name.startsWith("xmlns")) { // Namespace attributes are ignored
          throw new IOException(
              "Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. "
                  + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        else {
          reader.c2();
        }
      }
    }

    // This loop starts only after the attribute loop has consumed all attributes, so attributes
    // are always handled before any child or text.
    while (true) {
      /*
       * Next token must be either {@link Token#START_TAG} or {@link Token#CONTENT} or {@link Token#END_TAG}}
       */

      if (reader.L()) {

        // Next token is {@link Token#START_TAG}, therefore we call begin to go deeper
        reader.f();

        // get the name of the tag
        final String name = reader.O0();

        @SuppressWarnings("unchecked")
        final xe.b_2<GpxWaypoint> attrReader = elementReaders.get(name);

        // Each reader assigns its field, so a repeated child element overwrites the earlier one
        // and the last occurrence wins.
        if (attrReader != null) {
          attrReader.a(reader, context, object);
          // Next element is {@link Token#END_TAG}
          reader.s();
        }
        else {
          // An unknown child element throws only when context.a() is true; otherwise it is skipped
          // and reading continues with the next sibling.
          if (context.a()) {
            throw new IOException(
                "Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. "
                    + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          else {
            reader.e2();
          }
        }

      }
      else if (reader.N()) {
        // Text content is not mapped, it is skipped unless unread xml is an error
        if (context.a()) {
          // Mixed text directly inside the waypoint has no field to go to, so it either aborts the
          // read or is discarded.
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        else {
          reader.f2();
        }
      }
      else {
        // Neither a child element nor text content follows, we have finished reading this element, exit loop.
        break;
      }
    }

    return object;
  }

  /**
   * SneakyThrows lets the IOException wrapping a converter failure escape without a throws clause.
   */
  @SneakyThrows
  public void writeWaypoint(final we.h_2 writer, final we.b_2 context, final GpxWaypoint object, final String name) {
    // A null waypoint produces no output at all, not even an empty tag.
    if (object != null) {
      if (name == null) {
        // Without a caller-supplied tag the waypoint is written under "gpxWpt", so a reader
        // expecting "wpt" will not find it.
        writer.g("gpxWpt");
      }
      else {
        writer.g(name);
      }

      // Write attributes
      if (object.lat != null) {
        // Attributes belong to the opening tag, so lat and lon must be written before the first
        // child element. Moving them below ele would place them after content.
        writer.f("lat", object.lat);
      }
      if (object.lon != null) {
        writer.f("lon", object.lon);
      }

      // Write elements
      if (object.ele != null) {
        // Each optional element is written only when its field is non-null, so a waypoint read
        // from a file that lacked an element is written back without it rather than as an empty
        // tag.
        writer.g("ele");
        if (object.ele != null) {
          writer.a0(object.ele);
        }
        writer.s();
      }
      if (object.time != null) {
        writer.g("time");

        if (object.time != null) {
          // Use the correct converter and write back
          String strVal;
          try {
            // Writing uses the same Date converter from the context as reading, so both directions
            // agree on the text format only as long as that converter is the same.
            strVal = context.c(java.util.Date.class).write(object.time);
            writer.M0(strVal);
          }
          catch (final TypeConverterNotFoundException e) {
            throw e;
          }
          catch (final Exception e) {
            throw new IOException(e);
          }
        }
        writer.s();
      }
      if (object.magvar != null) {
        writer.g("magvar");
        if (object.magvar != null) {
          writer.a0(object.magvar);
        }
        writer.s();
      }
      if (object.geoidHeight != null) {
        writer.g("geoidheight");
        if (object.geoidHeight != null) {
          writer.a0(object.geoidHeight);
        }
        writer.s();
      }
      if (object.name != null) {
        writer.g("name");
        if (object.name != null) {
          writer.M0(object.name);
        }
        writer.s();
      }
      if (object.cmt != null) {
        writer.g("cmt");
        if (object.cmt != null) {
          writer.M0(object.cmt);
        }
        writer.s();
      }
      if (object.desc != null) {
        writer.g("desc");
        if (object.desc != null) {
          writer.M0(object.desc);
        }
        writer.s();
      }
      if (object.src != null) {
        writer.g("src");
        if (object.src != null) {
          writer.M0(object.src);
        }
        writer.s();
      }
      if (object.link != null) {
        writer.g("link");
        if (object.link != null) {
          writer.M0(object.link);
        }
        writer.s();
      }
      if (object.sym != null) {
        writer.g("sym");
        if (object.sym != null) {
          writer.M0(object.sym);
        }
        writer.s();
      }
      if (object.type != null) {
        writer.g("type");
        if (object.type != null) {
          writer.M0(object.type);
        }
        writer.s();
      }
      if (object.fix != null) {
        writer.g("fix");
        if (object.fix != null) {
          writer.M0(object.fix);
        }
        writer.s();
      }
      if (object.sat != null) {
        writer.g("sat");
        if (object.sat != null) {
          writer.c0(object.sat);
        }
        writer.s();
      }
      if (object.hdop != null) {
        writer.g("hdop");
        if (object.hdop != null) {
          writer.a0(object.hdop);
        }
        writer.s();
      }
      if (object.vdop != null) {
        writer.g("vdop");
        if (object.vdop != null) {
          writer.a0(object.vdop);
        }
        writer.s();
      }
      if (object.pdop != null) {
        writer.g("pdop");
        if (object.pdop != null) {
          writer.a0(object.pdop);
        }
        writer.s();
      }
      if (object.ageOfDgpsData != null) {
        writer.g("ageofdgpsdata");
        if (object.ageOfDgpsData != null) {
          writer.a0(object.ageOfDgpsData);
        }
        writer.s();
      }
      if (object.dgpsId != null) {
        writer.g("dgpsid");
        if (object.dgpsId != null) {
          writer.c0(object.dgpsId);
        }
        writer.s();
      }

      // Each g call above is matched by exactly one s call. This last one pairs with the g that
      // took the waypoint's own tag, so adding a child without its s would shift every later pair.
      writer.s();
    }
  }

}
