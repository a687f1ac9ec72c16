package app.library.entity;

/**
 * Exposes the source as an observable stream.
 */
public interface SourceFlow {
    io.reactivex.Flowable observeSource();

    /** The device syncs that finished, each with its device's name and a message about it. */
    io.reactivex.Observable<java.util.List<CompletedSync>> completedSyncs();
}
