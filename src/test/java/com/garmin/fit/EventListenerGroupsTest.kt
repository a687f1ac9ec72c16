/*
 * Checks that EventListenerGroups, fed event messages through onMesg, closes an open event before
 * passing each message on to its listeners. The nested EventMesg builds four fields by hand so the
 * groups can read an event, type, group and time. The test's one listener records a string per
 * message it hears, and the test compares those strings in order.
 */
package com.garmin.fit

import com.garmin.android.framework.util.Conversion
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class EventListenerGroupsTest {

    /** An event message over FIT fields (the tree has none): event, event type, group, time. */
    class EventMesg(mesg: Mesg) : Mesg(mesg), e7_2 {
        override fun getEvent(): Event? = getFieldNumber(EVENT, 0)?.let { Event.getByValue(it.toShort()) }
        /**
         * The type is stored and read back by ordinal, as setEventType writes eventType.ordinal.
         * Each getter gives null through ?.let when getFieldNumber returns null.
         */
        override fun getEventType(): EventType? = getFieldNumber(TYPE, 0)?.let { EventType.values()[it.toInt()] }
        override fun setEventType(eventType: EventType) = setFieldValue(TYPE, 0, eventType.ordinal)
        override fun getEventGroup(): Short? = getFieldNumber(GROUP, 0)?.toShort()
        /**
         * The stored number passes through Conversion before it becomes a Date, so the listener's
         * strings show the same 1, 5 and 9 that of() was given.
         */
        override fun getTimestamp(): DateTime? = getFieldNumber(TIME, 0)?.let { DateTime(Date(Conversion.convertFromGarminTime(it.toLong()))) }
        override fun setTimestamp(timestamp: DateTime) = setFieldValue(TIME, 0, timestamp.timestamp)

        companion object {
            const val EVENT = 0
            const val TYPE = 1
            const val GROUP = 4
            const val TIME = 253

            // Every message built here gets group 0, so all of them are in the same group. time is
            // converted by Conversion before setTimestamp, and the getter reads it back to the raw
            // value.
            fun of(event: Int, type: EventType, time: Long): EventMesg {
                val mesg = Mesg("event", 21)
                mesg.addField(Field("event", EVENT, Fit.BASE_TYPE_ENUM, 1.0, 0.0, "", false, null))
                mesg.addField(Field("event_type", TYPE, Fit.BASE_TYPE_ENUM, 1.0, 0.0, "", false, null))
                mesg.addField(Field("event_group", GROUP, Fit.BASE_TYPE_UINT8, 1.0, 0.0, "", false, null))
                mesg.addField(Field("timestamp", TIME, Fit.BASE_TYPE_UINT32, 1.0, 0.0, "s", false, null))
                return EventMesg(mesg).apply {
                    setFieldValue(EVENT, 0, event)
                    setEventType(type)
                    setFieldValue(GROUP, 0, 0)
                    setTimestamp(DateTime(Date(Conversion.convertFromGarminTime(time))))
                }
            }
        }
    }

    @Test
    fun aStartClosesTheOpenSameEventAndAStopAllClosesTheOthersBeforeTheMessageGoesOn() {
        val groups = EventListenerGroups()
        val heard = mutableListOf<String>()
        groups.listeners.add(MesgWithEventListener {
            heard += "${it.event.value} ${it.eventType} ${it.timestamp.timestamp}"
            // Each listener gets a message of the class it was sent as.
            assertEquals(EventMesg::class.java, it.javaClass)
        })
        val stopAll = EventMesg.of(2, EventType.STOP_ALL, 9)

        groups.onMesg(EventMesg.of(1, EventType.START, 1))
        // A second START for event 1 while the first is still open. The expected list shows a STOP
        // at this message's time 5, heard before the START.
        groups.onMesg(EventMesg.of(1, EventType.START, 5))
        // STOP_ALL for event 2 at time 9 closes the open event 1 with a STOP at 9. The message
        // itself is heard as a STOP rather than STOP_ALL.
        groups.onMesg(stopAll)

        assertEquals(listOf("1 START 1", "1 STOP 5", "1 START 5", "1 STOP 9", "2 STOP 9"), heard)
        // The groups work on copies: the sender's message keeps its type.
        assertEquals(EventType.STOP_ALL, stopAll.eventType)
    }
}
