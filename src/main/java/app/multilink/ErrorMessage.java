package app.multilink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Multi-Link error message (type 0xFF): names the command type and key that failed.
 */
public final class ErrorMessage extends MultiLinkMessage {
    public final int errorType;

    public ErrorMessage(long clientId, int commandKey, int errorType) {
        super(-1, clientId, commandKey);
        this.errorType = errorType;
    }

    /**
     * 13 bytes: version, type 0xFF, an 8-byte client id, a 2-byte key and the failed command's
     * type. Other input gives null.
     */
    public static ErrorMessage parse(byte[] data) {
        if (data == null || data.length < 13 || data[0] != 0 || data[1] != -1) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2).order(ByteOrder.LITTLE_ENDIAN);
        long clientId = buffer.getLong();
        int key = buffer.getShort() & 0xFFFF;
        return new ErrorMessage(clientId, key, buffer.get());
    }

    public int getErrorType() {
        return errorType;
    }
}
