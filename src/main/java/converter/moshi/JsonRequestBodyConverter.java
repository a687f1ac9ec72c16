/*
 * Retrofit request converter that uses a Moshi adapter to serialize a value as JSON into an
 * in-memory buffer, then wraps the bytes as a RequestBody typed application/json with UTF-8.
 */
package converter.moshi;

import okio.Buffer;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        adapter.toJson(writer, value);
        // readByteString drains the buffer, so the whole JSON document is held in memory before
        // the body is created.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
