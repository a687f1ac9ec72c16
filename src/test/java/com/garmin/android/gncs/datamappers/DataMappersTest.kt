/*
 * Exercises the per-app data mappers on notification infos changed in place. mapStatus picks NEW,
 * NEW_SILENT or UPDATED for an info, given a third argument that is either an earlier info or
 * null. populateMedia copies image URIs out of the messaging extras. Each case builds a fresh info
 * with the helper, runs one mapper on it, and reads back its status, timestamp, priority or media.
 */
package com.garmin.android.gncs.datamappers

import android.app.Notification
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationInfo.NotificationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The apps' mappers adjust the generic status and media rules for their own notifications. */
@RunWith(RobolectricTestRunner::class)
class DataMappersTest {

    /**
     * Every info gets title "Chat", default priority and status timestamp 1. Two infos built with
     * the same text are therefore alike in every field a case does not change.
     */
    private fun info(text: String, status: NotificationStatus = NotificationStatus.NEW) = GNCSNotificationInfo().apply {
        title = "Chat"
        message = text
        priority = Notification.PRIORITY_DEFAULT
        this.status = status
        statusTimestamp = 1L
    }

    @Test
    fun appMappersRewriteTheGenericStatus() {
        // Given an earlier info with the same text, the generic mapper turns NEW into UPDATED and
        // leaves the timestamp at 1.
        val repeat = info("hi").also { GenericDataMapper().mapStatus(it, null, info("hi")) }
        assertEquals(NotificationStatus.UPDATED, repeat.status)
        assertEquals(1L, repeat.statusTimestamp)
        // With no earlier info and low priority, the generic mapper gives NEW_SILENT instead of
        // NEW.
        val quiet = info("hi").apply { priority = Notification.PRIORITY_LOW }.also { GenericDataMapper().mapStatus(it, null, null) }
        assertEquals(NotificationStatus.NEW_SILENT, quiet.status)

        // This mapper keeps NEW even when it is handed an identical earlier info, unlike the
        // generic one.
        assertEquals(NotificationStatus.NEW, info("hi").also { DuoDataMapper().mapStatus(it, null, info("hi")) }.status)
        // If the earlier copy is REMOVED, the new one comes out NEW and gets a timestamp later
        // than the starting 1.
        val afterRemoved = info("hi").also { FacebookMessengerDataMapper().mapStatus(it, null, info("hi", NotificationStatus.REMOVED)) }
        assertEquals(NotificationStatus.NEW, afterRemoved.status)
        assertTrue(afterRemoved.statusTimestamp > 1L)

        // The same mapper instance is used for both calls, each with null as the earlier info. The
        // second identical card still comes out UPDATED, so this mapper keeps its own record
        // between calls.
        val googleNow = GoogleNowDataMapper()
        googleNow.mapStatus(info("card"), null, null)
        assertEquals(NotificationStatus.UPDATED, info("card").also { googleNow.mapStatus(it, null, null) }.status)

        val call = info("call").apply {
            category = Notification.CATEGORY_CALL
            notificationFlags = Notification.FLAG_ONGOING_EVENT
            priority = Notification.PRIORITY_MIN
        }
        // An ongoing call-category notification at minimum priority comes out NEW, with its
        // priority raised to high.
        LineDataMapper().mapStatus(call, null, null)
        assertEquals(NotificationStatus.NEW, call.status)
        assertEquals(Notification.PRIORITY_HIGH, call.priority)
    }

    @Test
    fun messageImagesAreLeftOutBehindALargeIconUnlessTheMapperIgnoresIt() {
        val context = RuntimeEnvironment.getApplication()
        val image = Uri.parse("content://mms/part/7")
        // The message list holds one image part with a URI and one text-only part, so at most one
        // image can be found.
        val extras = Bundle().apply {
            putParcelableArray(Notification.EXTRA_MESSAGES, arrayOf(
                Bundle().apply { putString("type", "image/jpeg"); putParcelable("uri", image) },
                Bundle().apply { putString("text", "no media") }
            ))
        }
        val generic = info("pic").apply { hasLargeIcon = true }
        // With hasLargeIcon set, the generic mapper adds no media at all.
        GenericDataMapper().populateMedia(context, generic, extras, false)
        assertEquals(0, generic.getMediaCount())

        val mms = info("pic").apply { hasLargeIcon = true }
        // The mapper that ignores the large icon keeps exactly the image part's URI.
        IgnoreLargeIconMMSDataMapper().populateMedia(context, mms, extras, false)
        assertEquals(listOf(image), mms.images)
    }
}
