/*
 * Converts a route element to a GpxRte and back. Reading skips the route's own attributes or, in
 * strict mode, rejects them, then dispatches each child by name. Seven children carry text: name,
 * cmt, desc, src, link and type as strings, and number as an int. An extensions group hands its
 * gpxx:RouteExtension child to the GpxRte.RouteExtension adapter. Repeated rtept children are
 * appended through the GpxWaypoint adapter. Writing emits the text children, then an extensions
 * element, then the points, in that fixed order.
 */
package app.gpx;

import com.tickaroo.tikxml.XmlReader;
import app.xml.converter.ElementGroupReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RouteConverter implements XmlTypeConverter<GpxRte> {

  /**
   * Unlike in PersonConverter, "link" here is a plain text child, not an object read through the
   * GpxLink adapter.
   */
  public Map<String,ObjectReader<GpxRte>> elementConverters = new HashMap<>();

  {
    //region elementConverters initialization
    ObjectReader name = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setName(reader,context,value);}

      public void setName(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          // Every text reader in this converter follows this pattern. For <cmt
          // xmlns:x="u">note</cmt>, the declaration is skipped even in strict mode and cmt becomes
          // "note". For <cmt lang="en">note</cmt>, strict mode throws before the text is read.
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.name = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("name",name);

    ObjectReader cmt = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setCmt(reader,context,value);}

      public void setCmt(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.cmt = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("cmt",cmt);

    ObjectReader desc = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setDesc(reader,context,value);}

      public void setDesc(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.desc = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("desc",desc);

    ObjectReader src = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setSrc(reader,context,value);}

      public void setSrc(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.src = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("src",src);

    ObjectReader link = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setLink(reader,context,value);}

      public void setLink(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.link = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("link",link);

    ObjectReader number = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setNumber(reader,context,value);}

      public void setNumber(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          // The text is read as an int, so <number>7</number> stores 7.
          value.number = reader.nextTextContentAsInt();
        }
      }
    };

    elementConverters.put("number",number);

    ObjectReader type = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        setType(reader,context,value);}

      public void setType(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          while (reader.hasAttribute()) {
            String nextAttributeName = reader.nextAttributeName();
            if (parserContext.exceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          value.type = reader.nextTextContent();
        }
      }
    };

    elementConverters.put("type",type);

    // The extensions entry is a group reader rather than a direct reader. Its childElementBinders
    // map holds readers for the elements nested inside <extensions>, and only
    // "gpxx:RouteExtension" is registered.
    ElementGroupReader extensions = new ElementGroupReader<GpxRte>(false) { 

      {
        childElementBinders = new HashMap<>();

        ObjectReader routeExtensions = new ObjectReader<GpxRte>() {

          @Override
          public void readValue(XmlReader reader, TikXmlConfig context, GpxRte value) throws IOException {
            setRouteExtension(reader, context, value);
          }

          public void setRouteExtension(XmlReader reader, TikXmlConfig parserContext,  GpxRte value) throws IOException {

            // This is a plain assignment, so a second RouteExtension child replaces the first.
            value.routeExtensions =  parserContext.getTypeAdapter(GpxRte.RouteExtension.class).fromXml(reader, parserContext);

          }

        };

        childElementBinders.put("gpxx:RouteExtension", routeExtensions);

      }
    };

    elementConverters.put("extensions",extensions);

    ObjectReader points = new ObjectReader<GpxRte>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxRte value) throws IOException {
        addPoint(reader,context,value);}

      public void addPoint(XmlReader reader, TikXmlConfig parserContext, GpxRte value) throws IOException {
        if (true) {
          // The list is created on the first <rtept>, so a route without points keeps points null
          // and writeRoute writes no rtept. Points are appended in document order.
          if (value.points  == null) {
            value.points  =  new ArrayList<>(); 
          }   
          value.points.add(parserContext.getTypeAdapter(GpxWaypoint.class).fromXml(reader, parserContext));
        }
      }
    };

    elementConverters.put("rtept",points);
    
    // endregion
  }



  @Override
  public GpxRte read(XmlReader reader,TikXmlConfig context,boolean hasAnnotation) throws IOException {
    GpxRte res = new GpxRte();

    // Assuming we are not at the end, and
    // assuming all attributes are here.

    while (reader.hasAttribute()) {
      String nextAttributeName = reader.nextAttributeName();
      // GpxRte has no attribute table, so every attribute not starting with "xmlns" throws in
      // strict mode, and all are skipped otherwise.
      if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +  nextAttributeName  + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Ok, when we come here, we are at the end of attributes.
    // Now we have to parse the body.

    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        ObjectReader<GpxRte> reader3 = elementConverters.get(name);
        if (reader3 != null) {
          // The extensions group reader is called here like any other entry, and the endElement
          // that follows closes the <extensions> element itself.
          reader3.readValue(reader, context, res);
          reader.endElement();
          continue;
        } else {
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" +  reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Text Content has been found.
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" +  reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent(); 
        }
      } else {
        break;
      }
    }
    return res;
  }

  @Override
  public void write(XmlWriter writer, TikXmlConfig context,GpxRte value, String name) throws IOException {
    writeRoute(writer,context,value,name);
  }

  public void writeRoute(XmlWriter writer,TikXmlConfig context,GpxRte value, String name) throws IOException {
    if (value != null) {
      // A null route writes nothing. A null name falls back to the tag "gpxRte".
      if (name == null)
        writer.beginElement("gpxRte");
      else
        writer.beginElement(name);

      // Text children are written in the fixed order name, cmt, desc, src, link, number, type. A
      // route read with desc before name is written with name first.
      if (value.name != null) {
        writer.beginElement("name");
        if (value.name != null) {
          writer.textContent(value.name);
        }
        writer.endElement();
      }
      if (value.cmt != null) {
        writer.beginElement("cmt");
        if (value.cmt != null) {
          writer.textContent(value.cmt);
        }
        writer.endElement();
      }
      if (value.desc != null) {
        writer.beginElement("desc");
        if (value.desc != null) {
          writer.textContent(value.desc);
        }
        writer.endElement();
      }
      if (value.src != null) {
        writer.beginElement("src");
        if (value.src != null) {
          writer.textContent(value.src);
        }
        writer.endElement();
      }
      if (value.link != null) {
        writer.beginElement("link");
        if (value.link != null) {
          writer.textContent(value.link);
        }
        writer.endElement();
      }
      if (value.number != null) {
        writer.beginElement("number");
        if (value.number != null) {
          writer.textContent(value.number);
        }
        writer.endElement();
      }
      if (value.type != null) {
        writer.beginElement("type");
        if (value.type != null) {
          writer.textContent(value.type);
        }
        writer.endElement();
      }
      // This element is opened whenever the route is non-null. A route whose routeExtensions is
      // null still gets an empty <extensions> element.
      writer.beginElement("extensions");
      {
        if (value.routeExtensions != null) {
          // The tag "gpxx:RouteExtension" matches the binder key used on read.
          context.getTypeAdapter(GpxRte.RouteExtension.class).toXml(writer, context, value.routeExtensions, "gpxx:RouteExtension");
        }
        
      }
      writer.endElement();
      // Points come last, after extensions, each under the tag "rtept" that the reader is
      // registered for.
      if (value.points != null) {
        int length = value.points.size();
        GpxWaypoint element;
        for (int i = 0; i < length; i++) {
          element = value.points.get(i);
          context.getTypeAdapter(GpxWaypoint.class).toXml(writer, context, element, "rtept");
        }
      }
      
      // Closes the route element opened at the start of writeRoute.
      writer.endElement();
    }
  }

}
