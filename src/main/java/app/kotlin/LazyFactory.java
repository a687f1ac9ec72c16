/*
 * Static helpers that build kotlin.Lazy values: lazyWithMode and lazyOf defer to LazyKt.lazy,
 * while lazyValue returns an already-initialized Lazy via LazyInitializer.
 */
package app.kotlin;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;


public abstract class LazyFactory extends LazyInitializer {
   public static <T> Lazy<T> lazyWithMode(LazyThreadSafetyMode mode, Function0 initializer) {
      return LazyKt.lazy(mode, initializer);
   }

   public static <T> Lazy<T> lazyOf(Function0 initializer) {
      return LazyKt.lazy(initializer);
   }

   public static <T> Lazy<T> lazyValue(T value) {
      return LazyInitializer.lazyValue(value);
   }
}
