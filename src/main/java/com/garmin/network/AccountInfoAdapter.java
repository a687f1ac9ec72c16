/*
 * Moshi adapter converting UnitId values to and from JSON strings. toJson casts its argument to
 * UnitId and delegates to writeAccount, which formats the value with unitIdToString; fromJson
 * takes the next string token and parses it with parseUnitId.
 */
package com.garmin.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import app.device.UnitId;
import app.device.UnsignedConversionsKt;

import java.io.IOException;

public final class AccountInfoAdapter extends JsonAdapter {
    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        writeAccount(writer, (UnitId) value);
    }

    @Override
    public UnitId fromJson(JsonReader reader) throws IOException {
        try {
            String value = reader != null ? reader.nextString() : null;
            // A string that parseUnitId rejects with IllegalArgumentException yields null instead
            // of failing the whole read.
            return UnsignedConversionsKt.parseUnitId(UnitId.Companion, value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void writeAccount(JsonWriter writer, UnitId value) throws IOException {
        // A null UnitId is written as null; a null writer writes nothing.
        if (writer != null) {
            writer.value(value != null ? UnsignedConversionsKt.unitIdToString(value) : null);
        }
    }
}
