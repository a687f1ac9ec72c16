package com.garmin.monkeybrains.serialization;

import app.serialization.HasChildren;
import app.serialization.ListValue;
import app.serialization.MapValue;
import app.serialization.StringValue;
import app.serialization.Value;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Data section of a value file: the top-level values in order. Each value is written as its own
 * bytes, and a list or map is followed directly by its children (a map's key before its value),
 * depth first. A string is written as its offset in the string block.
 */
public class DataBlock extends java.util.ArrayList<Value> {
    private static final long serialVersionUID = 1L;

    public DataBlock() {
    }

    public DataBlock(byte[] bytes, StringBlock strings) {
        int[] position = {0};
        while (position[0] < bytes.length) {
            add(read(bytes, position, strings));
        }
    }

    private static Value read(byte[] bytes, int[] position, StringBlock strings) {
        Value value = Value.fromBytes(Arrays.copyOfRange(bytes, position[0], bytes.length));
        position[0] += value.encodedSize();
        if (value instanceof StringValue && strings != null) {
            StringValue string = (StringValue) value;
            string.setText((String) strings.getDeserializedStrings().get(string.getExtra()));
        } else if (value instanceof ListValue) {
            ListValue list = (ListValue) value;
            for (int i = 0; i < list.getCount(); i++) {
                list.getItems().add(read(bytes, position, strings));
            }
        } else if (value instanceof MapValue) {
            MapValue map = (MapValue) value;
            for (int i = 0; i < map.getCount(); i++) {
                Value key = read(bytes, position, strings);
                map.getMap().put(key, read(bytes, position, strings));
            }
        }
        return value;
    }

    /** The bytes of every value in order, children after their container. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Value value : this) {
            write(value, out);
        }
        return out.toByteArray();
    }

    private static void write(Value value, ByteArrayOutputStream out) {
        byte[] bytes = value.toBytes();
        out.write(bytes, 0, bytes.length);
        if (value instanceof HasChildren) {
            for (Value child : (List<Value>) ((HasChildren) value).getChildren()) {
                write(child, out);
            }
        }
    }
}
