package app.collections;

import io.reactivex.disposables.Disposable;

/**
 * Combines IndexedFilter with Disposable and declares nothing new.
 */
public interface IndexedQueue extends IndexedFilter, Disposable {
}
