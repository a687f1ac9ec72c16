package app.collections;

import io.reactivex.FlowableSubscriber;

/**
 * Adds a predicate that takes any value to the subscriber contract.
 */
public interface Matcher2 extends FlowableSubscriber {
   boolean matches(Object value);
}
