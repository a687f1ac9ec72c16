package app.xml.converter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;

import java.io.IOException;

/**
 * An element that only groups child elements (such as GPX extensions): its children are read
 * through childElementBinders into the value of the enclosing element.
 */
public abstract class ElementGroupReader<T> extends NestedChildElementBinder<T> implements ObjectReader<T> {

    public ElementGroupReader(boolean shouldReadTextContent) {
        super(shouldReadTextContent);
    }

    @Override
    public void readValue(XmlReader reader, TikXmlConfig context, T value) throws IOException {
        fromXml(reader, context, value);
    }
}
