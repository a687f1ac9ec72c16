/*
 * Converts a GPX root element to a GpxModel and back for the TikXml framework. Reading uses two
 * name-keyed tables that the instance initializers fill. Attribute names select a ValueReader,
 * which stores the raw attribute string in a model field. Child element names select an
 * ObjectReader, which passes the reader to the type adapter registered in the TikXmlConfig for
 * GpxMetadata, GpxWaypoint, GpxRte or GpxTrk. Writing runs the other way: it opens the element,
 * writes each non-null attribute, hands the children to the same adapters with the same tag names,
 * then closes the element, so a written model reads back into the same fields.
 */
package app.gpx;

import com.tickaroo.tikxml.XmlReader;
import app.xml.converter.ObjectReader;
import app.xml.converter.ValueReader;
import app.xml.converter.XmlTypeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GpxConverter implements XmlTypeConverter<GpxModel> {

  /**
   * Keys are attribute names exactly as nextAttributeName returns them, prefix included. So
   * "xmlns:gpxx" matches only that spelling, and a document that binds the same namespace under a
   * prefix such as "xmlns:g" finds no entry here. These field initializers must stay above the
   * initializer blocks, because Java runs field initializers and initializer blocks in textual
   * order and the blocks call put on both maps.
   */
  public Map<String,ValueReader<GpxModel>> attributeConverters = new HashMap<>();
  /**
   * Keyed by the child element name. read has already called beginElement and consumed the name
   * before it calls one of these readers, and it calls endElement after the reader returns. Each
   * reader therefore has to consume exactly the child's attributes and body, no more and no less.
   */
  public Map<String,ObjectReader<GpxModel>> elementConverters = new HashMap<>();

  {
    //region attributeConverters initialization 
    ValueReader version = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setVersion(reader,context,value);}

      public void setVersion(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.version = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("version",version);

    ValueReader creator = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setCreator(reader,context,value);}

      public void setCreator(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.creator = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("creator",creator);

    ValueReader xmlns = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlns(reader,context,value);}

      public void setXmlns(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlns = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns",xmlns);

    ValueReader xmlnsAdv = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsAdv(reader,context,value);}

      public void setXmlnsAdv(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsAdv = reader.nextAttributeValue();
        }
      }
    };

    // Namespace declarations are kept as ordinary string fields, so a read followed by a write
    // emits the same declarations again from the model rather than from the parser's namespace
    // handling.
    attributeConverters.put("xmlns:adv",xmlnsAdv);

    ValueReader xmlnsGpxtpx = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsGpxtpx(reader,context,value);}

      public void setXmlnsGpxtpx(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsGpxtpx = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:gpxtpx",xmlnsGpxtpx);

    ValueReader xmlnsGpxtrx = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsGpxtrx(reader,context,value);}

      public void setXmlnsGpxtrx(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsGpxtrx = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:gpxtrx",xmlnsGpxtrx);

    ValueReader xmlnsGpxx = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsGpxx(reader,context,value);}

      public void setXmlnsGpxx(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsGpxx = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:gpxx",xmlnsGpxx);

    ValueReader xmlnsTrp = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsTrp(reader,context,value);}

      public void setXmlnsTrp(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsTrp = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:trp",xmlnsTrp);

    ValueReader xmlnsWptx1 = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsWptx1(reader,context,value);}

      public void setXmlnsWptx1(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsWptx1 = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:wptx1",xmlnsWptx1);

    ValueReader xmlnsXsi = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXmlnsXsi(reader,context,value);}

      public void setXmlnsXsi(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xmlnsXsi = reader.nextAttributeValue();
        }
      }
    };

    attributeConverters.put("xmlns:xsi",xmlnsXsi);

    ValueReader xsiSchemaLocation = new ValueReader<GpxModel>() {

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setXsiSchemaLocation(reader,context,value);}

      public void setXsiSchemaLocation(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          value.xsiSchemaLocation = reader.nextAttributeValue();
        }
      }
    };

    // Matched only under the literal xsi prefix. A schemaLocation attribute under another prefix
    // has no entry, and since its name does not start with "xmlns", strict mode rejects it.
    attributeConverters.put("xsi:schemaLocation",xsiSchemaLocation);
    
    // endregion
  }

  {
    //region elementConverters initialization
    ObjectReader metadata = new ObjectReader<GpxModel>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        setMetadata(reader,context,value);}

      public void setMetadata(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          // The GpxMetadata adapter reads the metadata element's own attributes and body. This is
          // a plain assignment, so a second <metadata> child replaces the first.
          value.metadata =  parserContext.getTypeAdapter(GpxMetadata.class).fromXml(reader, parserContext);
        }
      }
    };

    elementConverters.put("metadata",metadata);

    ObjectReader wpts = new ObjectReader<GpxModel>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        addWaypoint(reader,context,value);}

      public void addWaypoint(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          // The list is created only on the first <wpt>. A document with no wpt children leaves
          // wpts null rather than empty, and writeGpx then writes nothing for it. Two <wpt>
          // children give a list of size 2 in document order.
          if (value.wpts  == null) {
            value.wpts  =  new ArrayList<>(); 
          }   
          value.wpts.add(parserContext.getTypeAdapter(GpxWaypoint.class).fromXml(reader, parserContext));
        }
      }
    };

    elementConverters.put("wpt",wpts);

    ObjectReader rtes = new ObjectReader<GpxModel>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        addRoute(reader,context,value);}

      public void addRoute(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          // Same lazy creation as wpts: rtes stays null until the first <rte>, and each route is
          // appended in the order it appears.
          if (value.rtes  == null) {
            value.rtes  =  new ArrayList<>(); 
          }   
          value.rtes.add(parserContext.getTypeAdapter(GpxRte.class).fromXml(reader, parserContext));
        }
      }
    };

    elementConverters.put("rte",rtes);

    ObjectReader trks = new ObjectReader<GpxModel>(){

      @Override
      public void readValue(XmlReader reader,TikXmlConfig context,GpxModel value) throws IOException {
        addTrack(reader,context,value);}

      public void addTrack(XmlReader reader, TikXmlConfig parserContext, GpxModel value) throws IOException {
        if (true) {
          // Same lazy creation for tracks: trks stays null until the first <trk>, and each track
          // is appended in document order.
          if (value.trks  == null) {
            value.trks  =  new ArrayList<>(); 
          }   
          value.trks.add(parserContext.getTypeAdapter(GpxTrk.class).fromXml(reader, parserContext));
        }
      }
    };

    elementConverters.put("trk",trks);
    
    // endregion
  }



  @Override
  public GpxModel read(XmlReader reader,TikXmlConfig context,boolean hasAnnotation) throws IOException {
    // The model starts with every field at its default. Only names that actually appear in the
    // input fill a field; the rest stay null.
    GpxModel res = new GpxModel();

    // Assuming we are not at the end, and
    // assuming all attributes are here.

    while (reader.hasAttribute()) {
      // Attributes belong to the start tag, so they are consumed here, while the reader is still
      // on it and before any child element is entered.
      String nextAttributeName = reader.nextAttributeName();
      ValueReader<GpxModel> reader2 = attributeConverters.get(nextAttributeName);
      if (reader2 != null) {
        reader2.readValue(reader, context, res);
      } else {

        // Unmapped names that begin with "xmlns" are skipped even in strict mode, so an extra
        // declaration such as "xmlns:ns3" never fails the parse. Any other unmapped name, for
        // example "xsi:type", throws when exceptionOnUnreadXml is set and is skipped otherwise.
        if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" +  nextAttributeName  + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // The value has to be consumed so that the next hasAttribute call looks at the following
          // attribute.
          reader.skipAttributeValue();
        }
      }
    }

    // Ok, when we come here, we are at the end of attributes.
    // Now we have to parse the body.

    while (true) {
      // Each child element is entered, named and dispatched through elementConverters. The loop
      // lets wpt, rte and trk children appear in any order and any number of times.
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        ObjectReader<GpxModel> reader3 = elementConverters.get(name);
        if (reader3 != null) {
          reader3.readValue(reader, context, res);
          // This closes the child that the reader was dispatched for. continue then checks again
          // for a following sibling.
          reader.endElement();
          continue;
        } else {
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" +  reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // On this path endElement is not called, because skipRemainingElement consumes the
            // rest of the unknown child, including its nested content.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Text Content has been found.
        if (context.exceptionOnUnreadXml()) {
          // Text directly inside the gpx element, outside any child, has no field to go to. Strict
          // mode rejects it; otherwise it is skipped.
          throw new IOException("Could not map the xml element's text content at path '" +  reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent(); 
        }
      } else {
        // The loop ends once the reader reports neither a child nor text. The converters here call
        // endElement themselves after a nested fromXml returns, so read leaves the closing tag
        // unconsumed.
        break;
      }
    }
    return res;
  }

  @Override
  public void write(XmlWriter writer, TikXmlConfig context,GpxModel value, String name) throws IOException {
    writeGpx(writer,context,value,name);
  }

  public void writeGpx(XmlWriter writer,TikXmlConfig context,GpxModel value, String name) throws IOException {
    // A null model writes nothing, not even an empty element. A null name falls back to "gpx";
    // otherwise the caller's tag is used, so a parent that passes "root" gets <root ...> with the
    // same content.
    if (value != null) {
      if (name == null)
        writer.beginElement("gpx");
      else
        writer.beginElement(name);

      // Attributes are written right after beginElement and before any child, because in XML they
      // belong to the start tag. Only non-null fields produce an attribute.
      if (value.version != null) {
        writer.attribute("version",value.version);
      }

      if (value.creator != null) {
        writer.attribute("creator",value.creator);
      }

      if (value.xmlns != null) {
        writer.attribute("xmlns",value.xmlns);
      }

      if (value.xmlnsAdv != null) {
        writer.attribute("xmlns:adv",value.xmlnsAdv);
      }

      if (value.xmlnsGpxtpx != null) {
        writer.attribute("xmlns:gpxtpx",value.xmlnsGpxtpx);
      }

      if (value.xmlnsGpxtrx != null) {
        writer.attribute("xmlns:gpxtrx",value.xmlnsGpxtrx);
      }

      if (value.xmlnsGpxx != null) {
        writer.attribute("xmlns:gpxx",value.xmlnsGpxx);
      }

      if (value.xmlnsTrp != null) {
        writer.attribute("xmlns:trp",value.xmlnsTrp);
      }

      if (value.xmlnsWptx1 != null) {
        writer.attribute("xmlns:wptx1",value.xmlnsWptx1);
      }

      if (value.xmlnsXsi != null) {
        writer.attribute("xmlns:xsi",value.xmlnsXsi);
      }

      if (value.xsiSchemaLocation != null) {
        writer.attribute("xsi:schemaLocation",value.xsiSchemaLocation);
      }

      // Children are written grouped by kind, in the fixed order metadata, wpt, rte, trk, whatever
      // their order was on read. An input with an rte before a wpt is written with the wpt first.
      if (value.metadata != null) {
        context.getTypeAdapter(GpxMetadata.class).toXml(writer, context, value.metadata, "metadata");
      }
      if (value.wpts != null) {
        // Each waypoint is written under "wpt", the same key the reader is registered under, so a
        // written list reads back with the same size and order.
        int length = value.wpts.size();
        GpxWaypoint element;
        for (int i = 0; i < length; i++) {
          element = value.wpts.get(i);
          context.getTypeAdapter(GpxWaypoint.class).toXml(writer, context, element, "wpt");
        }
      }
      if (value.rtes != null) {
        int length = value.rtes.size();
        GpxRte element;
        for (int i = 0; i < length; i++) {
          element = value.rtes.get(i);
          context.getTypeAdapter(GpxRte.class).toXml(writer, context, element, "rte");
        }
      }
      if (value.trks != null) {
        int length = value.trks.size();
        GpxTrk element;
        for (int i = 0; i < length; i++) {
          element = value.trks.get(i);
          context.getTypeAdapter(GpxTrk.class).toXml(writer, context, element, "trk");
        }
      }
      
      // Closes the element opened above, after all attributes and children have been written.
      writer.endElement();
    }
  }

}
