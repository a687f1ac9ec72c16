package app.library.entity;

/**
 * Exposes the source as an observable stream.
 */
public interface SourceFlow {
    sf.j_2 observeSource();
}
