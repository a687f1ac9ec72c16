/*
 * Declares one function implemented natively, reached from Java through the class CrashMeCpp.
 */
@file:JvmName("CrashMeCpp")

package com.garmin.nativemapengine

external fun createNativeCallstackThenCrash()
