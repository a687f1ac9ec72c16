/*
 * Combines DelegatedProperty and FunctionDescriptor, narrowing the function getter to one that is
 * also a two-argument Kotlin function.
 */
package app.metadata;

import kotlin.jvm.functions.Function2;

public interface ConstructorDescriptor extends DelegatedProperty, FunctionDescriptor {
   @Override
   ConstructorGetter getFunctionGetter();

   public interface ConstructorGetter extends FunctionGetter, Function2 {
   }
}
