package app.metadata;

import app.function.Fn2;

public interface PropertySetter extends PropertyDescriptor, Fn2 {
   @Override
   SetterGetter getGetter();

   /**
    * set takes two arguments, the same shape as the two-argument getter function.
    */
   Object set(Object first, Object second);

   public interface SetterGetter extends PropertyGetter, Fn2 {
   }
}
