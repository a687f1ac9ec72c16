/*
 * Property descriptor that can be called with one receiver argument, exposing the value and its
 * delegate for that receiver through a one-argument getter.
 */
package app.metadata;

import kotlin.jvm.functions.Function1;

public interface DelegatedProperty extends PropertyDescriptor, Function1 {
   Object get(Object receiver);

   Object getDelegate(Object receiver);

   @Override
   DelegatedGetter getGetter();

   public interface DelegatedGetter extends PropertyGetter, Function1 {
   }
}
