/*
 * Null entry of the tagged encoding: a single tag byte 0 with no payload.
 */
package app.serialization;

public class NullValue extends Value {

    public NullValue() {
        super((byte) 0);
    }

    public NullValue(byte[] bytes) {
        // The byte array is ignored, and the tag is always 0.
        super((byte) 0);
    }

    @Override
    public int encodedSize() {
        return 1;
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{0};
    }

    @Override
    public Object getValue() {
        return null;
    }
}
