package com.garmin.explore.sync.logging;

public interface SyncLogger {
    void debug(String message, Object... args);
    /**
     * Only exception takes a Throwable, and it takes no format arguments.
     */
    void exception(Throwable throwable, String message);
    void info(String message, Object... args);
    void error(String message, Object... args);
    void warn(String message, Object... args);
}
