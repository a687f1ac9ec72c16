/*
 * Checked SAX exception type thrown to stop a parse early with a message.
 */
package com.garmin.sync.omt.util;

import org.xml.sax.SAXException;

class SAXParseAbortedException extends SAXException {

    public SAXParseAbortedException(String message) {
        super(message);
    }
}
