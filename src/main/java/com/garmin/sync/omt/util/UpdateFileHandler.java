/*
 * Collects UpdateFileInfo entries from update file XML as a SAX parser streams it. startElement
 * clears the text buffer and, at each UpdateFile element, starts a new entry; characters appends
 * text; endElement copies the trimmed text into the current entry by element name. At the end of
 * UpdateFile the entry is kept if it matches productNumber. With a non-null productNumber, the
 * first match stops the parse by throwing SAXParseAbortedException, which UpdateFileParser catches
 * before returning the collected list.
 */
package com.garmin.sync.omt.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.garmin.sync.omt.UpdateFileInfo;

public class UpdateFileHandler extends DefaultHandler {
    public List updates = new ArrayList();
    public UpdateFileInfo current = null;

    public final StringBuilder textBuffer = new StringBuilder(); // Assemble text content of nodes.

    public String productNumber;

    public UpdateFileHandler(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * Returns the buffered text trimmed, or null when it is empty or whitespace only, so blank
     * elements set their field to null.
     */
    public final String readText() {
        String s = textBuffer.toString().trim();

        return (s.isEmpty()) ? null : s;
    }

    // External entities are never loaded; they resolve to empty content.
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    /**
     * The parser may deliver one element's text in several chunks, so chunks are appended rather
     * than assigned.
     */
    public void characters(char[] chars, int i, int i1) {
        textBuffer.append(chars, i, i1);
    }

    /**
     * Switches on the qualified name fq; elements that end before the first UpdateFile are ignored
     * because current is still null.
     */
    public void endElement(String proto, String name, String fq) throws SAXParseAbortedException {
        if (current != null) {
            switch (fq) {
                case "FileName" -> current.setFileName(readText());
                case "Path" -> current.setPath(readText());
                case "Major" -> current.setMajor(readText());
                case "Minor" -> current.setMinor(readText());
                case "PartNumber" -> current.setPartNumber(readText());
                case "UpdateFile" -> {
                    // A null productNumber keeps every entry; otherwise, for example,
                    // productNumber "A" keeps an entry whose PartNumber is "A" and skips one with
                    // "B".
                    if (productNumber == null || productNumber.equals(current.getPartNumber())) {
                        updates.add(current);

                        // Aborting at the first match means at most one entry is collected when
                        // filtering.
                        if (productNumber != null) {
                            throw new SAXParseAbortedException("Requested product number found");
                        }
                    }
                }
            }
        }
    }

    public void startElement(String proto, String name, String fq, Attributes atts) {
        switch (fq) {
            case "UpdateFile" -> {
                current = new UpdateFileInfo();
            }
        }

        // Cleared at every start tag so the buffer holds only text that follows the most recent
        // start tag.
        textBuffer.setLength(0); //interesting data characters will follow
    }
}
