package com.garmin.fit;

/**
 * Callback for a7_2 events. Implementers receive each one through b.
 */
public interface b7_2 {
    public void b( a7_2 e );
}
