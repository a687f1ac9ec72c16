package app.observable;

import app.metadata.PropertyDescriptor;

/**
 * Takes a value together with its PropertyDescriptor property and returns a result object.
 */
public interface Interceptor {
    Object intercept(Object value, PropertyDescriptor property);
}
