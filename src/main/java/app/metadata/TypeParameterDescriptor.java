/*
 * Classifier describing a type parameter by its name, upper bounds and variance.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.KClassifier;

import kotlin.reflect.KVariance;

public interface TypeParameterDescriptor extends KClassifier {
   String getName();

   List getUpperBounds();

   KVariance getVariance();
}
