package com.garmin.fit;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A FIT message: its profile name, global message number, fields and the local message number
 * (0 to 15) that its definition and data records carry. The message classes build one as their
 * definition and hand it on to copies.
 */
public class Mesg {
    public String name;
    public int num;
    public ArrayList<Field> fields = new ArrayList<>();
    private int localNum;

    public Mesg(String name, int num) {
        this.name = name;
        this.num = num;
    }

    /** Copies name, numbers and every field, so the copy's fields can change on their own. */
    public Mesg(Mesg mesg) {
        this(mesg.name, mesg.num);
        localNum = mesg.localNum;
        for (Field field : mesg.fields) {
            fields.add(new Field(field));
        }
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public void g(Field field) {
        addField(field);
    }

    /** The local message number. */
    public int o() {
        return localNum;
    }

    /** Sets the local message number; a record header holds only 4 bits of it. */
    public void u(int localNum) {
        if (localNum < 0 || localNum >= 16) {
            throw new FitRuntimeException("Invalid local message number " + localNum + ".  Local message number must be < 16.");
        }
        this.localNum = localNum;
    }

    public Field getField(int fieldNum) {
        for (Field field : fields) {
            if (field.num == fieldNum) {
                return field;
            }
        }
        return null;
    }

    /** Sets element [index] of a field of this message's profile (Bool, a number or a String). */
    public void setFieldValue(int fieldNum, int index, Object value) {
        Field field = getField(fieldNum);
        if (field == null) {
            throw new FitRuntimeException("Message " + name + " has no field " + fieldNum);
        }
        while (field.values.size() <= index) {
            field.values.add(null);
        }
        field.values.set(index, value);
    }

    /** Element [index] of a field as a number, null where it is missing or invalid. */
    protected Number getFieldNumber(int fieldNum, int index) {
        Field field = getField(fieldNum);
        if (field == null || index >= field.values.size()) {
            return null;
        }
        Object value = field.values.get(index);
        return value instanceof Number ? (Number) value : null;
    }

    /**
     * Writes this message as a data record: the header with its local number, then each field
     * that holds values, in the order that [MesgDefinition] of this message declares them.
     */
    public void w(OutputStream os) {
        try {
            os.write(localNum & 0x0F);
            for (Field field : fields) {
                if (!field.values.isEmpty()) {
                    field.write(os);
                }
            }
        } catch (IOException e) {
            throw new FitRuntimeException(e);
        }
    }

    /**
     * Writes this message as a data record of [definition], the definition of the first message of
     * its local number: each field that the definition lists, in the size it gives (values cut or
     * filled with the type's invalid value; a field this message lacks is all invalid).
     */
    public void w(OutputStream os, MesgDefinition definition) {
        try {
            os.write(localNum & 0x0F);
            for (int[] def : definition.fieldDefs) {
                Field field = getField(def[0]);
                if (field == null || field.type != def[2]) {
                    field = new Field("", def[0], def[2], 1.0, 0.0, "", false, null);
                }
                field.write(os, def[1]);
            }
        } catch (IOException e) {
            throw new FitRuntimeException(e);
        }
    }
}
