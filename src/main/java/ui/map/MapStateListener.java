/*
 * Receives tracking on/off and zoom-level requests, optionally animated.
 */
package ui.map;

public interface MapStateListener {
    void setTracking(boolean enabled);

    void zoomTo(double zoom, boolean animated);
}
