package app.xml.converter;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

import parser.ParserContext;

public interface ObjectReader
{
	
	/**
	 * Same signature as ValueReader, but the two types are not interchangeable.
	 */
	void readValue(XmlReader reader, ParserContext context, Object value) throws IOException;
	
}
