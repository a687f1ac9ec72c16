/*
 * Declares an empty abstract class with no members; it cannot be instantiated directly.
 */
package com.garmin.proto.generated;

public abstract class ProtoMessageQuartz {

}
