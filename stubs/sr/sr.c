/*
 * Stand-in for the app's native library "sr" (libsr.so), which can't be had. Built by
 * tools/prepare_android.py into target/native for the JVM that runs the app under Robolectric.
 *
 * EnvironmentCheck: this library only ever runs on a build or test host, never on a phone, so it
 * answers as such: getStatus() sets bit 2, isSupported() is false and isReady() is true. The app's
 * check therefore stays in force and ends the screens that run it.
 * StringRetriever: it holds no strings; a, b and c return null (d has no caller, so no body here).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_garmin_util_EnvironmentCheck_a(JNIEnv *env, jclass cls, jobject context) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_garmin_util_EnvironmentCheck_b(JNIEnv *env, jclass cls, jobject context) {
    return 2;
}

JNIEXPORT jboolean JNICALL Java_com_garmin_util_EnvironmentCheck_c(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_garmin_util_StringRetriever_a(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_garmin_util_StringRetriever_b(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_garmin_util_StringRetriever_c(JNIEnv *env, jclass cls, jobject context, jint index) {
    return NULL;
}
