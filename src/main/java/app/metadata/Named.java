/*
 * Kotlin classifier and declaration container that adds a name, a descriptor name and a predicate
 * for matching values.
 */
package app.metadata;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;

public interface Named extends KDeclarationContainer, KAnnotatedElement, KClassifier {
   String getName();

   boolean matches(Object value);

   String getDescriptorName();
}
