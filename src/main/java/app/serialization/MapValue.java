/*
 * Map entry of the tagged encoding. Its own bytes are a header of tag 11 and a four-byte entry
 * count. encodedSize adds the size of every key and value, and getChildren lists them as key,
 * value, key, value in the HashMap's iteration order.
 */
package app.serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapValue extends Value implements HasChildren {

    public int count;
    public HashMap map;

    public MapValue(Map map) {
        super((byte) 11);

        this.map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Value key = Value.fromObject(entry.getKey());
            Value value = Value.fromObject(entry.getValue());
            // Keys are converted Values, so lookups rely on Value equals and hashCode. If two
            // source keys convert to equal values, only the later entry is kept.
            this.map.put(key, value);
        }
    }

    public MapValue(byte[] bytes) {
        super(bytes[0]);
        this.map = new HashMap();
        // Decoding reads only the count, and map stays empty.
        this.count = ByteBuffer.wrap(bytes, 1, 4).getInt();
    }

    @Override
    public int encodedSize() {
        int size = 5;
        for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            // For example, one entry with a StringValue key and an IntValue value adds 5 + 5,
            // giving 15 in all.
            size += ((Value)entry.getKey()).encodedSize() + ((Value)entry.getValue()).encodedSize();
        }
        return size;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(5);

        buffer.put((byte) 11);
        buffer.putInt(map.size());
        return buffer.array();
    }

    public int getCount() {
        return this.count;
    }

    public HashMap getMap() {
        return this.map;
    }

    @Override
    public List getChildren() {
        // A new list is built on each call, so changing it does not change the map.
        List results = new ArrayList();
        for (Map.Entry<Value, Value> entry : (Set<Map.Entry>) this.map.entrySet()) {
            results.add(entry.getKey());
            results.add(entry.getValue());
        }
        return results;
    }

    @Override
    public HashMap getValue() {
        return this.map;
    }

}
