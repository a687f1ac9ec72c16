/*
 * Boolean entry of the tagged value encoding, stored as tag byte 9 followed by one value byte, two
 * bytes in all.
 */
package app.serialization;

import java.nio.ByteBuffer;

public class BooleanValue extends Value {
    public boolean value;

    public BooleanValue(boolean value) {
        super((byte) 9);
        this.value = value;
    }

    public BooleanValue(byte[] bytes) {
        super(bytes[0]);
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 1, bytes.length - 1);
        // Any positive byte reads as true. Zero, and bytes from 0x80 upward (negative as Java
        // bytes), read as false.
        this.value = buffer.get() > 0;
    }

    @Override
    public int encodedSize() {
        return 2;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[2];
        bytes[0] = 9;
        // Writes 1 for true and 0 for false.
        bytes[1] = (byte) (this.value ? 1 : 0);
        return bytes;
    }

    @Override
    public Boolean getValue() {
        return this.value;
    }
}
