package com.garmin.sync.omt.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.garmin.sync.omt.UpdateFileInfo;

/**
 * Parses update file XML with a SAX parser into UpdateFileInfo objects.
 *
 */
public abstract class UpdateFileParser {

    /**
     * Parse the update file XML and return the first update file entry.
     *
     * @param updateFile
     *            XML bytes to parse
     * @param productNumber
     *            Part number to look for, or null to accept every entry
     * @return The first matching UpdateFileInfo, or null if there is none
     */
    public static UpdateFileInfo parseFirstUpdateFile(byte[] updateFile, String productNumber) throws IOException, ParserConfigurationException, SAXException {
        // With a non-null productNumber this list has zero or one element.
        List updates = parseUpdateFiles(updateFile, productNumber);
        UpdateFileInfo info = null;

        // If nothing matched or the document has no UpdateFile, the result is null, not an
        // exception.
        if (updates.size() > 0) {
            info = (UpdateFileInfo) updates.get(0);
        }

        return info;
    }

    /**
     * Parse the update file XML to generate a list of update info objects.
     *
     * @param updateFile
     *            XML bytes to parse
     * @param productNumber
     *            Part number to look for, or null to accept every entry; parsing stops at the first match
     * @return List of UpdateFileInfo objects for the matching update file entries
     */
    public static List parseUpdateFiles(byte[] updateFile, String productNumber) throws IOException, ParserConfigurationException, SAXException {
        // A new factory on each call with default settings, which are not namespace-aware; the
        // handler's name matching depends on that.
        SAXParserFactory sAXParserFactory = SAXParserFactory.newInstance();
        SAXParser parser = sAXParserFactory.newSAXParser();
        UpdateFileHandler saxHandler = new UpdateFileHandler(productNumber);

        // Only the deliberate stop is swallowed. Other SAXExceptions and IOExceptions reach the
        // caller, and entries added before the stop are kept.
        try {
            parser.parse(new ByteArrayInputStream(updateFile), saxHandler);
        }
        catch (SAXParseAbortedException e) {
            // Requested product number found.
        }

        // This returns the handler's own list, not a copy.
        return saxHandler.updates;
    }
}
