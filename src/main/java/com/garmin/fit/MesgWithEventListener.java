package com.garmin.fit;

/**
 * A listener of event messages ([e7_2]), as [EventListenerGroups] hands them on.
 */
public interface MesgWithEventListener {
    void onMesg(e7_2 mesg);
}
