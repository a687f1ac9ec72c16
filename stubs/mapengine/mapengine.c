/*
 * Stand-in for the map engine's native library "mapengine" (libmapengine.so, the renderer and
 * router), which can't be had. Built by tools/prepare_android.py into target/native for the JVM
 * that runs the app under Robolectric.
 *
 * The renderer is not rebuilt: this library holds the natives of MapEngine, MapProjection,
 * RouteEngine, ElevationLookup, BoostLogSinkInstaller and NativeAndroidSupport that the app's code
 * calls, each answering as an engine that holds no maps: a load reports that no map data loaded,
 * there are no connections, a pick finds nothing, a route request has no router and every elevation
 * is unknown. Handles are heap structs; what a setter stores is kept.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct {
    jobject observer;           /* MapEngineMapThreadLifecycleObserver; there is no map thread to tell */
    jobject connectionsChanged; /* MapEngineConnectionsChangedCallback */
    jobject connectionEnabled;  /* MapEngineConnectionEnabledCallback; there are no connections to ask it about */
    jobject regime;             /* MapRegulatoryRegime last set; WORLD until then */
    jfloat logicalDpi, physicalDpi;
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

static jobject newList(JNIEnv *env) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
}

static jobject enumValue(JNIEnv *env, const char *cls, const char *name) {
    jclass c = (*env)->FindClass(env, cls);
    char signature[128];
    snprintf(signature, sizeof signature, "L%s;", cls);
    return (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, name, signature));
}

static jobject globalOrNull(JNIEnv *env, jobject o) {
    return o == NULL ? NULL : (*env)->NewGlobalRef(env, o);
}

static void dropGlobal(JNIEnv *env, jobject o) {
    if (o != NULL) (*env)->DeleteGlobalRef(env, o);
}

/* A setter's object: the one kept before is let go, the new one kept. */
static void keep(JNIEnv *env, jobject *slot, jobject value) {
    dropGlobal(env, *slot);
    *slot = globalOrNull(env, value);
}

/* com.garmin.nativemapengine.MapEngine */

/* MapEngineImpl creates the engine with the display's logical and physical dpi. */
JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapEngine_create(JNIEnv *env, jclass cls,
        jfloat logicalDpi, jfloat physicalDpi, jobject observer) {
    Engine *e = calloc(1, sizeof(Engine));
    e->observer = globalOrNull(env, observer);
    e->logicalDpi = logicalDpi;
    e->physicalDpi = physicalDpi;
    return newProxy(env, "com/garmin/nativemapengine/MapEngine$CppProxy", e);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self,
        jlong ref) {
    Engine *e = (Engine *) (intptr_t) ref;
    dropGlobal(env, e->observer);
    dropGlobal(env, e->connectionsChanged);
    dropGlobal(env, e->connectionEnabled);
    dropGlobal(env, e->regime);
    free(e);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1setConnectionsChangedCallback(
        JNIEnv *env, jobject self, jlong ref, jobject callback) {
    Engine *e = (Engine *) (intptr_t) ref;
    keep(env, &e->connectionsChanged, callback);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1setConnectionsEnabled(
        JNIEnv *env, jobject self, jlong ref, jobject callback) {
    Engine *e = (Engine *) (intptr_t) ref;
    keep(env, &e->connectionEnabled, callback);
}

/* A load finds no map data: the load callback hears MAP_DATA_REGION_NONE, then the connections callback an empty list. */
static void mapsLoaded(JNIEnv *env, Engine *e, jobject loadCallback) {
    if (loadCallback != NULL) {
        (*env)->CallVoidMethod(env, loadCallback, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, loadCallback),
                "run", "(I)V"), (jint) 0);
        if ((*env)->ExceptionCheck(env)) return;
    }
    if (e->connectionsChanged != NULL) {
        (*env)->CallVoidMethod(env, e->connectionsChanged, (*env)->GetMethodID(env,
                (*env)->GetObjectClass(env, e->connectionsChanged), "onConnectionsChanged", "(Ljava/util/ArrayList;)V"),
                newList(env));
    }
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1loadMaps(JNIEnv *env,
        jobject self, jlong ref, jobject dataLocations, jobject callback) {
    mapsLoaded(env, (Engine *) (intptr_t) ref, callback);
}

/* Holds no maps, so no data location is updated: the update callback gets an empty list, then the load is told as above. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1updateMaps(JNIEnv *env,
        jobject self, jlong ref, jobject dataLocations, jobject updateCallback, jobject loadCallback) {
    if (updateCallback != NULL) {
        jmethodID run = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, updateCallback), "run",
                "(Ljava/util/ArrayList;)V");
        (*env)->CallVoidMethod(env, updateCallback, run, newList(env));
        if ((*env)->ExceptionCheck(env)) return;
    }
    mapsLoaded(env, (Engine *) (intptr_t) ref, loadCallback);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1getConnections(JNIEnv *env,
        jobject self, jlong ref) {
    return newList(env);
}

/* No connection is loaded, so none is removed: the callback hears the packages at once, free to delete their files. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1removeConnectionsForPackages(
        JNIEnv *env, jobject self, jlong ref, jobject packageNames, jobject callback) {
    if (callback == NULL) return;
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback),
            "onConnectionsRemoved", "(Ljava/util/ArrayList;)V"), packageNames);
}

/* Pixels per point: physical over logical dpi, the display's density. */
JNIEXPORT jdouble JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1getPointSize(JNIEnv *env,
        jobject self, jlong ref) {
    Engine *e = (Engine *) (intptr_t) ref;
    return e->logicalDpi > 0 ? (jdouble) e->physicalDpi / e->logicalDpi : 1.0;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1setRegulatoryRegime(JNIEnv *env,
        jobject self, jlong ref, jobject regime) {
    Engine *e = (Engine *) (intptr_t) ref;
    keep(env, &e->regime, regime);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1getRegulatoryRegime(JNIEnv *env,
        jobject self, jlong ref) {
    Engine *e = (Engine *) (intptr_t) ref;
    return e->regime != NULL ? e->regime : enumValue(env, "com/garmin/nativemapengine/MapRegulatoryRegime", "WORLD");
}

/* Feature tables and codes style map objects; with no maps there is nothing to style. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1loadFeatureTable(JNIEnv *env,
        jobject self, jlong ref, jstring dataLocation) {
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1loadFeatureCodeInfo(JNIEnv *env,
        jobject self, jlong ref, jstring dataLocation) {
}

/* Nothing is cached. */
JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1purgeCaches(JNIEnv *env,
        jobject self, jlong ref) {
}

/* A pick finds no map object: an empty result in the engine's regime. */
JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1blockingPick(JNIEnv *env,
        jobject self, jlong ref, jobject point, jint radiusX, jint radiusY, jobject projection) {
    jclass resultClass = (*env)->FindClass(env, "com/garmin/nativemapengine/MapEnginePickResult");
    return (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>",
            "(Lcom/garmin/nativemapengine/MapRegulatoryRegime;Ljava/util/ArrayList;)V"),
            Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1getRegulatoryRegime(env, self, ref), newList(env));
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1pick(JNIEnv *env,
        jobject self, jlong ref, jobject point, jint radiusX, jint radiusY, jobject projection, jobject callback) {
    jobject result = Java_com_garmin_nativemapengine_MapEngine_00024CppProxy_native_1blockingPick(env, self, ref, point,
            radiusX, radiusY, projection);
    (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "onPickResult",
            "(Lcom/garmin/nativemapengine/MapEnginePickResult;)V"), result);
}

/* com.garmin.nativemapengine.MapProjection: the map view that a pick or a frame is made for. It keeps what is set and
 * gives it back; nothing is drawn or picked through it here. */

typedef struct {
    jobject type, displayBounds, mapCenter, projectionCenter; /* ProjectionType, DevRect, GeoPoint, GeoPoint */
    jfloat dpiRatio, rotationRadians, zoom;
    jint mag;
} Projection;

static Projection *projection(jlong ref) {
    return (Projection *) (intptr_t) ref;
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapProjection_create(JNIEnv *env, jclass cls, jobject type) {
    Projection *p = calloc(1, sizeof(Projection));
    p->type = globalOrNull(env, type);
    return newProxy(env, "com/garmin/nativemapengine/MapProjection$CppProxy", p);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapProjection_copy(JNIEnv *env, jclass cls, jobject source) {
    jclass proxy = (*env)->FindClass(env, "com/garmin/nativemapengine/MapProjection$CppProxy");
    Projection *from = projection((*env)->GetLongField(env, source, (*env)->GetFieldID(env, proxy, "nativeRef", "J")));
    Projection *p = malloc(sizeof(Projection));
    *p = *from;
    p->type = globalOrNull(env, from->type);
    p->displayBounds = globalOrNull(env, from->displayBounds);
    p->mapCenter = globalOrNull(env, from->mapCenter);
    p->projectionCenter = globalOrNull(env, from->projectionCenter);
    return newProxy(env, "com/garmin/nativemapengine/MapProjection$CppProxy", p);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_nativeDestroy(JNIEnv *env,
        jobject self, jlong ref) {
    Projection *p = projection(ref);
    dropGlobal(env, p->type);
    dropGlobal(env, p->displayBounds);
    dropGlobal(env, p->mapCenter);
    dropGlobal(env, p->projectionCenter);
    free(p);
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setDisplayBounds(JNIEnv *env,
        jobject self, jlong ref, jobject bounds) {
    keep(env, &projection(ref)->displayBounds, bounds);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getDisplayBounds(JNIEnv *env,
        jobject self, jlong ref) {
    return projection(ref)->displayBounds;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setMapCenter(JNIEnv *env,
        jobject self, jlong ref, jobject center) {
    keep(env, &projection(ref)->mapCenter, center);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getMapCenter(JNIEnv *env,
        jobject self, jlong ref) {
    return projection(ref)->mapCenter;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setProjectionCenter(
        JNIEnv *env, jobject self, jlong ref, jobject center) {
    keep(env, &projection(ref)->projectionCenter, center);
}

JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getProjectionCenter(
        JNIEnv *env, jobject self, jlong ref) {
    return projection(ref)->projectionCenter;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setDpiRatio(JNIEnv *env,
        jobject self, jlong ref, jfloat ratio) {
    projection(ref)->dpiRatio = ratio;
}

JNIEXPORT jfloat JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getDpiRatio(JNIEnv *env,
        jobject self, jlong ref) {
    return projection(ref)->dpiRatio;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setMag(JNIEnv *env,
        jobject self, jlong ref, jint mag) {
    projection(ref)->mag = mag;
}

JNIEXPORT jint JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getMag(JNIEnv *env,
        jobject self, jlong ref) {
    return projection(ref)->mag;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setRotationRadians(
        JNIEnv *env, jobject self, jlong ref, jfloat radians) {
    projection(ref)->rotationRadians = radians;
}

JNIEXPORT jfloat JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getRotationRadians(
        JNIEnv *env, jobject self, jlong ref) {
    return projection(ref)->rotationRadians;
}

JNIEXPORT void JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1setZoom(JNIEnv *env,
        jobject self, jlong ref, jfloat zoom) {
    projection(ref)->zoom = zoom;
}

JNIEXPORT jfloat JNICALL Java_com_garmin_nativemapengine_MapProjection_00024CppProxy_native_1getZoom(JNIEnv *env,
        jobject self, jlong ref) {
    return projection(ref)->zoom;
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
    keep(env, &assetManager, manager);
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
    jobject status = enumValue(env, "com/garmin/nativemapengine/ClosestSnapPointStatus", "NULL_ROUTER_GRAPH_MANAGER");
    jclass resultClass = (*env)->FindClass(env, "com/garmin/nativemapengine/ClosestSnapPointResult");
    return (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>",
            "(Lcom/garmin/nativemapengine/ClosestSnapPointStatus;Lcom/garmin/nativemapengine/GeoPoint;)V"), status, NULL);
}

/* The route engine keeps no road graph: the paths are taken (EMPTY_PATHS when there are none), nothing is loaded. */
JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_RouteEngine_00024CppProxy_native_1loadMaps(JNIEnv *env,
        jobject self, jlong ref, jobject paths, jobject connectionType) {
    jint size = (*env)->CallIntMethod(env, paths, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, paths), "size", "()I"));
    return enumValue(env, "com/garmin/nativemapengine/LoadMapsStatus", size == 0 ? "EMPTY_PATHS" : "SUCCESS");
}

/* With no road graph there is no router: the caller keeps the points as given. */
JNIEXPORT jobject JNICALL Java_com_garmin_nativemapengine_RouteEngine_00024CppProxy_native_1routeForPoints(JNIEnv *env,
        jobject self, jlong ref, jobject points, jfloat similarityThreshold) {
    jclass resultClass = (*env)->FindClass(env, "com/garmin/nativemapengine/RouteForPointsResult");
    return (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>",
            "(Lcom/garmin/nativemapengine/RouteForPointsStatus;Ljava/util/ArrayList;Ljava/lang/String;)V"),
            enumValue(env, "com/garmin/nativemapengine/RouteForPointsStatus", "NULL_ROUTER"), newList(env),
            (*env)->NewStringUTF(env, "no router graph"));
}

/* A route request is answered at once (no router graph), so there is none to cancel. */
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
