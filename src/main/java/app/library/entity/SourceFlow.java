package app.library.entity;

/**
 * Exposes the source as an observable stream.
 */
public interface SourceFlow {
    io.reactivex.Flowable observeSource();
}
