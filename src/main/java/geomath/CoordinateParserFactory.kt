/*
 * Static factory methods that each build one collaborator of the coordinate parser.
 * createCoordinateParser only wires together a ParserConfig, a ParserFormat and a UtmConverter, so
 * callers build those first, for example with the other create methods.
 */
package geomath

import al.DefaultParserLogger
import al.ResourceCardinalDirections
import android.content.res.Resources

abstract class CoordinateParserFactory {
	companion object {
		
		/**
		 * Requires an Android Resources instance, so this config can only be built where one is
		 * available.
		 */
		@JvmStatic fun createCardinalDirectionResources(resources:Resources):CoordinateParser.ParserConfig = ResourceCardinalDirections(resources)
	
		@JvmStatic fun createParserLogger():CoordinateParser.ParserFormat = DefaultParserLogger()
		
		@JvmStatic fun createCoordinateConverter():UtmConverter = UtmConverter()
		
		@JvmStatic fun createCoordinateFormatter():DatumConverter = DatumConverter()
		
		@JvmStatic fun createCoordinateParser(cardinalDirectionResources:CoordinateParser.ParserConfig,
				logger:CoordinateParser.ParserFormat,
				geoCoordinateConverter:UtmConverter) = CoordinateParser(
					cardinalDirectionResources,
					logger,
					geoCoordinateConverter)
	}
}
