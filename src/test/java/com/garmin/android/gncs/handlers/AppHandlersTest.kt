/*
 * Checks each per-app handler's shouldSendToDevice verdict for an info built only from
 * notification flags and priority. The tests treat the boolean second argument as the verdict so
 * far. Most handlers can only turn true into false for particular flags, and never turn a false
 * into true. SendUnlessOngoingAndHighPriorityAppHandler is the one that turns false into true, for
 * ongoing notifications below high priority.
 */
package com.garmin.android.gncs.handlers

import android.app.Notification
import com.garmin.android.gncs.GNCSNotificationInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The per-app handlers veto or rescue a notification by its flags and priority. */
class AppHandlersTest {

    /**
     * The package name is fixed, so only the flags and the priority differ between cases.
     */
    private fun info(flags: Int, priority: Int = Notification.PRIORITY_DEFAULT) = GNCSNotificationInfo().apply {
        packageName = "handler.test"
        notificationFlags = flags
        this.priority = priority
    }

    @Test
    fun vetoesNeedAllTheirFlagsAndNeverTurnARefusalIntoSending() {
        val ongoing = Notification.FLAG_ONGOING_EVENT
        val foregroundOngoing = Notification.FLAG_FOREGROUND_SERVICE or ongoing
        val foregroundAndOngoing = DoNotSendIfForegroundAndOngoingAppHandler()
        // Ongoing alone passes, while foreground plus ongoing is vetoed: both flags are needed for
        // the veto.
        assertTrue(foregroundAndOngoing.shouldSendToDevice(info(ongoing), true))
        assertFalse(foregroundAndOngoing.shouldSendToDevice(info(foregroundOngoing), true))
        // A false that comes in stays false, even with no flags set.
        assertFalse(foregroundAndOngoing.shouldSendToDevice(info(0), false))

        assertFalse(NoForegroundServiceAppHandler().shouldSendToDevice(info(Notification.FLAG_FOREGROUND_SERVICE), true))
        assertFalse(DoNotSendIfLocalAppHandler().shouldSendToDevice(info(Notification.FLAG_LOCAL_ONLY), true))
        // Without the local-only flag, this handler lets an ongoing notification through.
        assertTrue(DoNotSendIfLocalAppHandler().shouldSendToDevice(info(ongoing), true))
        assertFalse(DoNotSendAppHandler().shouldSendToDevice(info(0), true))
        // This veto comes from the progress-update marker, not from any flag.
        assertFalse(ProgressUpdateHandler().shouldSendToDevice(info(0).apply { isProgressUpdateNotification = true }, true))
    }

    @Test
    fun onlyOngoingNotificationsBelowHighPriorityAreRescued() {
        val handler = SendUnlessOngoingAndHighPriorityAppHandler()
        // Ongoing at default priority is rescued from false to true, but at high priority it is
        // not.
        assertTrue(handler.shouldSendToDevice(info(Notification.FLAG_ONGOING_EVENT), false))
        assertFalse(handler.shouldSendToDevice(info(Notification.FLAG_ONGOING_EVENT, Notification.PRIORITY_HIGH), false))
        // Without the ongoing flag a false stays false, and a true is kept even at maximum
        // priority.
        assertFalse(handler.shouldSendToDevice(info(0), false))
        assertTrue(handler.shouldSendToDevice(info(0, Notification.PRIORITY_MAX), true))
    }
}
