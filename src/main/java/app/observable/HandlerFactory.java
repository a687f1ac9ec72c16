/*
 * A shared singleton whose createInterceptor returns a new AddToCollectionUiState on each call.
 */
package app.observable;

public final class HandlerFactory {

    public static final HandlerFactory instance = new HandlerFactory();

    public final SuspendInterceptor createInterceptor() {
        return new AddToCollectionUiState();
    }
}
