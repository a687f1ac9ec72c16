/*
 * Declares a sync service as accessors for groups of operations, along with nested interfaces that
 * define those groups. Each group looks up an RxJava Single by a digest model, a digest response,
 * an id list or a numeric id. The contact, device and message shapes are identical apart from
 * parameter names. The getters reuse these shapes across resources: assets and tracking both
 * return the contact shape. SyncComponentFactory builds the service from an app version string and
 * a WebSyncSerializationFormat.
 */
package com.garmin.explore.sync;

import io.reactivex.Single;

public interface ExploreSyncService {

    public interface ContactSyncOps {
        Single getByLocation(WebDigestModel localDigestModel);

        Single getByMessage(WebDigestResponseModel webDigestResponseModel);

        Single getByRequest(IdPartsList idPartsList);

        Single getById(long contactId);
    }

    public interface DeviceSyncOps {
        Single getByLocation(WebDigestModel localDigestModel);

        Single getByMessage(WebDigestResponseModel webDigestResponseModel);

        Single getByRequest(IdPartsList idPartsList);

        Single getById(long collectionId);
    }

    public interface MessageSyncOps {
        Single getByLocation(WebDigestModel localDigestModel);

        Single getByMessage(WebDigestResponseModel webDigestResponseModel);

        Single getByRequest(IdPartsList idPartsList);

        Single getById(long messageId);
    }

    /**
     * Returns a Single either for a resource name or for a global digest response.
     */
    public interface ResourceSyncFactory {
        Single forName(String resourceName);

        Single forRequest(SimpleDigestResponse globalDigestResponse);
    }

    public interface SerializationFormatProvider {
        WebSyncSerializationFormat get();
    }

    public interface SingleSyncProvider {
        Single fetchById(long singleSyncId);
    }

    public interface SyncComponentFactory {
        ExploreSyncService createComponent(String appVer, WebSyncSerializationFormat format);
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
