/*
 * Lets a child-element binder be written as one readValue method. The default fromXml forwards the
 * reader, config and target object to it unchanged.
 */
package app.xml.converter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;

import java.io.IOException;

public interface ObjectReader<T> extends ChildElementBinder<T>
{
	
	void readValue(XmlReader reader, TikXmlConfig context, T value) throws IOException;

	@Override
	default void fromXml(XmlReader reader, TikXmlConfig config, T value) throws IOException {
		readValue(reader, config, value);
	}
	
}
