/*
 * An Interceptor with an added onResume callback that takes the value, its PropertyDescriptor and
 * an intercepted value.
 */
package app.observable;

import app.metadata.PropertyDescriptor;

public interface SuspendInterceptor  extends Interceptor {
    @Override
    Object intercept(Object value, PropertyDescriptor property);

    void onResume(Object value, PropertyDescriptor property, Object interceptedValue);
}
