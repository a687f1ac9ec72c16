package com.garmin.fit;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A field of a FIT message: name, field number, base type code, the scale and offset that turn a
 * raw value into the value in units, whether it accumulates, its profile type, and the subfields
 * and components that the profile gives it. Its values are raw (unscaled), one per array element,
 * null where the element holds the type's invalid value; a string field holds one String.
 */
public class Field {
    public String name;
    public int num;
    public int type;
    public double scale;
    public double offset;
    public String units;
    public boolean accumulated;
    public Profile.Type profileType;
    public ArrayList<SubField> subFields = new ArrayList<>();
    public ArrayList<FieldComponent> components = new ArrayList<>();
    public ArrayList<Object> values = new ArrayList<>();

    public Field(String name, int num, int type, double scale, double offset, String units,
                 boolean accumulated, Profile.Type profileType) {
        this.name = name;
        this.num = num;
        this.type = type;
        this.scale = scale;
        this.offset = offset;
        this.units = units;
        this.accumulated = accumulated;
        this.profileType = profileType;
    }

    /** A field whose profile values come from elsewhere (a developer field's definition). */
    protected Field() {
    }

    public Field(Field field) {
        this(field.name, field.num, field.type, field.scale, field.offset, field.units,
                field.accumulated, field.profileType);
        subFields.addAll(field.subFields);
        components.addAll(field.components);
        values.addAll(field.values);
    }

    public double o() {
        return scale;
    }

    public double r() {
        return offset;
    }

    public String h() {
        return units;
    }

    /** The subfield at [index], null where there is none. */
    public SubField x(int index) {
        return index >= 0 && index < subFields.size() ? subFields.get(index) : null;
    }

    /** The base type code. */
    public int y() {
        return type;
    }

    private boolean isString() {
        return (y() & 0x1F) == Fit.BASE_TYPE_STRING;
    }

    private byte[] utf8() {
        Object value = values.isEmpty() ? null : values.get(0);
        return value == null ? new byte[0] : value.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Bytes the field's values take in a data record; a string ends with a zero byte. */
    int size() {
        return isString() ? utf8().length + 1 : values.size() * Fit.baseTypeSize(y());
    }

    /** Writes the values little-endian, as the definitions this app writes declare. */
    void write(OutputStream out) throws IOException {
        write(out, size());
    }

    /**
     * Writes the values in exactly [size] bytes: a string cut to [size] - 1 bytes and filled with
     * zero bytes, numbers cut or filled with the type's invalid value.
     */
    void write(OutputStream out, int size) throws IOException {
        if (isString()) {
            byte[] bytes = utf8();
            for (int i = 0; i < size; i++) {
                out.write(i < bytes.length && i < size - 1 ? bytes[i] : 0);
            }
            return;
        }
        int element = Fit.baseTypeSize(y());
        for (int n = 0; n < size / element; n++) {
            long bits = Fit.bits(y(), n < values.size() ? values.get(n) : null);
            for (int i = 0; i < element; i++) {
                out.write((int) (bits >>> (8 * i)) & 0xFF);
            }
        }
    }

    /**
     * Reads [size] bytes of values in the buffer's byte order. A size that isn't a whole number of
     * values of the type, or a type the format doesn't know, is read as bytes.
     */
    void read(ByteBuffer buf, int size) {
        int element = Fit.baseTypeSize(type);
        if (element == 0 || size % element != 0) {
            type = Fit.BASE_TYPE_BYTE;
            element = 1;
        }
        if (isString()) {
            byte[] bytes = new byte[size];
            buf.get(bytes);
            int length = 0;
            while (length < size && bytes[length] != 0) {
                length++;
            }
            values.add(length == 0 ? null : new String(bytes, 0, length, StandardCharsets.UTF_8));
            return;
        }
        for (int i = 0; i < size / element; i++) {
            long bits;
            switch (element) {
                case 1: bits = buf.get() & 0xFFL; break;
                case 2: bits = buf.getShort() & 0xFFFFL; break;
                case 4: bits = buf.getInt() & 0xFFFFFFFFL; break;
                default: bits = buf.getLong();
            }
            values.add(Fit.value(type, bits));
        }
    }
}
