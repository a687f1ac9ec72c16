package com.garmin.fit;

/**
 * Callback for MesgDefinition events. Implementers receive each one through b.
 */
public interface b7_2 {
    public void b( MesgDefinition e );
}
