package app.metadata;

import app.meta.KotlinMeta;

public interface FunctionFlags extends Declaration, KotlinMeta {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   /**
    * Redeclared so that isSuspend is part of this contract as well as of KotlinMeta.
    */
   @Override
   boolean isSuspend();
}
