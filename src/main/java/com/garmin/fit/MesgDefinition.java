package com.garmin.fit;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The definition record of a local message number: the global message number, the byte order
 * (architecture) of its data records and, for each field, its number, size in bytes and base
 * type, followed by the bytes of developer fields (which this app only skips).
 */
public class MesgDefinition {
    final int localNum;
    final int globalNum;
    final boolean bigEndian;
    /** Field number, size, base type. */
    final ArrayList<int[]> fieldDefs = new ArrayList<>();
    int developerBytes;

    /** The definition of [mesg]'s data record: its fields that hold values, little-endian. */
    public MesgDefinition(Mesg mesg) {
        this(mesg.o(), mesg.num, false);
        for (Field field : mesg.fields) {
            if (!field.values.isEmpty()) {
                fieldDefs.add(new int[]{field.num, field.size(), field.type});
            }
        }
    }

    MesgDefinition(int localNum, int globalNum, boolean bigEndian) {
        this.localNum = localNum;
        this.globalNum = globalNum;
        this.bigEndian = bigEndian;
    }

    /** The local message number. */
    public int b() {
        return localNum;
    }

    /** Writes the definition record. */
    public void c(OutputStream os) {
        try {
            os.write(0x40 | localNum);
            os.write(0);
            os.write(0);
            os.write(globalNum & 0xFF);
            os.write(globalNum >> 8 & 0xFF);
            os.write(fieldDefs.size());
            for (int[] def : fieldDefs) {
                // A record gives each field's size in one byte.
                if (def[1] > 255) {
                    throw new FitRuntimeException("Field " + def[0] + " of message " + globalNum + " is longer than 255 bytes");
                }
                os.write(def[0]);
                os.write(def[1]);
                os.write(def[2]);
            }
        } catch (IOException e) {
            throw new FitRuntimeException(e);
        }
    }
}
