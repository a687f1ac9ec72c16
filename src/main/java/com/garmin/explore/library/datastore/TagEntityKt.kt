/*
 * Extension helpers that read a tag's stored object type. They rebuild the reference from the type
 * and tagged item id, and classify the tag as a point or as a route, course, track or activity.
 */
package com.garmin.explore.library.datastore

fun TagEntity.toObjectReference(): CollectionObjectReference =
    CollectionObjectReference(info.objectType, taggedItem)

fun TagEntity.isTrackLike() =
    info.objectType == CollectionObjectReference.Type.ROUTE ||
            info.objectType == CollectionObjectReference.Type.COURSE ||
            info.objectType == CollectionObjectReference.Type.TRACK ||
            info.objectType == CollectionObjectReference.Type.ACTIVITY

fun TagEntity.isPoint() =
    info.objectType == CollectionObjectReference.Type.POINT
