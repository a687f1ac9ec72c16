package com.garmin.fit;

/**
 * A listener of decoded FIT messages. [MesgBroadcaster] hands each message to the listeners of
 * its message type (e.g. [CapabilitiesMesgListener]).
 */
public interface j1_2 {
}
