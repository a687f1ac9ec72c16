package app.observable;

import app.metadata.k_2;

public interface SuspendInterceptor  extends Interceptor {
    @Override
    Object intercept(Object value, k_2 property);

    /**
     * Receives the original value, its property and the value that intercept produced.
     */
    void onResume(Object value, k_2 property, Object interceptedValue);
}
