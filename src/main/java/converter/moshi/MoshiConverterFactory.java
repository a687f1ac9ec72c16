/*
 * Retrofit converter factory that builds JSON converters from a Moshi instance. For each type it
 * asks Moshi for an adapter keyed by that type plus any JsonQualifier annotations, applies the
 * lenient, failOnUnknown and serializeNulls options, and wraps the result in the matching request
 * or response converter. create() turns all three options off.
 */
package converter.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A {@linkplain Converter.Factory converter} which uses Moshi to read and write JSON. */
public final class MoshiConverterFactory extends Converter.Factory {
    /** Create an instance using {@code moshi} for conversion. */
    public static MoshiConverterFactory create(Moshi moshi) {
        // A null Moshi is rejected here, when the factory is created, rather than when the first
        // converter is requested.
        if (moshi == null) throw new NullPointerException("moshi == null");
        return new MoshiConverterFactory(moshi, false, false, false);
    }

    public final Moshi moshi;
    public final boolean lenient;
    public final boolean failOnUnknown;
    public final boolean serializeNulls;

    public MoshiConverterFactory(
            Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
    }

    @Override
    public Converter responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonAdapter adapter =
                moshi.adapter(type, jsonAnnotations(annotations));
        // Each enabled option wraps the adapter in a new one, so the options stack; with all flags
        // false the adapter from Moshi is used unchanged.
        if (lenient) {
            adapter = adapter.lenient();
        }
        if (failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new JsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter requestBodyConverter(Type type,
                                                            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the parameter annotations are searched for qualifiers; methodAnnotations is not
        // consulted.
        JsonAdapter adapter =
                moshi.adapter(type, jsonAnnotations(parameterAnnotations));
        if (lenient) {
            adapter = adapter.lenient();
        }
        if (failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new JsonRequestBodyConverter<>(adapter);
    }

    public static Set jsonAnnotations(Annotation[] annotations) {
        Set result = null;
        for (Annotation annotation : annotations) {
            // Keeps only annotations whose own type carries @JsonQualifier; Retrofit's own
            // annotations are dropped.
            if (annotation.annotationType().isAnnotationPresent(com.squareup.moshi.JsonQualifier.class)) {
                if (result == null) result = new LinkedHashSet<>();
                result.add(annotation);
            }
        }
        // A set is allocated only once a qualifier is found, so an empty array or one without
        // qualifiers returns the shared empty set.
        return result != null
                ? Collections.unmodifiableSet(result)
                : Collections.emptySet();
    }
}
