/*
 * Lets a type adapter be written as a read and write pair. fromXml calls read with nested set to
 * false, and toXml forwards the writer, config, value and tag name to write unchanged.
 */
package app.xml.converter;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;

public interface XmlTypeConverter<T> extends TypeAdapter<T>
{
	
	T read(XmlReader reader, TikXmlConfig context, boolean nested) throws IOException;
	void write(XmlWriter writer, TikXmlConfig context, T value, String tagName) throws IOException;

	@Override
	default T fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
		// Parsing through fromXml always reports nested as false; only direct callers of read can
		// pass true.
		return read(reader, config, false);
	}

	@Override
	default void toXml(XmlWriter writer, TikXmlConfig config, T value, String tagName) throws IOException {
		write(writer, config, value, tagName);
	}
	
}
