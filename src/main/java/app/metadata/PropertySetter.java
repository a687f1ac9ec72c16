/*
 * Property descriptor that is a two-argument function, with set taking two values and returning an
 * Object through a two-argument getter.
 */
package app.metadata;

import kotlin.jvm.functions.Function2;

public interface PropertySetter extends PropertyDescriptor, Function2 {
   @Override
   SetterGetter getGetter();

   Object set(Object first, Object second);

   public interface SetterGetter extends PropertyGetter, Function2 {
   }
}
