package com.garmin.device.multilink;

/**
 * The Multi-Link connection or handle was closed before the operation finished.
 */
public class MultiLinkClosedException extends MultiLinkException {
    public MultiLinkClosedException(String message) {
        super(message);
    }
}
