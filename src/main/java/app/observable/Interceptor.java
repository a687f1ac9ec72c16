package app.observable;

import app.metadata.k_2;

/**
 * Takes a value together with its k_2 property and returns a result object.
 */
public interface Interceptor {
    Object intercept(Object value, k_2 property);
}
