package com.garmin.android.music;

import java.util.List;

/**
 * Carries media entity updates to one subscribed device; flags are the capabilities the device
 * subscribed with, which decide the updates it takes.
 */
public interface IMusicControlTransport {
    void sendEntityUpdate(String connectionId, List<EntityUpdate> updates, byte flags);
}
