/*
 * Declares three boolean status checks, available, enabled and ready, for implementers.
 */
package app.smart;

public interface SyncCapabilities {
    boolean isAvailable();
    boolean isEnabled();
    boolean isReady();
}
