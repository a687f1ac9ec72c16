/*
 * Parses an invalid-handle notification (type 4) and keeps only the handle byte. Client id and key
 * are always 0, which is why CommandManager handles this type before its client-id filter.
 */
package app.multilink;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InvalidHandleMessage extends MultiLinkMessage {
    public final int handle;

    public InvalidHandleMessage(int handle) {
        super(4, 0L, 0);
        this.handle = handle;
    }

    public static InvalidHandleMessage parse(byte[] data) {
        if (data == null || data.length < 13) {
            return null;
        }

        if (data[0] != 0) {
            return null;
        }

        if (data[1] != 4) {
            return null;
        }

        try {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            // Absolute get: wrap keeps the array's own indexing, so this is data[12], the byte
            // after the key. The 13-byte check above keeps it in range.
            int status = buffer.get(12) & 0xFF;

            return new InvalidHandleMessage(status);
        }
        catch (BufferUnderflowException e) {
            return null;
        }
    }

    public int getHandle() {
        return handle;
    }
}
