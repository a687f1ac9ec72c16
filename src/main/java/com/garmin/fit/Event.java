package com.garmin.fit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event that an event message reports, known by the number its event field holds (the tree
 * names no event). [getByValue] gives one instance a number, so events compare with ==, as
 * [EventListenerGroups] compares them.
 */
public final class Event {
    private static final Map<Short, Event> EVENTS = new ConcurrentHashMap<>();

    private final short value;

    private Event(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    public static Event getByValue(short value) {
        return EVENTS.computeIfAbsent(value, Event::new);
    }
}
