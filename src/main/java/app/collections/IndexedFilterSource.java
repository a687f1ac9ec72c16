/*
 * Joins IndexedFilter with the Reactive Streams Subscription contract and adds no members.
 */
package app.collections;

import org.reactivestreams.Subscription;

public interface IndexedFilterSource extends IndexedFilter, Subscription {
}
