package app.metadata;

import app.function.Fn1;

public interface DelegatedProperty extends PropertyDescriptor, Fn1 {
   /**
    * Reads need a receiver, so the getter is a one-argument function.
    */
   Object get(Object receiver);

   Object getDelegate(Object receiver);

   @Override
   DelegatedGetter getGetter();

   public interface DelegatedGetter extends PropertyGetter, Fn1 {
   }
}
