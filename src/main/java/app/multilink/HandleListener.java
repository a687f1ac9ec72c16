/*
 * Callbacks CommandManager makes when the device reports a handle as invalid or closed.
 */
package app.multilink;

public interface HandleListener {
    void onHandleInvalid(int handle);
    void onHandleClosed(int handle);
}
