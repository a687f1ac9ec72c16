/*
 * Entry point for the encoding. serialize converts one Java object through Value.fromObject into a
 * new ValueFile and returns its bytes, and deserialize parses bytes back into the file's entry
 * list. An instance can also gather several objects with add before a single toBytes call.
 */
package app.serialization;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ValueSerializer {
    public ValueFile container;

    public ValueSerializer(Object value) throws UnsupportedEncodingException {
        // Runs the no-argument constructor first so that container exists before add uses it.
        this();
        this.add(value);
    }

    public ValueSerializer() {
        this.container = new ValueFile();
    }

    public static List deserialize(byte[] bytes) throws UnsupportedEncodingException {
        return new ValueFile(bytes).getEntries();
    }

    public static byte[] serialize(Object value) throws UnsupportedEncodingException {
        return new ValueSerializer(value).toBytes();
    }

    public void add(Object value) throws UnsupportedEncodingException {
        Value gdikValue = Value.fromObject(value);
        this.container.add(gdikValue);
    }

    public byte[] toBytes() throws UnsupportedEncodingException {
        return this.container.toBytes();
    }

}
