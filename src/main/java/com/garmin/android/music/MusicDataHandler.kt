/*
 * Exchanges music-control messages with a connected device over a GFDI messenger. start stores the
 * messenger and registers this object for the capability and control message IDs, and
 * onMessageReceived passes those messages to handlers that run on a private coroutine scope. A
 * capabilities message is answered with the supported command IDs, and the profile's connection is
 * then subscribed to or unsubscribed from MusicManager. A control message is acknowledged and
 * forwarded as a command, while sendMediaEntityUpdate sends framed entity updates on the same
 * scope. close unsubscribes and cancels the scope, so any later launch is cancelled at once.
 */
package com.garmin.android.music

import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.android.util.GNCSCoreUtil
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiConnector
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.ResponseStatus
import com.garmin.gfdi.StatusResponder
import com.garmin.util.io.writeUInt8
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Handles music control message exchanges with a paired device.
 */
class MusicDataHandler(
    private val profile: DeviceInfo,
) :
    GfdiConnector, MessageReceiver {

    /**
     * Stays null until start runs, so a send made earlier fails inside the coroutine's try and is
     * only logged.
     */
    internal var messenger: GfdiMessenger? = null

    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the others, and
     * Dispatchers.Default keeps sends and replies off the caller's thread.
     */
    private val coroutineScope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("MusicDataHandler"))

    companion object {
        const val MUSIC_CAPABILITIES_MESSAGE_ID = 5042
        const val MUSIC_CONTROL_MESSAGE_ID = 5041
        const val MUSIC_ENTITY_UPDATE_MESSAGE_ID = 5049
    }

    override val configuration: Set<Int>
        get() = setOf(7, 52)

    /**
     * Any other message ID is ignored and gets no status reply.
     */
    override fun onMessageReceived(messageId: Int, message: ByteArray, responder: StatusResponder) {
        when (messageId) {
            MUSIC_CAPABILITIES_MESSAGE_ID -> {
                onMusicControlCapabilitiesReceived(message, responder)
            }

            MUSIC_CONTROL_MESSAGE_ID -> {
                onMusicControlMessageReceived(message, responder)
            }
        }
    }

    /**
     * Each update is framed as one length byte followed by its bytes. write(Int) keeps only the
     * low 8 bits of the size, so updates of 3 and 5 bytes give a 10-byte payload: 3, three bytes,
     * 5, five bytes.
     */
    fun sendMediaEntityUpdate(entityUpdates: List<AMSEntityUpdate>) {
        val baos = ByteArrayOutputStream()
        entityUpdates.forEach { entityUpdate ->
            val updateMessage = entityUpdate.toMessage()
            baos.write(updateMessage.size)
            baos.write(updateMessage)
        }
        // The payload is built on the caller's thread, and only the send and its logging run
        // asynchronously.
        coroutineScope.launch {
            try {
                val message = baos.toByteArray()
                messenger!!.sendMessage(MUSIC_ENTITY_UPDATE_MESSAGE_ID, message)
                GNCSCoreUtil.tracelog(
                    "MusicDataHandler.sendMediaEntityUpdate -> sent entity update(s), " +
                            "size: ${message.size} byte(s), payload: ${SmartNotificationsUtil.obfuscatePayloadIfNeeded(message)}"
                )
            } catch (e: Exception) {
                GNCSCoreUtil.tracelog("MusicDataHandler.sendMediaEntityUpdate", e)
            }
        }
    }

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        this.messenger = messenger
        // Both IDs route back to onMessageReceived, which tells them apart.
        this.messenger!!.registerReceiver(MUSIC_CAPABILITIES_MESSAGE_ID, this)
        this.messenger!!.registerReceiver(MUSIC_CONTROL_MESSAGE_ID, this)
    }

    override fun close(connectionId: String) {
        // The connection ID comes from profile, not from the parameter, and an empty ID skips the
        // unsubscribe.
        profile.connectionId.takeIf { it.isNotEmpty() }?.let {
            MusicManager.getInstance().unsubscribe(it)
        }
        coroutineScope.cancel("MusicDataHandler closed")
    }

    internal fun onMusicControlCapabilitiesReceived(
        message: ByteArray,
        responder: StatusResponder
    ) = coroutineScope.launch {
        try {
            GNCSCoreUtil.tracelog("MusicDataHandler.onMusicControlCapabilitiesReceived -> capability flags: ${message.firstOrNull() ?: "null"}")

            // capability flags, from device
            val capabilities = if (message.isNotEmpty()) {
                message[0]
            } else {
                // default when the device sends no flags
                0x7F.toByte()
            }

            val baos = ByteArrayOutputStream()
            val commands = byteArrayOf(
                MusicControlCommand.TOGGLE_PLAY_PAUSE.id,
                MusicControlCommand.SKIP_TO_NEXT_ITEM.id,
                MusicControlCommand.SKIP_TO_PREVIOUS_ITEM.id,
                MusicControlCommand.VOLUME_UP.id,
                MusicControlCommand.VOLUME_DOWN.id
            )
            // The reply is a count byte followed by the command IDs: 5 and five IDs, 6 bytes in
            // all.
            baos.writeUInt8(commands.size)
            baos.write(commands)
            // The ACK goes out before the subscription changes, whatever the flags are.
            responder.sendStatusWithPayload(ResponseStatus.ACK, baos.toByteArray())

            profile.connectionId.takeIf { it.isNotEmpty() }?.let { connectionId ->
                if (capabilities != 0x00.toByte()) {
                    MusicManager.getInstance().subscribe(
                        connectionId, capabilities,
                        GfdiMusicControlTransport(this@MusicDataHandler)
                    )
                } else {
                    MusicManager.getInstance().unsubscribe(connectionId)
                }
            }
        } catch (e: Exception) {
            GNCSCoreUtil.tracelog("MusicDataHandler.onMusicControlCapabilitiesReceived", e)
        }
    }

    internal fun onMusicControlMessageReceived(message: ByteArray, responder: StatusResponder) = coroutineScope.launch {
        try {
            GNCSCoreUtil.tracelog("MusicDataHandler.onMusicControlMessageReceived -> command: ${message.firstOrNull() ?: "null"}")

            // An empty message gets LENGTH_ERROR and forwards nothing.
            val commandId: Byte = if (message.isEmpty()) {
                responder.sendStatus(ResponseStatus.LENGTH_ERROR)
                return@launch
            } else {
                // The ACK is sent before the command is handled, and any bytes after the first are
                // ignored.
                responder.sendStatus(ResponseStatus.ACK)
                message[0]
            }

            // Exceptions from mapping or handling the command are caught and logged below, after
            // the ACK has already been sent.
            MusicManager.getInstance().onMusicControlCommandReceived(
                MusicControlCommand.fromId(
                    commandId
                )
            )

        } catch (e: Exception) {
            GNCSCoreUtil.tracelog("MusicDataHandler.onMusicControlMessageReceived", e)
        }
    }
}
