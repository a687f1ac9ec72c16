package com.garmin.fit;

/**
 * What an event message says of its event: it starts or stops, alone or with every open event of
 * its group, or stops and disables. The *_DEPRECIATED kinds are older names that
 * [EventListenerGroups] maps onto the others. The kinds that the code names.
 */
public enum EventType {
    START,
    STOP,
    CONSECUTIVE_DEPRECIATED,
    STOP_ALL,
    BEGIN_DEPRECIATED,
    END_DEPRECIATED,
    END_ALL_DEPRECIATED,
    STOP_DISABLE,
    STOP_DISABLE_ALL
}
