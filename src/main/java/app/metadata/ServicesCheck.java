package app.metadata;

import app.function.Fn0;

public interface ServicesCheck extends PropertyDescriptor, Fn0 {
   Object get();

   /**
    * Covariant override: the getter is a zero-argument function, which matches get().
    */
   @Override
   ServicesGetter getGetter();

   public interface ServicesGetter extends PropertyGetter, Fn0 {
   }
}
