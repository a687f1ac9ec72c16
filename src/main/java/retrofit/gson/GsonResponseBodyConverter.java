/*
 * Parses a Retrofit ResponseBody into a typed value with the given TypeAdapter; convert simply
 * delegates to read.
 */
package retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T read(ResponseBody body) throws IOException {
        // Reads the body as characters, so ResponseBody.charStream decides the charset.
        JsonReader jsonReader = this.gson.newJsonReader(body.charStream());

        T result;
        try {
            result = this.adapter.read(jsonReader);
            // Trailing content is rejected: for input such as {}{}, the first value parses, peek
            // sees another object, and a JsonIOException is thrown.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed on success and on every exception, so the underlying response is
            // released either way.
            body.close();
        }

        return result;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return read(value);
    }
}
