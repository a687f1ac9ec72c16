package com.garmin.device.filetransfer.core;

/**
 * Builds transfer sessions and exposes a transfer configuration.
 */
public interface CoreTransferFactory {
    /**
     * Creates a new session for a given device ID.
     */
    CoreTransferSession createSession(String sessionId);

    public CoreTransferConfiguration getConfiguration();
}
