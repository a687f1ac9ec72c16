package app.util.bytes;

/**
 * Utility class for working with byte arrays
 */
public abstract class ByteArrayUtils {

    /**
     * Copies a byte array
     *
     * @param orig original byte array
     * @return copied byte array, or null if orig is null
     */
    public static byte[] copyOf(byte[] orig) {
        // Null passes through as null; a zero-length array yields a new zero-length array.
        if (orig == null) {
            return null;
        }

        byte[] result = new byte[orig.length];
        System.arraycopy(orig, 0, result, 0, orig.length);
        return result;
    }
}
