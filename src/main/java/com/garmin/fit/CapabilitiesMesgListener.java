package com.garmin.fit;

/** Receives the capabilities messages that a [MesgBroadcaster] decodes. */
public interface CapabilitiesMesgListener extends j1_2 {
    void onMesg(CapabilitiesMesg mesg);
}
