/*
 * Takes a key and a zero-argument computation and returns an Object result.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface LazyInitializer {
   Object compute(Object key, Function0 computation);
}
