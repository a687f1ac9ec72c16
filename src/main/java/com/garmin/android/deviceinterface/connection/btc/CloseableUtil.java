package com.garmin.android.deviceinterface.connection.btc;

import java.io.Closeable;
import java.io.IOException;

/**
 * Utility class for closing Closeables.
 */
class CloseableUtil {

    public CloseableUtil() {}

    /**
     * Closes multiple Closeables, throwing the IOException if there is a failure.
     * @param closeable the list of closeables to close
     */
    public static void close(final Closeable... closeable) {
        // Rethrows the last IOException unchecked, so callers need not declare it.
        IOException exception = closeQuietly(closeable);
        if (exception != null) throw CloseableUtil.<RuntimeException>sneakyThrow(exception);
    }

    /**
     * Closes multiple Closeables quietly.
     * @param closeable the list of closeables to close
     * @return exception thrown by any of the closeables or null for no exception
     */
    public static IOException closeQuietly(final Closeable... closeable) {
        // A null array and null elements are skipped. Every closeable is tried even after a
        // failure, and only the last exception is returned.
        if (closeable == null) return null;
        IOException thrown = null;
        for (Closeable to : closeable) {
            if (to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                    thrown = e;
                }
            }
        }
        return thrown;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through. The return
        // type lets callers write "throw".
        throw (T) thrown;
    }

}
