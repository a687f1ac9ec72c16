package app.storage;

import app.function.Fn0;

public interface LazyInitializer {
   /**
    * Takes a key and a zero-argument computation and returns an untyped result.
    */
   Object compute(Object key, Fn0 computation);
}
