/*
 * Rebuilds one Smart protobuf message from packets that each carry a byte offset and the message's
 * total length. Payloads that arrive in order are appended to a buffer, and the message is parsed
 * once the buffer holds exactly totalLength bytes. Each packet returns a ProtobufStatus. The
 * completion callback runs at most once, with the parsed message, a parse error, a gap, an overrun
 * or a fail() message.
 */
package com.garmin.gfdi.protobuf

import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.util.coroutines.MonotonicClock
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.InvalidProtocolBufferException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

internal class ProtobufPacketAssembler(
    private val extensionRegistry: ExtensionRegistryLite,
    private val clock: MonotonicClock,
    private val completion: (Result<Smart>) -> Boolean
) {
    /**
     * Set at construction and again on every receivePacket call, so it records when this transfer
     * last had activity.
     */
    val lastActivityTime = AtomicLong(clock.now())
    /**
     * The first deliver call clears this flag, so any later result is dropped and deliver returns
     * false.
     */
    private val pending = AtomicBoolean(true)
    private val buffer = ByteArrayOutputStream()

    @Throws(IOException::class)
    fun receivePacket(offset: Int, totalLength: Int, payload: ByteArray): ProtobufStatus {
        lastActivityTime.set(clock.now())
        return when {
            // With 20 bytes buffered, a packet at offset 40 means bytes were skipped, so the
            // transfer fails. A packet at offset 0 is treated as a duplicate and is ignored
            // without failing.
            buffer.size() < offset -> {
                deliver(Result.failure(ProtobufException("Incoming data failed: Missing packet")))
                ProtobufStatus.MISSING_PACKET
            }
            buffer.size() > offset -> ProtobufStatus.DUPLICATE_PACKET
            // With totalLength 50, 40 bytes buffered and a 20-byte payload, the buffer would pass
            // 50, so the transfer fails instead.
            buffer.size() + payload.size > totalLength -> {
                deliver(Result.failure(ProtobufException("Incoming data failed: Exceeded protobuf length")))
                ProtobufStatus.EXCEEDED_PROTOBUF_LENGTH
            }
            else -> {
                buffer.write(payload)
                if (buffer.size() == totalLength) {
                    try {
                        // UNKNOWN_PROTOBUF_MESSAGE is returned when completion returns false, and
                        // also when a result was already delivered.
                        if (deliver(Result.success(Smart.parseFrom(buffer.toByteArray(), extensionRegistry)))) {
                            ProtobufStatus.NO_ERROR
                        } else {
                            ProtobufStatus.UNKNOWN_PROTOBUF_MESSAGE
                        }
                    } catch (ex: InvalidProtocolBufferException) {
                        deliver(Result.failure(ProtobufException("Incoming data failed: Parse error", ex)))
                        ProtobufStatus.PARSE_ERROR
                    }
                } else {
                    // The message is still partial, so nothing is delivered yet.
                    ProtobufStatus.NO_ERROR
                }
            }
        }
    }

    fun fail(message: String) {
        deliver(Result.failure(ProtobufException(message)))
    }

    private fun deliver(result: Result<Smart>): Boolean {
        return if (pending.compareAndSet(true, false)) {
            completion(result)
        } else {
            false
        }
    }
}
