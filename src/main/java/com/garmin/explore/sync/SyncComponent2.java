package com.garmin.explore.sync;

import sf.a0_2;

/**
 * Groups the sync operations by kind. Several getters share one interface type: asset, contact and
 * tracking return ContactSyncOps; message, preset, quick text and weather return MessageSyncOps.
 */
public interface SyncComponent2 {

    /**
     * Each ops interface offers the same four lookups: by local digest, by digest response, by id
     * list, or by a single numeric id.
     */
    public interface ContactSyncOps {
        a0_2 getByLocation(WebDigestModel localDigestModel);

        a0_2 getByMessage(WebDigestResponseModel webDigestResponseModel);

        a0_2 getByRequest(IdPartsList idPartsList);

        a0_2 getById(long contactId);
    }

    public interface DeviceSyncOps {
        a0_2 getByLocation(WebDigestModel localDigestModel);

        a0_2 getByMessage(WebDigestResponseModel webDigestResponseModel);

        a0_2 getByRequest(IdPartsList idPartsList);

        a0_2 getById(long collectionId);
    }

    public interface MessageSyncOps {
        a0_2 getByLocation(WebDigestModel localDigestModel);

        a0_2 getByMessage(WebDigestResponseModel webDigestResponseModel);

        a0_2 getByRequest(IdPartsList idPartsList);

        a0_2 getById(long messageId);
    }

    public interface ResourceSyncFactory {
        a0_2 forName(String resourceName);

        a0_2 forRequest(SimpleDigestResponse globalDigestResponse);
    }

    public interface SerializationFormatProvider {
        WebSyncSerializationFormat get();
    }

    public interface SingleSyncProvider {
        a0_2 fetchById(long singleSyncId);
    }

    /**
     * Builds a component for one app version string and one serialization format.
     */
    public interface SyncComponentFactory {
        SyncComponent2 createComponent(String appVer, WebSyncSerializationFormat format);
    }

    ContactSyncOps getAssetSyncOps();

    ContactSyncOps getContactSyncOps();

    DeviceSyncOps getCollectionList();

    MessageSyncOps getMessageSyncOps();

    MessageSyncOps getPresetSyncOps();

    MessageSyncOps getQuickTextSyncOps();

    ResourceSyncFactory getResourceSyncFactory();

    SingleSyncProvider getSingleSyncProvider();

    ContactSyncOps getTrackingSyncOps();

    MessageSyncOps getWeatherSyncOps();
}
