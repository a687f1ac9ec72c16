/*
 * Joins ServicesCheck with FunctionDescriptor and narrows the function getter to a one-argument
 * Kotlin function.
 */
package app.metadata;

import kotlin.jvm.functions.Function1;

public interface ExtensionFunction extends ServicesCheck, FunctionDescriptor {
   @Override
   ExtensionGetter getFunctionGetter();

   public interface ExtensionGetter extends FunctionGetter, Function1 {
   }
}
