package com.garmin.fit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.function.Consumer;

import com.garmin.gfdi.util.Crc16;

/**
 * Reads FIT records from a stream. By default the stream is a FIT file: a 12- or 14-byte header
 * (header size, protocol and profile versions, data size, ".FIT", optional header CRC), the
 * records, and a CRC of everything before it. Each definition record sets the layout of a local
 * message number (0 to 15); each data record is decoded against it into a [Mesg] whose fields
 * hold the raw values.
 */
public class Decode {
    private boolean recordsOnly;
    private boolean keepDefinitions;
    private final MesgDefinition[] definitions = new MesgDefinition[16];

    /** The stream holds records only, as device messages carry them: no file header, no CRC. */
    public void k() {
        recordsOnly = true;
    }

    /**
     * The definitions read from one stream serve the next one, for records split over several
     * streams (definitions in one device message, their data in the next).
     */
    public void e() {
        keepDefinitions = true;
    }

    /**
     * Decodes the stream and hands each data message to [listener] as it is read.
     *
     * @throws FitRuntimeException the stream isn't FIT, its CRC doesn't match, a record ends
     *                             early or data comes for a local number without a definition
     */
    public void read(InputStream in, Consumer<Mesg> listener) {
        byte[] bytes = readAll(in);
        if (!keepDefinitions) {
            Arrays.fill(definitions, null);
        }
        int start = 0;
        int end = bytes.length;
        if (!recordsOnly) {
            int headerSize = bytes.length < 12 ? 0 : bytes[0] & 0xFF;
            if (headerSize < 12 || bytes.length < headerSize || bytes[8] != '.' || bytes[9] != 'F'
                    || bytes[10] != 'I' || bytes[11] != 'T') {
                throw new FitRuntimeException("Not a FIT file");
            }
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // A 14-byte header may carry its own CRC; 0 means it wasn't computed.
            if (headerSize >= 14 && header.getShort(12) != 0
                    && Crc16.update(bytes, 0, 12, (short) 0) != header.getShort(12)) {
                throw new FitRuntimeException("FIT file header CRC error");
            }
            start = headerSize;
            long dataEnd = headerSize + (header.getInt(4) & 0xFFFFFFFFL);
            if (bytes.length < dataEnd + 2) {
                throw new FitRuntimeException("FIT file ends before its data and CRC");
            }
            end = (int) dataEnd;
            if (Crc16.update(bytes, 0, end, (short) 0) != header.getShort(end)) {
                throw new FitRuntimeException("FIT file CRC error");
            }
        }
        ByteBuffer buf = ByteBuffer.wrap(bytes, start, end - start);
        try {
            while (buf.hasRemaining()) {
                readRecord(buf, listener);
            }
        } catch (BufferUnderflowException e) {
            throw new FitRuntimeException("FIT record ends early");
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new FitRuntimeException(e);
        }
    }

    private void readRecord(ByteBuffer buf, Consumer<Mesg> listener) {
        int header = buf.get() & 0xFF;
        // Bit 7 marks a compressed-timestamp data header (local number in bits 5-6), bit 6 a
        // definition, bit 5 of a definition its developer fields.
        if ((header & 0xC0) == 0x40) {
            readDefinition(buf, header);
            return;
        }
        int localNum = (header & 0x80) != 0 ? header >> 5 & 0x03 : header & 0x0F;
        MesgDefinition definition = definitions[localNum];
        if (definition == null) {
            throw new FitRuntimeException("Missing definition for local message number " + localNum);
        }
        buf.order(definition.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        Mesg mesg = new Mesg("unknown", definition.globalNum);
        mesg.u(localNum);
        for (int[] def : definition.fieldDefs) {
            Field field = new Field("unknown", def[0], def[2], 1.0, 0.0, "", false, null);
            field.read(buf, def[1]);
            mesg.addField(field);
        }
        if (buf.remaining() < definition.developerBytes) {
            throw new BufferUnderflowException();
        }
        buf.position(buf.position() + definition.developerBytes);
        listener.accept(mesg);
    }

    private void readDefinition(ByteBuffer buf, int header) {
        buf.get(); // reserved
        boolean bigEndian = buf.get() == 1;
        buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        MesgDefinition definition = new MesgDefinition(header & 0x0F, buf.getShort() & 0xFFFF, bigEndian);
        int fieldCount = buf.get() & 0xFF;
        for (int i = 0; i < fieldCount; i++) {
            definition.fieldDefs.add(new int[]{buf.get() & 0xFF, buf.get() & 0xFF, buf.get() & 0xFF});
        }
        if ((header & 0x20) != 0) {
            int developerCount = buf.get() & 0xFF;
            for (int i = 0; i < developerCount; i++) {
                buf.get();
                definition.developerBytes += buf.get() & 0xFF;
                buf.get();
            }
        }
        definitions[header & 0x0F] = definition;
    }
}
