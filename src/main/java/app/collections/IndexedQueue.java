package app.collections;

import app.sequence.Indexed;

/**
 * Combines IndexedFilter with Indexed and declares nothing new.
 */
public interface IndexedQueue extends IndexedFilter, Indexed {
}
