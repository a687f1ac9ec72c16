/*
 * Builds a MessagesDataSource from fifteen dependencies, each held as an untyped javax.inject
 * Provider. create and the constructor only store the providers, and nothing is resolved until
 * get(). get() pulls one value from each provider, casts it to the type newMessagesDataSource
 * expects, and passes it on in the same position. newMessagesDataSource can also be called
 * directly with ready objects, bypassing the providers. Every get() call yields a new
 * MessagesDataSource, and any sharing of the underlying objects depends on what the providers
 * return.
 */
package ui.messages;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

import com.garmin.account.AccountManager;
import com.garmin.account.AppInfo;
import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate;
import com.garmin.explore.sync.messages.MessageMapper;

import devices.messages.MessengerIntegrationService;

import ui.feedback.FeedbackTriggersRepository;
import ui.messages.contacts.AddressFormatter;
import ui.messages.contacts.ContactsRepository;

public final class MessagesDataSourceFactory implements Factory<MessagesDataSource> {

    /**
     * Raw Provider types carry no compile-time check; the type each one must supply is enforced
     * only by its cast in get().
     */
    public final Provider contactsDaoProvider;
    public final Provider messagesDaoProvider;
    public final Provider deviceManagerProvider;
    public final Provider emergencyMessagingDelegateProvider;
    public final Provider appInfoProvider;
    public final Provider messageMapperProvider;
    public final Provider addressFormatterProvider;
    public final Provider contactsRepositoryProvider;
    public final Provider accessTokenRetrieverProvider;
    public final Provider registeredDeviceDaoProvider;
    public final Provider contextProvider;
    public final Provider gcmCacheDevicesDaoProvider;
    public final Provider analyticsTrackerProvider;
    public final Provider feedbackTriggersRepositoryProvider;
    public final Provider messengerIntegrationServiceProvider;

    /**
     * Argument position decides each field. For example, the ninth provider becomes
     * accessTokenRetrieverProvider and must yield an AccountManager.ExploreAccessTokenRetriever,
     * and the eleventh becomes contextProvider and must yield a Context. Passing them in another
     * order still compiles and fails only when get() casts.
     */
    public MessagesDataSourceFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15) {
        this.contactsDaoProvider = provider;
        this.messagesDaoProvider = provider2;
        this.deviceManagerProvider = provider3;
        this.emergencyMessagingDelegateProvider = provider4;
        this.appInfoProvider = provider5;
        this.messageMapperProvider = provider6;
        this.addressFormatterProvider = provider7;
        this.contactsRepositoryProvider = provider8;
        this.accessTokenRetrieverProvider = provider9;
        this.registeredDeviceDaoProvider = provider10;
        this.contextProvider = provider11;
        this.gcmCacheDevicesDaoProvider = provider12;
        this.analyticsTrackerProvider = provider13;
        this.feedbackTriggersRepositoryProvider = provider14;
        this.messengerIntegrationServiceProvider = provider15;
    }

    public static MessagesDataSourceFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15) {
        return new MessagesDataSourceFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    /**
     * Passes its arguments through in the order given; unlike the providers, these parameters are
     * typed, so a caller must supply each dependency as its declared type.
     */
    public static MessagesDataSource newMessagesDataSource(ContactsDao contactsDao, MessagesDao messagesDao, ExploreDeviceManager deviceManager2, EmergencyMessagingDelegate emergencyMessagingDelegate, AppInfo appInfo, MessageMapper messageMapper, AddressFormatter addressFormatter, ContactsRepository contactsRepository, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever, RegisteredDeviceDao registeredDeviceDao, Context context, GcmCacheDevicesDao gcmCacheDevicesDao, AnalyticsEventTracker analyticsTracker2, FeedbackTriggersRepository feedbackTriggersRepository, MessengerIntegrationService messengerIntegrationService) {
        return new MessagesDataSource(contactsDao, messagesDao, deviceManager2, emergencyMessagingDelegate, appInfo, messageMapper, addressFormatter, contactsRepository, exploreAccessTokenRetriever, registeredDeviceDao, context, gcmCacheDevicesDao, analyticsTracker2, feedbackTriggersRepository, messengerIntegrationService);
    }

    @Override
    public MessagesDataSource get() {
        // Each provider's get() runs once per call, left to right from contactsDaoProvider to
        // messengerIntegrationServiceProvider, before the data source is built; if any provider
        // throws, no MessagesDataSource is created.
        return newMessagesDataSource((ContactsDao) this.contactsDaoProvider.get(), (MessagesDao) this.messagesDaoProvider.get(), (ExploreDeviceManager) this.deviceManagerProvider.get(), (EmergencyMessagingDelegate) this.emergencyMessagingDelegateProvider.get(), (AppInfo) this.appInfoProvider.get(), (MessageMapper) this.messageMapperProvider.get(), (AddressFormatter) this.addressFormatterProvider.get(), (ContactsRepository) this.contactsRepositoryProvider.get(), (AccountManager.ExploreAccessTokenRetriever) this.accessTokenRetrieverProvider.get(), (RegisteredDeviceDao) this.registeredDeviceDaoProvider.get(), (Context) this.contextProvider.get(), (GcmCacheDevicesDao) this.gcmCacheDevicesDaoProvider.get(), (AnalyticsEventTracker) this.analyticsTrackerProvider.get(), (FeedbackTriggersRepository) this.feedbackTriggersRepositoryProvider.get(), (MessengerIntegrationService) this.messengerIntegrationServiceProvider.get());
    }
}
