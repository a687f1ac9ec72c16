package app.xml.converter;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

import parser.ParserContext;
import parser.XmlWriter;

public interface XmlTypeConverter
{
	
	/**
	 * read returns the converted object, and write emits value under tagName. Both may throw
	 * IOException.
	 */
	Object read(XmlReader reader, ParserContext context, boolean nested) throws IOException;
	void write(XmlWriter writer, ParserContext context, Object value, String tagName) throws IOException;
	
}
