/*
 * Parses and holds the reply to a register command (type 1). The status byte decides what follows.
 * Success brings a handle plus optional flags and extra bytes, already-in-use brings a 16-bit id
 * turned into a UUID, and any other status brings nothing. CommandManager's register waits for
 * this reply and keeps waiting while the status is pending auth.
 */
package app.multilink;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.LoggerFactory;

public final class RegisterResponse extends MultiLinkMessage {
    public final int status;
    public final int handle;
    public final UUID uuid;
    public final int flags;
    public final int extra;

    public RegisterResponse(long clientId,
                             int commandKey,
                             int status,
                             int handle,
                             UUID uuid,
                             int flags,
                             int extra) {
        super(1, clientId, commandKey);

        this.status = status;
        this.handle = handle;
        this.uuid = uuid;
        this.flags = flags;
        this.extra = extra;
    }

    public static RegisterResponse parse(byte[] data) {
        // Only 13 bytes are checked here. A success reply needs 14 bytes for its handle and an
        // in-use reply needs 15 for its id; a shorter one hits the underflow branch and gives
        // null.
        if (data == null || data.length < 13) {
            return null;
        }

        if (data[0] != 0) {
            return null;
        }

        if (data[1] != 1) {
            return null;
        }

        try {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            long clientId = buffer.getLong();
            int key = buffer.getShort() & 0xFFFF;
            byte status = buffer.get();

            int handle = 0;
            int flags = 0;
            int extra = 0;
            UUID uuid = null;

            // The status is a signed byte, so codes above 127 come out negative and match neither
            // branch.
            if (status == 0) {
                // success
                handle = buffer.get() & 0xFF;

                // Flags and extra are optional trailing bytes read as signed values; each stays 0
                // when it is absent.
                if (buffer.position() < buffer.limit()) {
                    flags = buffer.get();
                }

                if (buffer.position() < buffer.limit()) {
                    extra = buffer.get();
                }
            }
            else if (status == 3) {
                // already in use
                short id = buffer.getShort();
                // %04X writes the id as four hex digits into the first group, so id 0x0010 gives
                // 6A4E0010-667B-11E3-949A-0800200C9A66. A negative short prints as its unsigned
                // 16-bit value.
                uuid = UUID.fromString(String.format(Locale.US,
                        "6A4E%04X-667B-11E3-949A-0800200C9A66", id));
            }

            return new RegisterResponse(clientId, key, status, handle, uuid, flags, extra);
        }
        catch (BufferUnderflowException e) {
            LoggerFactory.getLogger("ML#RegisterResponse")
                    .error("Failed to parse RegisterResponse. Not enough data");
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getHandle() {
        return handle;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getExtra() {
        return extra;
    }

    /**
     * Tests bit 0 of the flags. A negative flags byte is sign-extended, but that leaves bit 0
     * unchanged.
     */
    public boolean hasAuthFlag() {
        return (this.flags & FLAG_AUTH) != 0;
    }

    @Override
    public String toString() {
        return "RegisterResponse: " + statusToString(getStatus())
                + ", flags:" + flags;
    }

    private static final int FLAG_AUTH = 1;

    public static String statusToString(int status) {
        switch (status) {
            case 0:
                return "SUCCESS";
            case 1:
                return "INVALID_SERVICE_ID";
            case 2:
                return "PENDING_AUTH";
            case 3:
                return "ALREADY_IN_USE";
            case 4:
                return "REJECTED";
            default:
                return "Unknown Status: " + status;
        }
    }
}
