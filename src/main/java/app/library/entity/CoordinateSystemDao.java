/*
 * Saves a coordinate system record through a coroutine continuation and exposes an RxJava
 * Observable to watch that record.
 */
package app.library.entity;

import com.garmin.explore.library.datastore.DbCoordinateSystem;

import kotlin.coroutines.Continuation;

public interface CoordinateSystemDao {
    Object saveCoordinateSystem(DbCoordinateSystem coordinateSystem, Continuation continuation);

    io.reactivex.Observable observeCoordinateSystem(DbCoordinateSystem coordinateSystem);
}
