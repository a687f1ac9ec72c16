package com.garmin.explore.sync.logging;

public interface SyncLogger {
    void debug2(String message, Object... args);
    /**
     * Only error2 takes a Throwable, and it takes no format arguments.
     */
    void error2(Throwable throwable, String message);
    void info2(String message, Object... args);
    void verbose(String message, Object... args);
    void warn2(String message, Object... args);
}
