package com.garmin.explore.library.datastore;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

/**
 * Both methods take a Continuation and return their result as Object, in Kotlin suspend style.
 */
public interface LineUpdater {
    Object updateLines(List list, Continuation continuation);

    Object updateLinesWith(List list, Function2 function2, Continuation continuation);
}
