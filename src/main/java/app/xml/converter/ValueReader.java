/*
 * Lets an attribute binder be written as one readValue method. The default fromXml forwards the
 * reader, config and target value to it unchanged.
 */
package app.xml.converter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;

import java.io.IOException;

public interface ValueReader<T> extends AttributeBinder<T>
{
	
	void readValue(XmlReader reader, TikXmlConfig context, T value) throws IOException;

	@Override
	default void fromXml(XmlReader reader, TikXmlConfig config, T value) throws IOException {
		readValue(reader, config, value);
	}
	
}
