/*
 * Turns pairing, setup-wizard, sync, visibility and device-command requests into SystemEvents sent
 * through SystemEventSender for one connection. Each public method chooses an event and passes it
 * to sendSystemEvent. sendSystemEvent returns at once and sends from a GlobalScope coroutine.
 * Where a listener is given, the raw reply, or Integer.MIN_VALUE when sending throws, is later
 * turned into one success or failure callback.
 */
package com.garmin.android.gfdi.framework

import com.garmin.android.deviceinterface.Milestone
import com.garmin.android.deviceinterface.capabilities.DeviceSetupCapability
import com.garmin.android.deviceinterface.utils.Tag
import com.garmin.gfdi.event.SystemEvent
import com.garmin.gfdi.event.SystemEventSender
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import app.pool.FailureConsumer

/**
 * Kotlin convenience layer over SystemEventSender.
 *
 * This maps the eventual completion of a SystemEvent onto various callback signatures.
 *
 * @see SystemEventSender
 */
class SystemEventCompat internal constructor(
    private val eventSender: SystemEventSender,
    connectionId: String
) {

    private val logger = LoggerFactory.getLogger(Tag.create("GDI#", "SystemEventCompat", this, connectionId))

    /**
     * Success needs a reply equal to integer 0. A null reply, any other value, or the
     * Integer.MIN_VALUE from a failed send goes to the failure callback. For example, a reply of 1
     * calls onRemoteDeviceSoftwareUpdateInitiateFailure. A null listener still sends the event;
     * only the result is ignored.
     */
    fun initiateRemoteDeviceSoftwareUpdate(listener: DeviceSetupCapability.SWUpdateStartResultListener?) {
        sendSystemEvent(SystemEvent.DEVICE_SOFTWARE_UPDATE) {
            if (listener == null) return@sendSystemEvent
            if (it != null && it == 0) {
                listener.onRemoteDeviceSoftwareUpdateInitiated()
            } else listener.onRemoteDeviceSoftwareUpdateInitiateFailure()
        }
    }

    /**
     * Uses the same rule: only a reply of 0 counts as a requested reset.
     */
    fun requestFactoryReset(listener: DeviceSetupCapability.FactoryResetResultListener?) {
        sendSystemEvent(SystemEvent.FACTORY_RESET) {
            if (listener == null) return@sendSystemEvent
            if (it != null && it == 0) {
                listener.onFactoryResetRequested()
            } else listener.onFactoryResetRequestFailure()
        }
    }

    /**
     * Uses the same rule: only a reply of 0 counts as a requested disconnection.
     */
    fun requestRemoteDeviceDisconnection(listener: DeviceSetupCapability.RequestDisconnectResultListener?) {
        sendSystemEvent(SystemEvent.DEVICE_DISCONNECT) {
            if (listener == null) return@sendSystemEvent
            if (it != null && it == 0) {
                listener.onRemoteDeviceDisconnectionRequested()
            } else listener.onRemoteDeviceDisconnectionRequestFailure()
        }
    }

    /**
     * A null milestone, or any milestone other than these three, returns without sending anything.
     * For example, SKIPPED sends nothing here, although setSetupWizardState maps it.
     */
    fun sendPairingState(milestone: Milestone?) {
        val systemEvent = when (milestone) {
            Milestone.STARTED -> SystemEvent.PAIR_START
            Milestone.FINISHED_WITH_SUCCESS -> SystemEvent.PAIR_COMPLETE
            Milestone.FINISHED_WITH_FAILURE -> SystemEvent.PAIR_FAIL
            else -> return
        }
        sendSystemEvent(systemEvent)
    }

    /**
     * The caller is not blocked by the send. The listener runs later from the coroutine and gets
     * the sender's reply as it is, with no checking.
     */
    fun sendSystemEvent(event: SystemEvent, listener: FailureConsumer<Any?>? = null) {
        logger.info("sendSystemEvent: " + event)
        GlobalScope.launch {
            try {
                val response = eventSender.send(event)
                listener?.accept(response)
            } catch (e: Exception) {
                // Integer.MIN_VALUE reports that the event could not be delivered
                listener?.accept(Integer.MIN_VALUE)
            }
        }
    }

    fun setApplicationVisibility(visible: Boolean) {
        sendSystemEvent(if (visible) SystemEvent.HOST_DID_ENTER_FOREGROUND else SystemEvent.HOST_DID_ENTER_BACKGROUND)
    }

    /**
     * Only these three milestones send an event. FINISHED_WITH_FAILURE, for example, sends
     * nothing.
     */
    fun setSetupWizardState(newMilestone: Milestone) {
        val systemEvent = when (newMilestone) {
            Milestone.STARTED -> SystemEvent.SETUP_WIZARD_START
            Milestone.FINISHED_WITH_SUCCESS -> SystemEvent.SETUP_WIZARD_COMPLETE
            Milestone.SKIPPED -> SystemEvent.SETUP_WIZARD_SKIPPED
            else -> return
        }
        sendSystemEvent(systemEvent)
    }

    /**
     * Only finished outcomes are reported. STARTED falls to the else branch, so the start of a
     * sync sends no event.
     */
    fun setSyncState(newMilestone: Milestone) {
        val systemEvent = when (newMilestone) {
            Milestone.FINISHED_WITH_SUCCESS -> SystemEvent.SYNC_COMPLETE
            Milestone.FINISHED_WITH_FAILURE -> SystemEvent.SYNC_FAIL
            else -> return
        }
        sendSystemEvent(systemEvent)
    }

}
