package app.metadata;

import app.function.Fn1;

public interface ExtensionFunction extends ServicesCheck, FunctionDescriptor {
   /**
    * Covariant override: the getter is also callable as a one-argument function.
    */
   @Override
   ExtensionGetter getFunctionGetter();

   public interface ExtensionGetter extends FunctionGetter, Fn1 {
   }
}
