package app.storage;

import app.function.Fn0;
import app.function.Fn1;

/**
 * Factory for lazy values, memoized and checkable functions, and a cache. All results are untyped.
 */
public interface StorageManager {
   Flagged createRecursionTolerantLazyValue(Fn0 computable, Object onRecursiveCall);

   Flagged createLazyValueWithPostCompute(Fn0 computable, Fn1 onRecursiveCall, Fn1 postCompute);

   Producer createLazyValue(Fn0 computable);

   Flagged createNullableLazyValue(Fn0 computable);

   LazyInitializer getLazyInitializer();

   Mapper createMemoizedFunction(Fn1 compute);

   Cache getCache();

   Object computeValue(Fn0 computable);

   Checkable createCheckableFunction(Fn1 compute);
}
