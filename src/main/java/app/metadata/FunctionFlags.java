package app.metadata;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface FunctionFlags extends KCallable, Function {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   /**
    * Redeclared so that isSuspend is part of this contract as well as of KCallable.
    */
   @Override
   boolean isSuspend();
}
