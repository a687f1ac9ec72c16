/*
 * Stand-in for the map engine's native library "mapengine" (libmapengine.so, the renderer and
 * router), which can't be had. Built by tools/prepare_android.py into target/native for the JVM
 * that runs the app under Robolectric.
 *
 * The renderer is not rebuilt: this library holds only the natives that the app's start, the
 * map's picks (their elevation lookup) and the course editor's road snap call, each doing the
 * plainest working thing. Handles are heap structs; what a setter stores is kept. It holds no
 * maps: nothing is drawn, routed or snapped, and every elevation is unknown.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jobject observer;           /* MapEngineMapThreadLifecycleObserver; there is no map thread to tell */
    jobject connectionsChanged; /* MapEngineConnectionsChangedCallback */
    jobject connectionEnabled;  /* MapEngineConnectionEnabledCallback; there are no connections to ask it about */
} Engine;

typedef struct {
    jobject sink;               /* BoostLogSink; nothing is ever logged to it */
    jboolean added;
} LogSinkInstaller;

typedef struct {
    int unused;                 /* the route engine's and the elevation lookup's: they hold no maps */
} Handle;

static jobject assetManager;    /* NativeAndroidSupport's asset manager singleton */

static jobject newProxy(JNIEnv *env, const char *cls, void *handle) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(J)V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, c, init, (jlong) (intptr_t) handle);
}

static jobject globalOrNull(JNIEnv *env, jobject o) {
    return o == NULL ? NULL : (*env)->NewGlobalRef(env, o);
}

static void dropGlobal(JNIEnv *env, jobject o) {
    if (o != NULL) (*env)->DeleteGlobalRef(env, o);
}

/* com.garmin.nativemapengine.MapEngine */

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapEngine_create(JNIEnv *env, jclass cls,
        jfloat width, jfloat height, jobject observer) {
    Engine *e = calloc(1, sizeof(Engine));
    e->observer = globalOrNull(env, observer);
    return newProxy(env, "com/garmin/nativemapengine/MapEngine$CppProxy", e);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
        jlong ref) {
    Engine *e = (Engine *) (intptr_t) ref;
    dropGlobal(env, e->observer);
    dropGlobal(env, e->connectionsChanged);
    dropGlobal(env, e->connectionEnabled);
    free(e);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1setConnectionsChangedCallback(
        JNIEnv *env, jobject self, jlong ref, jobject callback) {
    Engine *e = (Engine *) (intptr_t) ref;
    dropGlobal(env, e->connectionsChanged);
    e->connectionsChanged = globalOrNull(env, callback);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1setConnectionsEnabled(
        JNIEnv *env, jobject self, jlong ref, jobject callback) {
    Engine *e = (Engine *) (intptr_t) ref;
    dropGlobal(env, e->connectionEnabled);
    e->connectionEnabled = globalOrNull(env, callback);
}

/* Holds no maps, so no data location is updated: the update callback gets an empty list. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1updateMaps(JNIEnv *env,
        jobject self, jlong ref, jobject dataLocations, jobject updateCallback, jobject loadCallback) {
    if (updateCallback == NULL) return;
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject updated = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jmethodID run = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, updateCallback), "run",
            "(Ljava/util/ArrayList;)V");
    (*env)->CallVoidMethod(env, updateCallback, run, updated);
}

/* com.garmin.nativemapengine.BoostLogSinkInstaller */

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_BoostLogSinkInstaller_create(JNIEnv *env, jclass cls,
        jobject sink) {
    LogSinkInstaller *i = calloc(1, sizeof(LogSinkInstaller));
    i->sink = globalOrNull(env, sink);
    return newProxy(env, "com/garmin/nativemapengine/BoostLogSinkInstaller$CppProxy", i);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_BoostLogSinkInstaller_00024CppProxy_nativeDestroy(JNIEnv *env,
        jobject self, jlong ref) {
    LogSinkInstaller *i = (LogSinkInstaller *) (intptr_t) ref;
    dropGlobal(env, i->sink);
    free(i);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_BoostLogSinkInstaller_00024CppProxy_native_1add(JNIEnv *env,
        jobject self, jlong ref) {
    ((LogSinkInstaller *) (intptr_t) ref)->added = JNI_TRUE;
}

/* com.garmin.nativemapengine.NativeAndroidSupport */

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_NativeAndroidSupport_setNativeAssetManagerSingleton(JNIEnv *env,
        jobject self, jobject manager) {
    dropGlobal(env, assetManager);
    assetManager = globalOrNull(env, manager);
}

/* com.garmin.nativemapengine.RouteEngine */

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_RouteEngine_create(JNIEnv *env, jclass cls) {
    return newProxy(env, "com/garmin/nativemapengine/RouteEngine$CppProxy", calloc(1, sizeof(Handle)));
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_RouteEngine_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
        jlong ref) {
    free((Handle *) (intptr_t) ref);
}

/* The route engine holds no maps, so there is no road graph to snap a point to. */
JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_RouteEngine_00024CppProxy_native_1closestSnapPointFor(JNIEnv *env,
        jobject self, jlong ref, jobject point, jfloat searchRadius) {
    jclass statusClass = (*env)->FindClass(env, "com/garmin/nativemapengine/ClosestSnapPointStatus");
    jobject status = (*env)->GetStaticObjectField(env, statusClass, (*env)->GetStaticFieldID(env, statusClass,
            "NULL_ROUTER_GRAPH_MANAGER", "Lcom/garmin/nativemapengine/ClosestSnapPointStatus;"));
    jclass resultClass = (*env)->FindClass(env, "com/garmin/nativemapengine/ClosestSnapPointResult");
    return (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>",
            "(Lcom/garmin/nativemapengine/ClosestSnapPointStatus;Lcom/garmin/nativemapengine/GeoPoint;)V"), status, NULL);
}

/* No route is ever requested (no router graph), so there is none to cancel. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_RouteEngine_00024CppProxy_native_1cancelRouteRequest(JNIEnv *env,
        jobject self, jlong ref) {
}

/* com.garmin.nativemapengine.ElevationLookup: it holds no map data, so every elevation is unknown (null). */

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_ElevationLookup_create(JNIEnv *env, jclass cls) {
    return newProxy(env, "com/garmin/nativemapengine/ElevationLookup$CppProxy", calloc(1, sizeof(Handle)));
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_ElevationLookup_00024CppProxy_nativeDestroy(JNIEnv *env,
        jobject self, jlong ref) {
    free((Handle *) (intptr_t) ref);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_ElevationLookup_00024CppProxy_native_1clearCaches(JNIEnv *env,
        jobject self, jlong ref) {
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_ElevationLookup_00024CppProxy_native_1loadFiles(JNIEnv *env,
        jobject self, jlong ref, jobject paths) {
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_ElevationLookup_00024CppProxy_native_1elevationMetersAtPoint(
        JNIEnv *env, jobject self, jlong ref, jobject coordinate, jobject regime) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_ElevationLookup_00024CppProxy_native_1elevationMetersAtPoints(
        JNIEnv *env, jobject self, jlong ref, jobject coordinates, jobject regime) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jint size = (*env)->CallIntMethod(env, coordinates, (*env)->GetMethodID(env, listClass, "size", "()I"));
    jobject result = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "(I)V"), size);
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    for (jint i = 0; i < size; i++) (*env)->CallBooleanMethod(env, result, add, NULL);
    return result;
}
