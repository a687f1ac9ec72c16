/*
 * Property descriptor that can be called with no arguments, reading its value through get and a
 * zero-argument getter.
 */
package app.metadata;

import kotlin.jvm.functions.Function0;

public interface ServicesCheck extends PropertyDescriptor, Function0 {
   Object get();

   @Override
   ServicesGetter getGetter();

   public interface ServicesGetter extends PropertyGetter, Function0 {
   }
}
