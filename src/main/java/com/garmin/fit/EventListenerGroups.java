/*
 * Acts as a listener that sits between an event-message source and its own listener list. It pairs
 * start and stop events within numbered groups. Each start is remembered in its group's pending
 * list, and restarting an event or issuing a stop-all sends synthetic stop messages for the
 * pending entries, stamped with the triggering message's timestamp. Deprecated event types are
 * rewritten to their current forms before the pairing logic runs. The constructor must have filled
 * groups before onMesg is called, and listeners must be added to the public list to receive
 * anything.
 */
package com.garmin.fit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class EventListenerGroups implements MesgWithEventListener {
    /**
     * Receivers of every forwarded and synthesized message, notified in insertion order by
     * dispatch.
     */
    public ArrayList<MesgWithEventListener> listeners;
    /**
     * Read only by the constructor, so changing it afterwards does not resize groups.
     */
    public int groupCount = 256;
    /**
     * Used when an incoming message has no event group. It must stay below groupCount to index
     * into groups.
     */
    public int defaultGroup = 255;
    // Deprecated begin/end events are tracked in this group
    public int allGroup = 254;
    /**
     * One pending list per group index, holding copies of started events that have not yet been
     * stopped.
     */
    public ArrayList<LinkedList<e7_2>> groups = new ArrayList<>();

    @Override
    public void onMesg(e7_2 eventMesgAccessor) {
        // Works on a copy made by Factory.createMesg, so the type rewrites below change only what
        // this class dispatches. A group number outside 0–255 makes groups.get throw
        // IndexOutOfBoundsException.
        e7_2 eventMesgAccessor2 = (e7_2) Factory.createMesg((Mesg) eventMesgAccessor);
        int shortValue = this.defaultGroup;
        if (eventMesgAccessor2.getEventGroup() != null) {
            shortValue = eventMesgAccessor2.getEventGroup().shortValue();
        }
        // A message without an event type is dropped and is not forwarded to any listener.
        if (eventMesgAccessor2.getEventType() == null) {
            return;
        }
        int i = 0;
        // Map deprecated event types onto their current equivalents
        switch (eventMesgAccessor2.getEventType()) {
            // BEGIN, END and END_ALL move the message into allGroup, while CONSECUTIVE only
            // changes its type and keeps its own group.
            case BEGIN_DEPRECIATED:
                shortValue = this.allGroup;
                eventMesgAccessor2.setEventType(EventType.START);
                break;
            case END_DEPRECIATED:
                shortValue = this.allGroup;
                eventMesgAccessor2.setEventType(EventType.STOP);
                break;
            case CONSECUTIVE_DEPRECIATED:
                eventMesgAccessor2.setEventType(EventType.STOP);
                break;
            case END_ALL_DEPRECIATED:
                shortValue = this.allGroup;
                eventMesgAccessor2.setEventType(EventType.STOP_ALL);
                break;
        }
        switch (eventMesgAccessor2.getEventType()) {
            // Restarting an event that is already pending first sends listeners a STOP copy of the
            // old start, stamped with the new message's time, and only then records the new start.
            case START:
                int i2 = 0;
                while (i2 < this.groups.get(shortValue).size()) {
                    if (this.groups.get(shortValue).get(i2).getEvent() == eventMesgAccessor2.getEvent()) {
                        e7_2 eventMesgAccessor3 = (e7_2) Factory.createMesg((Mesg) this.groups.get(shortValue).get(i2));
                        DateTime timestamp = eventMesgAccessor2.getTimestamp();
                        eventMesgAccessor3.setEventType(EventType.STOP);
                        if (timestamp != null) {
                            eventMesgAccessor3.setTimestamp(timestamp);
                        }
                        dispatch(eventMesgAccessor3);
                        this.groups.get(shortValue).remove(i2);
                    }
                    i2++;
                }
                // A copy is stored so that later changes to the caller's message do not alter the
                // pending entry.
                this.groups.get(shortValue).add((e7_2) Factory.createMesg((Mesg) eventMesgAccessor2));
                break;
            case STOP:
            // Stops only clear the matching pending entries; the incoming stop is forwarded
            // unchanged at the end.
            case STOP_DISABLE:
                int i3 = 0;
                while (i3 < this.groups.get(shortValue).size()) {
                    if (this.groups.get(shortValue).get(i3).getEvent() == eventMesgAccessor2.getEvent()) {
                        this.groups.get(shortValue).remove(i3);
                    }
                    i3++;
                }
                break;
            case STOP_ALL:
                int i4 = 0;
                while (i4 < this.groups.get(shortValue).size()) {
                    // Entries whose event equals the stop-all's own event get no synthetic stop,
                    // but they are still discarded by the clear that follows.
                    if (this.groups.get(shortValue).get(i4).getEvent() != eventMesgAccessor2.getEvent()) {
                        e7_2 eventMesgAccessor4 = (e7_2) Factory.createMesg((Mesg) this.groups.get(shortValue).get(i4));
                        DateTime timestamp2 = eventMesgAccessor2.getTimestamp();
                        eventMesgAccessor4.setEventType(EventType.STOP);
                        if (timestamp2 != null) {
                            eventMesgAccessor4.setTimestamp(timestamp2);
                        }
                        dispatch(eventMesgAccessor4);
                    }
                    i4++;
                }
                this.groups.get(shortValue).clear();
                // The stop-all itself is forwarded as a plain STOP after the synthetic stops for
                // the other events.
                eventMesgAccessor2.setEventType(EventType.STOP);
                break;
            // Mirrors STOP_ALL, except that the synthetic messages and the forwarded message both
            // become STOP_DISABLE.
            case STOP_DISABLE_ALL:
                while (i < this.groups.get(shortValue).size()) {
                    if (this.groups.get(shortValue).get(i).getEvent() != eventMesgAccessor2.getEvent()) {
                        e7_2 eventMesgAccessor5 = (e7_2) Factory.createMesg((Mesg) this.groups.get(shortValue).get(i));
                        DateTime timestamp3 = eventMesgAccessor2.getTimestamp();
                        eventMesgAccessor5.setEventType(EventType.STOP_DISABLE);
                        if (timestamp3 != null) {
                            eventMesgAccessor5.setTimestamp(timestamp3);
                        }
                        dispatch(eventMesgAccessor5);
                    }
                    i++;
                }
                this.groups.get(shortValue).clear();
                eventMesgAccessor2.setEventType(EventType.STOP_DISABLE);
                break;
        }
        dispatch(eventMesgAccessor2);
    }

    /**
     * Each listener receives the same message object in turn. Adding or removing listeners during
     * a call makes the ArrayList iterator throw ConcurrentModificationException.
     */
    public final void dispatch(e7_2 eventMesgAccessor) {
        Iterator<MesgWithEventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onMesg(eventMesgAccessor);
        }
    }

    public EventListenerGroups() {
        this.listeners = new ArrayList<>();
        // Creates the 256 empty lists that onMesg indexes directly by group number.
        for (int i = 0; i < this.groupCount; i++) {
            this.groups.add(new LinkedList<>());
        }
    }
}
