/*
 * Moshi adapter converting java.util.UUID to and from its canonical string form. toJson casts its
 * argument and delegates to writeUuid; fromJson reads the next string token and parses it with
 * UUID.fromString.
 */
package com.garmin.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.UUID;

public final class UuidAdapter extends JsonAdapter {
    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        writeUuid(writer, (UUID) value);
    }

    @Override
    public UUID fromJson(JsonReader reader) throws IOException {
        String value = reader != null ? reader.nextString() : null;
        if (value != null) {
            try {
                // Text that UUID.fromString rejects throws IllegalArgumentException, which is
                // caught below so malformed input returns null.
                return UUID.fromString(value);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public void writeUuid(JsonWriter writer, UUID value) throws IOException {
        // A null UUID goes to value() as null; a null writer writes nothing.
        String uuidString = value != null ? value.toString() : null;
        if (writer != null) {
            writer.value(uuidString);
        }
    }
}
