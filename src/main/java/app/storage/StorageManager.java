/*
 * Factory contract that wraps Kotlin Function0 and Function1 computations into Flagged, Producer,
 * Mapper and Checkable objects. It can also run a computation directly through computeValue and
 * exposes a Cache and a LazyInitializer.
 */
package app.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StorageManager {
   Flagged createRecursionTolerantLazyValue(Function0 computable, Object onRecursiveCall);

   Flagged createLazyValueWithPostCompute(Function0 computable, Function1 onRecursiveCall, Function1 postCompute);

   Producer createLazyValue(Function0 computable);

   Flagged createNullableLazyValue(Function0 computable);

   LazyInitializer getLazyInitializer();

   Mapper createMemoizedFunction(Function1 compute);

   Cache getCache();

   Object computeValue(Function0 computable);

   Checkable createCheckableFunction(Function1 compute);
}
