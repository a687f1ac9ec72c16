/*
 * Parses the status reply (type 6) that answers close-all-handles, reading the client id and one
 * status byte. Its key is always 0, which matches the handle closeAllHandles waits under.
 */
package app.multilink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Multi-Link specific status message.
 */
public class StatusMessage extends MultiLinkMessage {
    public final int status;

    public StatusMessage(long clientId, int status) {
        super(6, clientId, 0);
        this.status = status;
    }

    public static StatusMessage parse(byte[] data) {
        if (data == null || data.length < 13) {
            return null;
        }

        if (data[0] != 0) {
            return null;
        }

        if (data[1] != 6) {
            return null;
        }

        // After the 13-byte check, the 8-byte id, 2-byte key and status byte always fit, so these
        // relative reads cannot underflow.
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        long clientId = buffer.getLong();
        buffer.getShort(); // Key
        byte status = buffer.get();

        return new StatusMessage(clientId, status);
    }

    public int getStatus() {
        return status;
    }
}
