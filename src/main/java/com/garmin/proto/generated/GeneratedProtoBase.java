/*
 * Empty abstract class with no members; it adds no state or behavior.
 */
package com.garmin.proto.generated;

public abstract class GeneratedProtoBase {

}
