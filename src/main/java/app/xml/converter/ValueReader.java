package app.xml.converter;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

import parser.ParserContext;

public interface ValueReader
{
	
	/**
	 * Reads from reader for value. Read failures propagate as IOException.
	 */
	void readValue(XmlReader reader, ParserContext context, Object value) throws IOException;
	
}
