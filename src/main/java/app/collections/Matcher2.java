package app.collections;

import app.reactive.AnalyticsTracker;

/**
 * Adds a predicate that takes any value to the tracker contract.
 */
public interface Matcher2 extends AnalyticsTracker {
   boolean matches(Object value);
}
