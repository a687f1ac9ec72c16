package com.garmin.android.deviceinterface.connection.ble

import android.content.Context
import app.ble.BleDevice
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.device.ble.BleCommunicationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.UUID

/**
 * Base implementation of the [BleSubscriber] interface that can be extended by specific implementations of BLE subscribers.
 * By default, for all expected characteristics, this will enable notifications and call onInitialize().
 * This base class also keeps track of the associated [BleDevice] and [Context] used to interact with the GATT.
 *
 * If the provided characteristics are expected to be ready for communication right when they are provided to the
 * initialize function, then the expected characteristic list should be empty so there is no confusion between
 * starting communication and enabling notifications.
 */
open class GenericBleSubscriber(
    val service: UUID,
    val expectedCharacteristics: List<UUID>,
    val context: Context,
    val gatt: BleDevice,
) : BleSubscriber {
    open class Creator(
        val service: UUID,
        val characteristics: List<UUID>
    ) : BleSubscriber.Creator {
        override fun create(
            context: Context,
            configuration: GdiClientConfiguration,
            gatt: BleDevice
        ): GenericBleSubscriber {
            // Each call builds a new subscriber with its own coroutine scope.
            return GenericBleSubscriber(service, characteristics, context, gatt)
        }
    }

    companion object {
        const val ENABLE_NOTIFICATION_RETRIES = 3
        const val ENABLE_NOTIFICATION_INTERVAL = 200L

        /**
         * Registers a subscriber for the given service and optional characteristics with a default creator.
         * @param service The service to subscribe to.
         * @param characteristics Optional list of characteristics to subscribe to. Defaults to empty list.
         * @param creatorFunc Optional function to create the subscriber creator. Defaults to a function that creates a [Creator] for the service and characteristics.
         */
        @JvmOverloads
        fun register(
            service: UUID,
            characteristics: List<UUID> = listOf(),
            creatorFunc: (UUID, List<UUID>) -> BleSubscriber.Creator = { s, c -> Creator(s, c) }
        ) {
            // creatorFunc runs once here, and the resulting Creator is registered for the service.
            BleSubscriberFactory.register(service, creatorFunc(service, characteristics))
        }
    }

    val coroutineScope: CoroutineScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("GenericBleSubscriber")
    )

    /**
     * Called when a new BLE connection is established with the intended service. By default, this will enable
     * notifications for any expected characteristics that are provided, and call the onInitialize callback.
     * @param service UUID that has been initialized
     * @param characteristics the characteristics that have become ready for communication.
     */
    final override fun initialize(service: UUID, characteristics: Array<UUID>?): Boolean {
        // With either list empty or null, no notifications are enabled, but onInitialize still
        // runs.
        if (expectedCharacteristics.isNotEmpty() && !characteristics.isNullOrEmpty()) {
            // Order follows expectedCharacteristics, not the order the device reported.
            val startedCharacteristics = expectedCharacteristics.filter { characteristics.contains(it) }
            if (startedCharacteristics.isNotEmpty()) {
                // Notifications are enabled asynchronously, so the value returned below never
                // waits for them or reflects their outcome.
                coroutineScope.launch {
                    supervisorScope {
                        try {
                            startCommunication(startedCharacteristics)
                        } catch (e: Exception) {
                            onStartCommunicationFailure(e)
                        }
                    }
                }
            }
        }
        return onInitialize()
    }

    override fun onDeviceDisconnect() {
        // Cancelling the scope is permanent, so a later initialize on this instance launches
        // nothing.
        coroutineScope.cancel()
    }

    /**
     * Returns whether the subscriber is finished initializing. If the subscriber still needs to do
     * some work to become ready, this should return false. Then when it has finished initializing,
     * this should return true.
     */
    open fun onInitialize(): Boolean {
        return true
    }

    /**
     * Called when the start communication functionality has thrown an exception.
     * By default, this is a no-op, but a subscriber may choose to add additional failure logic.
     */
    open suspend fun onStartCommunicationFailure(e: Exception) {
        // no op
    }

    /**
     * Start the BLE communication by enabling notifications for the provided characteristics. The only characteristics
     * provided to this function will be characteristics that were provided in the initialize function *AND* are in the
     * expected characteristics list.
     * <p></p>
     * To add any custom logic or change for the functionality of this method, override and call
     * super.startCommunication() after complete.
     * @param characteristics The list of characteristics to enable notifications for.
     */
    @Throws(BleCommunicationException::class)
    open suspend fun startCommunication(characteristics: List<UUID>) {
        // Characteristics are enabled one at a time with a pause after each, the last included.
        // Three characteristics add at least 600 ms.
        characteristics.forEach { notificationUuid ->
            toggleNotifications(notificationUuid, ENABLE_NOTIFICATION_RETRIES, true)
            delay(ENABLE_NOTIFICATION_INTERVAL)
        }
    }

    /**
     * Enables or disables notifications for [uuid], making up to [retries] attempts.
     */
    @Throws(BleCommunicationException::class)
    suspend fun toggleNotifications(uuid: UUID, retries: Int, enabled: Boolean) {
        var remainingRetries = retries
        // Post-decrement makes retries the total attempt count: with 3, attempts run while the
        // counter reads 2, 1, then 0. If retries is zero or negative, no request is sent and the
        // function returns without error.
        while (remainingRetries-- > 0) {
            val future = gatt.setCharacteristicNotification(service, uuid, enabled)
            try {
                future.await()
                return
            } catch (e: BleCommunicationException) {
                // The last failure is rethrown rather than swallowed. A gattStatus of
                // Int.MIN_VALUE is rethrown at once, without using the remaining attempts.
                if (remainingRetries == 0 || e.gattStatus == Int.MIN_VALUE) {
                    throw e
                }
            }
        }
    }
}
