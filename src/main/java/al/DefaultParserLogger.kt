package al

import geomath.CoordinateParser
import logging.Logger2

/** Logs the texts that the coordinate parser could not read. */
class DefaultParserLogger : CoordinateParser.ParserFormat {
    override fun onUnparsable(first: String, second: String) {
        Logger2.tag("CoordinateParser").d("No point in \"%s\", \"%s\"", first, second)
    }
}
