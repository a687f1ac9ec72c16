package app.library.entity;

import app.device.UnitId;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Per-unit sync data. Most calls suspend through a Continuation; saveAll and register also have
 * blocking forms.
 */
public interface ExploreSyncDao {
    io.reactivex.Flowable observeAll();

    DeviceEntity getItemCollection(UnitId unitId);

    Object saveAllSuspend(DeviceEntity entity, Continuation continuation);

    void saveAll(DeviceEntity entity);

    Object registerSuspend(UnitId unitId, Continuation continuation);

    void register(UnitId unitId);

    Object unregister(UnitId unitId, Continuation continuation);

    Object clearItems(UnitId unitId, Continuation continuation);

    List getItems(UnitId unitId);

    io.reactivex.Flowable observeItem(UnitId unitId);

    Object fetchItem(UnitId unitId, Continuation continuation);

    io.reactivex.Observable observeCapability(ExploreLibrarySyncService.SyncCapability capability);

    io.reactivex.Observable observeSyncStatus();

    Object updateTags(UnitId unitId, Set tags, Continuation continuation);

    Object getLastSync(Continuation continuation);

    Object resetSync(Continuation continuation);

    Object countItems(UnitId unitId, Continuation continuation);
}
