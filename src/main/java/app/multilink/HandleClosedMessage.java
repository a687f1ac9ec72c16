/*
 * Parses and holds a handle-closed notification (type 3): client id, command key, the closed
 * handle and a reason code, with names for the known reasons. CommandManager passes the handle to
 * its listener and uses the key to complete a pending close.
 */
package app.multilink;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HandleClosedMessage extends MultiLinkMessage {
    public final int handle;
    public final int reason;

    public HandleClosedMessage(long clientId, int commandKey, int handle, int reason) {
        super(3, clientId, commandKey);
        this.handle = handle;
        this.reason = reason;
    }

    public static HandleClosedMessage parse(byte[] data) {
        // Needs 14 bytes: version and type, the 8-byte client id at index 2, the 2-byte key at 10,
        // the handle at 12 and the reason at 13. A shorter array, another version or another type
        // gives null.
        if (data == null || data.length < 14) {
            return null;
        }

        if (data[0] != 0) {
            return null;
        }

        if (data[1] != 3) {
            return null;
        }

        try {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            long clientId = buffer.getLong();
            int commandKey = buffer.getShort() & 0xFFFF;
            // The key and handle are read unsigned, but the reason stays a signed byte, so 0xFF
            // reads as -1.
            int handle = buffer.get() & 0xFF;
            int reason = buffer.get();

            return new HandleClosedMessage(clientId, commandKey, handle, reason);
        }
        catch (BufferUnderflowException e) {
            return null;
        }
    }

    public int getHandle() {
        return handle;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Names reason codes 0 to 2, with 0 printed as SUCCESS; any other code gets a generic text
     * that includes the number.
     */
    public static String statusToString(int status) {
        switch (status) {
            case REASON_CONNECTION_STATUS:
                return "SUCCESS";
            case REASON_INVALID_HANDLE:
                return "INVALID_HANDLE";
            case REASON_NO_CONNECTION:
                return "NO_CONNECTION";
            default:
                return "Unknown status: " + status;
        }
    }

    private static final int REASON_CONNECTION_STATUS = 0;
    private static final int REASON_INVALID_HANDLE = 1;
    private static final int REASON_NO_CONNECTION = 2;
}
