package app.gpx;

import com.tickaroo.tikxml.XmlReader;
import app.xml.converter.ElementGroupReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import xml.ParserContext;
import xml.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A route has no mapped attributes, only child elements, including the nested extensions group.
 */
public class RouteConverter implements XmlTypeConverter<GpxRte> {

  public Map<String,ObjectReader<GpxRte>> elementConverters = new HashMap<>();

  {
    //region elementConverters initialization
    ObjectReader name = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setName(reader,context,value);}

      public void setName(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          // Scalar children accept no attributes: in strict mode any non-xmlns attribute throws
          // before the text is read.
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          value.name = reader.s1();
        }
      }
    };

    elementConverters.put("name",name);

    ObjectReader cmt = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setCmt(reader,context,value);}

      public void setCmt(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          value.cmt = reader.s1();
        }
      }
    };

    elementConverters.put("cmt",cmt);

    ObjectReader desc = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setDesc(reader,context,value);}

      public void setDesc(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          value.desc = reader.s1();
        }
      }
    };

    elementConverters.put("desc",desc);

    ObjectReader src = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setSrc(reader,context,value);}

      public void setSrc(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          value.src = reader.s1();
        }
      }
    };

    elementConverters.put("src",src);

    ObjectReader link = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setLink(reader,context,value);}

      public void setLink(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          // Here link is plain element text stored as a string, unlike the nested GpxLink element
          // used for a person.
          value.link = reader.s1();
        }
      }
    };

    elementConverters.put("link",link);

    ObjectReader number = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setNumber(reader,context,value);}

      public void setNumber(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          // number is read with U1() and written with c0(), not the string pair used by the other
          // children. Keep both sides in step if the field type changes.
          value.number = reader.U1();
        }
      }
    };

    elementConverters.put("number",number);

    ObjectReader type = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        setType(reader,context,value);}

      public void setType(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          value.type = reader.s1();
        }
      }
    };

    elementConverters.put("type",type);

    // The extensions element is dispatched through its own map of child names. Only
    // "gpxx:RouteExtension" is recognised inside it.
    ElementGroupReader extensions = new ElementGroupReader<GpxRte>(false) { 

      {
        elementConverters = new HashMap<>();

        ObjectReader routeExtensions = new ObjectReader<GpxRte>() {

          @Override
          public void readValue(XmlReader reader, ParserContext context, GpxRte value) throws IOException {
            setRouteExtension(reader, context, value);
          }

          public void setRouteExtension(XmlReader reader, ParserContext parserContext,  GpxRte value) throws IOException {

            // A second RouteExtension inside extensions replaces the first.
            value.routeExtensions =  parserContext.getTypeConverter(GpxRte.RouteExtension.class).read(reader, parserContext, false);

          }

        };

        // The key carries the "gpxx:" prefix exactly as writeRoute emits it.
        elementConverters.put("gpxx:RouteExtension", routeExtensions);

      }
    };

    elementConverters.put("extensions",extensions);

    ObjectReader points = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxRte value) throws IOException {
        addPoint(reader,context,value);}

      public void addPoint(XmlReader reader, ParserContext parserContext, GpxRte value) throws IOException {
        if (true) {
          // The points list is created on the first rtept only. A route with no rtept keeps points
          // null, and five rtept elements give five points in document order.
          if (value.points  == null) {
            value.points  =  new ArrayList<>(); 
          }   
          value.points.add(parserContext.getTypeConverter(GpxWaypoint.class).read(reader, parserContext, false));
        }
      }
    };

    // "rtept" must match the tag writeRoute uses for each point.
    elementConverters.put("rtept",points);
    
    // endregion
  }



  @Override
  public GpxRte read(XmlReader reader,ParserContext context,boolean hasAnnotation) throws IOException {
    GpxRte res = new GpxRte();

    // Assuming we are not at the end, and
    // assuming all attributes are here.

    while (reader.E()) {
      String nextAttributeName = reader.c0();
      // Any non-xmlns attribute on the route element throws in strict mode, because none are
      // mapped.
      if (context.isExceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +  nextAttributeName  + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.c2();
      }
    }

    // Ok, when we come here, we are at the end of attributes.
    // Now we have to parse the body.

    while (true) {
      if (reader.L()) {
        reader.f();
        String name = reader.O0();
        // The extensions group sits in this same map and is dispatched like any other child
        // element.
        ObjectReader<GpxRte> reader3 = (ObjectReader<GpxRte>) elementConverters.get(name);
        if (reader3 != null) {
          reader3.readValue(reader, context, res);
          reader.s();
          continue;
        } else {
          if (context.isExceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" +  reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.e2();
          }
        }
      } else if (reader.N()) {
        // Text Content has been found.
        if (context.isExceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +  reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.f2(); 
        }
      } else {
        break;
      }
    }
    return res;
  }

  @Override
  public void write3(XmlWriter writer, ParserContext context,GpxRte value, String name) throws IOException {
    writeRoute(writer,context,value,name);
  }

  public void writeRoute(XmlWriter writer,ParserContext context,GpxRte value, String name) throws IOException {
    // A null route writes nothing, not even an empty element.
    if (value != null) {
      // With no name given the tag is "gpxRte".
      if (name == null)
        writer.g("gpxRte");
      else
        writer.g(name);

      // Children are written as name, cmt, desc, src, link, number, type, extensions, then rtept.
      // Reading accepts any order.
      if (value.name != null) {
        writer.g("name");
        if (value.name != null) {
          writer.M0(value.name);
        }
        writer.s();
      }
      if (value.cmt != null) {
        writer.g("cmt");
        if (value.cmt != null) {
          writer.M0(value.cmt);
        }
        writer.s();
      }
      if (value.desc != null) {
        writer.g("desc");
        if (value.desc != null) {
          writer.M0(value.desc);
        }
        writer.s();
      }
      if (value.src != null) {
        writer.g("src");
        if (value.src != null) {
          writer.M0(value.src);
        }
        writer.s();
      }
      if (value.link != null) {
        writer.g("link");
        if (value.link != null) {
          writer.M0(value.link);
        }
        writer.s();
      }
      if (value.number != null) {
        writer.g("number");
        if (value.number != null) {
          writer.c0(value.number);
        }
        writer.s();
      }
      if (value.type != null) {
        writer.g("type");
        if (value.type != null) {
          writer.M0(value.type);
        }
        writer.s();
      }
      // The extensions element is written unconditionally. A route with null routeExtensions still
      // gets an empty extensions element, which reads back with routeExtensions still null.
      writer.g("extensions");
      {
        if (value.routeExtensions != null) {
          context.getTypeConverter(GpxRte.RouteExtension.class).write3(writer, context, value.routeExtensions, "gpxx:RouteExtension");
        }
        
      }
      writer.s();
      if (value.points != null) {
        // The size is read once, so points must not change while they are being written.
        int length = value.points.size();
        GpxWaypoint element;
        for (int i = 0; i < length; i++) {
          element = value.points.get(i);
          context.getTypeConverter(GpxWaypoint.class).write3(writer, context, element, "rtept");
        }
      }
      
      // Pairs with the g(...) that opened the route element at the top of this method.
      writer.s();
    }
  }

}
