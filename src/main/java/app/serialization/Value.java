/*
 * Base of a tagged value encoding in which each subclass carries a one-byte type tag. fromBytes
 * picks the subclass from the first byte. fromObject converts plain Java objects (boxed numbers,
 * strings, booleans, lists and maps) into values. Subclasses supply encodedSize, toBytes and
 * getValue. Equality and hashing go through getValue, which is what lets values act as keys in
 * MapValue.
 */
package app.serialization;

import java.util.List;
import java.util.Map;

public abstract class Value {

    public byte tag;

    public Value(byte tag) {
        this.tag = tag;
    }

    public static Value fromBytes(byte[] bytes) {
        switch (bytes[0]) {
            case 0:
                return new NullValue();
            case 1:
                return new IntValue(bytes);
            case 2:
                return new FloatValue(bytes);
            case 3:
                return new StringValue(bytes);
            case 5:
                return new ListValue(bytes);
            case 9:
                return new BooleanValue(bytes);
            case 11:
                return new MapValue(bytes);
            case 14:
                return new LongValue(bytes);
            case 15:
                return new DoubleValue(bytes);
            case 19:
                return new IntegerValue(bytes);
        }
        // An unknown tag gives null rather than an exception.
        return null;
    }

    public static Value fromObject(Object value) {
        if (value == null) {
            return new NullValue();
        }
        if (value instanceof Value) {
            // Objects that are already values pass through unchanged.
            return (Value) value;
        }
        if (value instanceof Integer) {
            return new IntValue((Integer) value);
        }
        if (value instanceof Long) {
            Long longValue = (Long)value;
            // Longs within the int range shrink to IntValue; for example, 5L becomes a five-byte
            // IntValue, while 3000000000L stays a LongValue.
            if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
                return new IntValue(longValue.intValue());
            }
            return new LongValue((Long) value);
        }
        if (value instanceof Float) {
            return new FloatValue((Float) value);
        }
        if (value instanceof Double) {
            Double doubleValue = (Double)value;
            // A double becomes a FloatValue when its float rounding is within 1e-05 of it. For
            // example, 0.1 converts because the float differs by about 1.5e-9, but 16777217.0
            // rounds to 16777216 as a float and stays a DoubleValue.
            if (Math.abs(doubleValue.floatValue() - doubleValue) < 1e-05) {
                return new FloatValue(doubleValue.floatValue());
            }
            return new DoubleValue((Double) value);
        }
        if (value instanceof Long) {
            return new IntValue(((Long) value).intValue());
        }
        if (value instanceof String) {
            return new StringValue((String) value);
        }
        if (value instanceof List) {
            return new ListValue((List) value);
        }
        if (value instanceof Boolean) {
            return new BooleanValue((Boolean) value);
        }
        if (value instanceof Map) {
            return new MapValue((Map) value);
        }
        // Objects of any other type are encoded as null.
        return new NullValue();
    }

    public abstract int encodedSize();

    public abstract byte[] toBytes();

    @Override
    public boolean equals(Object otherObject) {
        if (!(otherObject instanceof Value)) {
            return false;
        }
        // A NullValue equals only another NullValue; this is checked before getValue, which
        // returns null for it.
        if (otherObject instanceof NullValue) {
            if (this instanceof NullValue) {
                return true;
            } else {
                return false;
            }
        }
        // Compares the decoded Java values, so an IntValue and an IntegerValue holding the same
        // int are equal.
        return this.getValue().equals(((Value) otherObject).getValue());
    }

    public abstract Object getValue();

    @Override
    public int hashCode() {
        return this.getValue().hashCode();
    }
}
