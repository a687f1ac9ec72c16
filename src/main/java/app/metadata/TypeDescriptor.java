/*
 * Annotated description of a type: its classifier, its nullability and its list of type arguments.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface TypeDescriptor extends KAnnotatedElement {
   KClassifier getType();

   boolean isNullable();

   List getArguments();
}
