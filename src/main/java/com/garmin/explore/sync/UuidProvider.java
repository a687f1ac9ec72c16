package com.garmin.explore.sync;

import java.util.UUID;

/**
 * Nothing here fixes whether repeated calls return the same UUID.
 */
public interface UuidProvider {
    UUID getUuid();
}
