/*
 * Multi-Link failures are IOExceptions, so handlers of IOException also catch them, including the
 * closed-connection subclass.
 */
package com.garmin.device.multilink;

import java.io.IOException;

/**
 * A Multi-Link command or transfer failed.
 */
public class MultiLinkException extends IOException {
    public MultiLinkException(String message) {
        super(message);
    }

    /**
     * Keeps the lower-level error as the cause, so its stack trace is kept.
     */
    public MultiLinkException(String message, Throwable cause) {
        super(message, cause);
    }
}
