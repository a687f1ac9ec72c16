/*
 * Creates a CollectionFileOpener through reflection, passing each reflective failure on as its
 * checked exception.
 */
package com.garmin.explore.contentprovider.collection;

import java.lang.reflect.InvocationTargetException;

public interface ReflectiveFileOpenerFactory {
    CollectionFileOpener createInstance() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
