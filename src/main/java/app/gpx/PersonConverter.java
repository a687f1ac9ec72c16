package app.gpx;

import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.XmlTypeConverter;
import xml.ParserContext;
import xml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A person has no mapped attributes. Only the name, email and gpxLink children are read.
 */
public class PersonConverter implements XmlTypeConverter<GpxPerson> {

  public Map<String,ObjectReader<GpxPerson>> elementConverters = new HashMap<>();

  {
    //region elementConverters initialization
    ObjectReader name = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxPerson value) throws IOException {
        setName(reader,context,value);}

      public void setName(XmlReader reader, ParserContext parserContext, GpxPerson value) throws IOException {
        if (true) {
          // The name element accepts no attributes: in strict mode any non-xmlns attribute throws
          // before the text is read.
          while (reader.E()) {
            String nextAttributeName = reader.c0();
            if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
            } else {
              reader.c2();
            }
          }
          // A repeated name element overwrites the earlier value.
          value.name = reader.s1();
        }
      }
    };

    elementConverters.put("name",name);

    ObjectReader email = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxPerson value) { 
        setEmail(reader,context,value);
      }

      // This reader declares no checked exceptions, so the IOExceptions thrown below leave through
      // sneakyThrow.
      public void setEmail(XmlReader reader, ParserContext parserContext, GpxPerson value) {
        if (true) {
          try {
            while (reader.E()) {
              String nextAttributeName = reader.c0();
              if (parserContext.isExceptionOnUnreadXml()&& !nextAttributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" +  nextAttributeName + "' at path " + reader.getPath());
              } else {
                reader.c2();
              }
            }
            try {
              String nodeText = reader.s1();
              // The text goes through the scalar converter registered for Email2.
              // TypeConverterNotFoundException passes through as is. Any other failure reaches the
              // caller as an IOException carrying the original cause.
              value.email =  (Email2) parserContext.getScalarConverter(Email2.class).read(nodeText);
            } catch (Exception e) {
              if (e instanceof TypeConverterNotFoundException) {
                throw e;
              } else {
                throw new IOException(e);
              }   
            }
          } catch (Throwable throwable) {
            sneakyThrow(throwable);
          }

        }
      }
      // The cast to T is erased at runtime, so the throwable propagates unchanged, checked or not,
      // without a throws clause.
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
      }
    };

    elementConverters.put("email",email);

    ObjectReader link = new ObjectReader<GpxPerson>(){

      @Override
      public void readValue(XmlReader reader,ParserContext context,GpxPerson value) throws IOException {
        setLink(reader,context,value);}

      public void setLink(XmlReader reader, ParserContext parserContext, GpxPerson value) throws IOException {
        if (true) {
          value.link =  parserContext.getTypeConverter(GpxLink.class).read(reader, parserContext, false);
        }
      }
    };

    // The key is "gpxLink", not "link". It matches the tag written by writePerson, so the value
    // round-trips.
    elementConverters.put("gpxLink",link);
    
    // endregion
  }



  @Override
  public GpxPerson read(XmlReader reader,ParserContext context,boolean hasAnnotation) throws IOException {
    GpxPerson res = new GpxPerson();

    // Assuming we are not at the end, and
    // assuming all attributes are here.

    while (reader.E()) {
      String nextAttributeName = reader.c0();
      // Every attribute on the person element is unmapped. In strict mode, for example, id="1"
      // throws, while xmlns attributes are let through.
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
        ObjectReader<GpxPerson> reader3 = (ObjectReader<GpxPerson>) elementConverters.get(name);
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
  public void write3(XmlWriter writer, ParserContext context,GpxPerson value, String name) {
    writePerson(writer,context,value,name);
  }

  /**
   * Every throwable, including IOException, is routed through sneakyThrow. Callers of write3 can
   * therefore receive checked exceptions that the signature does not declare.
   */
  public void writePerson(XmlWriter writer,ParserContext context,GpxPerson value, String name) {
    try {
      if (value != null) {
        // With no name given the tag is "gpxPerson".
        if (name == null)
          writer.g("gpxPerson");
        else
          writer.g(name);

        if (value.name != null) {
          writer.g("name");
          if (value.name != null) {
            writer.M0(value.name);
          }
          writer.s();
        }
        if (value.email != null) {
          writer.g("email");
          if (value.email != null) {
            try {
              // Same wrapping as on read: only TypeConverterNotFoundException escapes unwrapped;
              // anything else becomes an IOException.
              String email_content = context.getScalarConverter(Email2.class).write(value.email);
              writer.M0(email_content);
            } catch (Exception e) {
              if (e instanceof TypeConverterNotFoundException) {
                throw (TypeConverterNotFoundException) e;
              } else {
                throw new IOException(e);
              }
            }
          }
          writer.s();
        }
        if (value.link != null) {
          context.getTypeConverter(GpxLink.class).write3(writer, context, value.link, "gpxLink");
        }
        
        writer.s();
      }
    } catch (Throwable throwable) {
      sneakyThrow(throwable);
    }
  }
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
    throw (T) ex;
  }
}
