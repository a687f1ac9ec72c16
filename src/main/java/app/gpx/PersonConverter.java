/*
 * Converts a person element to a GpxPerson and back. GpxPerson has no attribute table, so reading
 * only skips the element's attributes or, in strict mode, rejects them. Child elements are then
 * dispatched by name: name is read as text, while email and gpxLink go to the adapters registered
 * for GpxEmail and GpxLink. Writing emits the same three children in a fixed order. Its write
 * methods declare no checked exceptions and rethrow any failure unchanged through sneakyThrow.
 */
package app.gpx;

import com.tickaroo.tikxml.XmlReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PersonConverter implements XmlTypeConverter<GpxPerson> {

  /**
   * The keys are "name", "email" and "gpxLink". The link child is matched and written under
   * "gpxLink", so a plain <link> child counts as unmapped here.
   */
  public Map<String,ObjectReader<GpxPerson>> elementConverters = new HashMap<>();

  {
    //region elementConverters initialization
    ObjectReader name = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxPerson value) throws IOException {
        setName(reader,context,value);}

      public void setName(XmlReader reader, TikXmlConfig parserContext, GpxPerson value) throws IOException {
        if (true) {
          // Attributes on <name> have no field, and they must be consumed before nextTextContent
          // can reach the text. For <name lang="en">Home</name>, strict mode throws "Unread
          // attribute 'lang'"; otherwise name becomes "Home". Attributes that start with "xmlns"
          // are skipped in either mode.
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

    ObjectReader email = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxPerson value) { 
        setEmail(reader,context,value);
      }

      // This reader declares no checked exceptions, so the adapter's IOExceptions leave through
      // sneakyThrow.
      public void setEmail(XmlReader reader, TikXmlConfig parserContext, GpxPerson value) {
        try {
          // The id and domain attributes go through the adapter registered for GpxEmail.
          value.email = parserContext.getTypeAdapter(GpxEmail.class).fromXml(reader, parserContext);
        } catch (Throwable throwable) {
          sneakyThrow(throwable);
        }
      }
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
      }
    };

    elementConverters.put("email",email);

    ObjectReader link = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxPerson value) throws IOException {
        setLink(reader,context,value);}

      public void setLink(XmlReader reader, TikXmlConfig parserContext, GpxPerson value) throws IOException {
        if (true) {
          // This is a plain assignment, so a repeated gpxLink child replaces the earlier one.
          value.link =  parserContext.getTypeAdapter(GpxLink.class).fromXml(reader, parserContext);
        }
      }
    };

    elementConverters.put("gpxLink",link);
    
    // endregion
  }



  @Override
  public GpxPerson read(XmlReader reader,TikXmlConfig context,boolean hasAnnotation) throws IOException {
    GpxPerson res = new GpxPerson();

    // Assuming we are not at the end, and
    // assuming all attributes are here.

    while (reader.hasAttribute()) {
      String nextAttributeName = reader.nextAttributeName();
      // With no attribute table, every attribute not starting with "xmlns" throws in strict mode,
      // and all attributes are skipped otherwise.
      if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" +  nextAttributeName  + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Ok, when we come here, we are at the end of attributes.
    // Now we have to parse the body.

    while (true) {
      // Same child dispatch as the other converters: a known child is read and then closed with
      // endElement, an unknown one throws or is skipped, and the loop ends when neither a child
      // nor text remains.
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        ObjectReader<GpxPerson> reader3 = elementConverters.get(name);
        if (reader3 != null) {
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
  public void write(XmlWriter writer, TikXmlConfig context,GpxPerson value, String name) {
    writePerson(writer,context,value,name);
  }

  public void writePerson(XmlWriter writer,TikXmlConfig context,GpxPerson value, String name) {
    // The whole body is wrapped, so an IOException from the writer or a nested adapter still
    // reaches the caller even though this method declares none.
    try {
      // A null person writes nothing. A null name falls back to the tag "gpxPerson".
      if (value != null) {
        if (name == null)
          writer.beginElement("gpxPerson");
        else
          writer.beginElement(name);

        // Children are written in the fixed order name, email, gpxLink, whatever their order was
        // on read.
        if (value.name != null) {
          writer.beginElement("name");
          if (value.name != null) {
            writer.textContent(value.name);
          }
          writer.endElement();
        }
        if (value.email != null) {
          // The id and domain attributes go through the adapter registered for GpxEmail, as on read.
          context.getTypeAdapter(GpxEmail.class).toXml(writer, context, value.email, "email");
        }
        if (value.link != null) {
          context.getTypeAdapter(GpxLink.class).toXml(writer, context, value.link, "gpxLink");
        }
        
        writer.endElement();
      }
    } catch (Throwable throwable) {
      sneakyThrow(throwable);
    }
  }
  /**
   * At each call site T is inferred as RuntimeException, so the compiler asks for no throws
   * clause. The cast is unchecked because of erasure, so the original throwable, checked
   * IOException included, propagates as it is. The RuntimeException return type only lets call
   * sites write "throw sneakyThrow(...)"; no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
