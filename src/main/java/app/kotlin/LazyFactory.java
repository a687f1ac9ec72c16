package app.kotlin;

import kotlin.LazyThreadSafetyMode;

import vg.a_2;

public abstract class LazyFactory extends LazyInitializer {
   public static <T> LazyValue<T> lazyWithMode(LazyThreadSafetyMode mode, a_2 initializer) {
      return kotlin.b_2.a(mode, initializer);
   }

   public static <T> LazyValue<T> lazyOf(a_2 initializer) {
      return kotlin.b_2.b(initializer);
   }

   /**
    * Same signature as LazyInitializer.lazyValue and delegates to it, giving an already
    * initialized lazy.
    */
   public static <T> LazyValue<T> lazyValue(T value) {
      return LazyInitializer.lazyValue(value);
   }
}
