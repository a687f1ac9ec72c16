/*
 * Opens the app's named preference files and the default file in private mode, wraps most of them
 * in RxSharedPreferences, and builds the repositories and settings classes that read and write
 * through those wrappers. Each chain runs from Context to a qualified SharedPreferences, then to a
 * qualified RxSharedPreferences, then to one unqualified repository binding; because every step
 * shares the same two types, the qualifier is the only link to the right file. Only the default
 * preferences pair is scoped, so the rest are rebuilt per injection over the same file. Four
 * files, message_settings, simultaneous_tracking, app_updates and weather_location_notification,
 * are offered only as plain SharedPreferences.
 */
package app.di3

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.f2prateek.rx.preferences2.RxSharedPreferences
import map.automatic.MapAutomaticDownloadSettingsRepository
import sync.WebSyncSerializationFormatRepository
import ui.feedback.FeedbackTriggersRepository
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import ui.messages.MessageLocationSettings
import ui.util.SearchSettingsSharedPreferencesRepository
import util.AddToCollectionPrompt
import util.DataConsentRepository
import util.DevicePairingCache
import util.ExploreWeatherHelperImpl
import util.LegacyAuthRepository
import util.MapFeatureSettings
import util.OnboardingPrefs
import util.SeenHandheldPairingRepository
import util.SeenNewFeaturesRepository
import util.WhatsNewRepository

/**
 * Each file below is reached through a qualifier pair: the plain one gives the file and the Rx one
 * wraps it with RxSharedPreferences.create. The string passed to getSharedPreferences is the
 * file's name on disk. Changing it starts from an empty file and leaves the old values behind.
 */
@Module
abstract class SharedPreferencesModule {

  /**
   * The abstract module is never instantiated; Dagger reaches these providers through the
   * companion object.
   */
  companion object {

    /**
     * Android returns one shared SharedPreferences object per file name within a process, so
     * calling this unscoped provider again does not load a second copy; MODE_PRIVATE keeps the
     * file to this app.
     */
    @Provides
    @LegacyAuthPreferences
    fun provideLegacyAuthPreferences(context: Context) =
      context.getSharedPreferences("legacy_auth", Context.MODE_PRIVATE)


    /**
     * This is unscoped, so RxSharedPreferences.create runs again for each injection. Every result
     * reads the same legacy_auth file.
     */
    @Provides
    @LegacyAuthRxPreferences
    fun provideLegacyAuthRxPreferences(
      @LegacyAuthPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * A new LegacyAuthRepository is built per injection, but all of them read and write the
     * legacy_auth file.
     */
    @Provides
    fun provideLegacyAuthRepository(
      @LegacyAuthRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = LegacyAuthRepository(
      rxSharedPreferences
    )


    @Provides
    @MapAutomaticDownloadSettingsPreferences
    fun provideMapAutomaticDownloadSettingsPreferences(context: Context) =
      context.getSharedPreferences("auto_map_download_settings", Context.MODE_PRIVATE)


    /**
     * Every Rx wrapper of a file sits on the same SharedPreferences object, so a value written
     * through one wrapper is seen by preferences observed through another.
     */
    @Provides
    @MapAutomaticDownloadSettingsRxPreferences
    fun provideMapAutomaticDownloadSettingsRxPreferences(
      @MapAutomaticDownloadSettingsPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * The repository is unqualified, so consumers inject MapAutomaticDownloadSettingsRepository by
     * type alone.
     */
    @Provides
    fun provideMapAutomaticDownloadSettingsRepository(
      @MapAutomaticDownloadSettingsRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = MapAutomaticDownloadSettingsRepository(
      rxSharedPreferences
    )


    /**
     * map_page is the file behind the MapPage qualifiers and MapSettingsRepository.
     */
    @Provides
    @MapPagePreferences
    fun provideMapPagePreferences(context: Context) =
      context.getSharedPreferences("map_page", Context.MODE_PRIVATE)


    @Provides
    @MapPageRxPreferences
    fun provideMapPageRxPreferences(
      @MapPagePreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * MapSettingsRepository is handed the map_page wrapper and no other file.
     */
    @Provides
    fun provideMapSettingsRepository(
      @MapPageRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = MapSettingsRepository(
      rxSharedPreferences
    )


    /**
     * mb_tester is the file behind the MbTester qualifiers.
     */
    @Provides
    @MbTesterPreferences
    fun provideMbTesterPreferences(context: Context) =
      context.getSharedPreferences("mb_tester", Context.MODE_PRIVATE)


    /**
     * MbTesterRxPreferences goes only to the MapFeatureSettings provider below.
     */
    @Provides
    @MbTesterRxPreferences
    fun provideMbTesterRxPreferences(
      @MbTesterPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * MapFeatureSettings is bound by type and built from the mb_tester wrapper.
     */
    @Provides
    fun provideResourcePreferencesRepository(
      @MbTesterRxPreferences rxSharedPreferences: RxSharedPreferences,
      resources: Resources,
    ) = MapFeatureSettings(
      rxSharedPreferences,
    )


    /**
     * message_settings is provided only as plain SharedPreferences under
     * MessageSettingsPreferences; no Rx wrapper or repository for it is built in this module.
     */
    @Provides
    @MessageSettingsPreferences
    fun provideMessageSettingsPreferences(context: Context) =
      context.getSharedPreferences("message_settings", Context.MODE_PRIVATE)


    /**
     * The presets file is one of the two files MessageLocationSettings combines.
     */
    @Provides
    @PresetsMessagesIncludeLocationPreferences
    fun providePresetsMessagesIncludeLocationPreferences(context: Context) =
      context.getSharedPreferences("presets_messages_include_location", Context.MODE_PRIVATE)


    /**
     * This wrapper is the second argument to MessageLocationSettings, after the messages_web_sync
     * one.
     */
    @Provides
    @PresetsMessagesIncludeLocationRxPreferences
    fun providePresetsMessagesIncludeLocationRxPreferences(
      @PresetsMessagesIncludeLocationPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Both arguments are RxSharedPreferences and are told apart only by their qualifier. Swapping them still
     * compiles but points each setting at the other file. Dagger finds the
     * MessagesWebSyncRxPreferences provider further down, so declaration order here does not
     * matter.
     */
    @Provides
    fun provideMessagesRepository(
      @MessagesWebSyncRxPreferences rxSharedPreferencesMessages: RxSharedPreferences,
      @PresetsMessagesIncludeLocationRxPreferences rxSharedPreferencesPresetsMessages: RxSharedPreferences,
    ) = MessageLocationSettings(
      rxSharedPreferencesMessages,
      rxSharedPreferencesPresetsMessages,
    )


    /**
     * The other file given to MessageLocationSettings, through the Rx wrapper that follows.
     */
    @Provides
    @MessagesWebSyncPreferences
    fun provideMessagesWebSyncPreferences(context: Context): SharedPreferences =
      context.getSharedPreferences("messages_web_sync", Context.MODE_PRIVATE)


    @Provides
    @MessagesWebSyncRxPreferences
    fun provideMessagesWebSyncRxPreferences(
      @MessagesWebSyncPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * paired_devices gets a plain and an Rx binding; neither feeds a repository built in this
     * module.
     */
    @Provides
    @PairedDevicesPreferences
    fun providePairedDevicesPreferences(context: Context) =
      context.getSharedPreferences("paired_devices", Context.MODE_PRIVATE)


    @Provides
    @PairedDevicesRxPreferences
    fun providePairedDevicesRxPreferences(
      @PairedDevicesPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Depends on the search_settings wrapper provided near the end of the module.
     */
    @Provides
    fun provideSearchSettingsRepository(
      @SearchSettingsRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = SearchSettingsSharedPreferencesRepository(
      rxSharedPreferences
    )


    /**
     * The file name seen_handheld_pairing_prompt is reached through
     * SeenHandheldPairingPromptPreferences for the plain file but SeenHandheldPairingRxPreferences
     * for its wrapper.
     */
    @Provides
    @SeenHandheldPairingPromptPreferences
    fun provideSeenHandheldPairingPromptPreferences(context: Context) =
      context.getSharedPreferences("seen_handheld_pairing_prompt", Context.MODE_PRIVATE)


    /**
     * Uses the wrapper declared just below, which wraps seen_handheld_pairing_prompt.
     */
    @Provides
    fun provideSeenHandheldPairingRepository(
      @SeenHandheldPairingRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = SeenHandheldPairingRepository(
      rxSharedPreferences
    )


    @Provides
    @SeenHandheldPairingRxPreferences
    fun provideSeenHandheldPairingRxPreferences(
      @SeenHandheldPairingPromptPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    @Provides
    @SeenNewFeaturesPreferences
    fun provideSeenNewFeaturesPreferences(context: Context) =
      context.getSharedPreferences("seen_new_features", Context.MODE_PRIVATE)


    /**
     * A new repository per injection over the shared seen_new_features file.
     */
    @Provides
    fun provideSeenNewFeaturesRepository(
      @SeenNewFeaturesRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = SeenNewFeaturesRepository(
      rxSharedPreferences
    )


    @Provides
    @SeenNewFeaturesRxPreferences
    fun provideSeenNewFeaturesRxPreferences(
      @SeenNewFeaturesPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * simultaneous_tracking is offered only as plain SharedPreferences under
     * SimultaneousTrackingPreferences.
     */
    @Provides
    @SimultaneousTrackingPreferences
    fun provideSimultaneousTrackingPreferences(context: Context) =
      context.getSharedPreferences("simultaneous_tracking", Context.MODE_PRIVATE)


    /**
     * The file name account_data_consent_accepted differs from the AccountDataConsent qualifiers;
     * both must keep these exact names to reach the stored consent.
     */
    @Provides
    @AccountDataConsentPreferences
    fun provideAccountDataConsentPreferences(context: Context) =
      context.getSharedPreferences("account_data_consent_accepted", Context.MODE_PRIVATE)


    @Provides
    @AccountDataConsentRxPreferences
    fun provideAccountDataConsentRxPreferences(
      @AccountDataConsentPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Passed by parameter name, so the call keeps working if DataConsentRepository reorders its
     * constructor parameters, though not if it renames rxSharedPreferences.
     */
    @Provides
    fun provideTrackingRepository(
      @AccountDataConsentRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = DataConsentRepository(
      rxSharedPreferences = rxSharedPreferences,
    )


    @Provides
    @WebSyncSerializationFormatPreferences
    fun provideWebSyncSerializationFormatPreferences(context: Context) =
      context.getSharedPreferences("web_sync_serialization_format", Context.MODE_PRIVATE)


    @Provides
    @WebSyncSerializationFormatRxPreferences
    fun provideWebSyncSerializationFormatRxPreferences(
      @WebSyncSerializationFormatPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Feeds the stored format into WebSyncSerializationFormatRepository, which SyncModule turns
     * into the sync service's SerializationFormatProvider.
     */
    @Provides
    fun provideWebSyncSerializationFormatRepository(
      @WebSyncSerializationFormatRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = WebSyncSerializationFormatRepository(
      rxSharedPreferences,
    )


    /**
     * The whats_new file is bound under the DeviceAdd qualifiers, so requesting
     * DeviceAddPreferences yields this file.
     */
    @Provides
    @DeviceAddPreferences
    fun provideWhatsNewPreferences(context: Context) =
      context.getSharedPreferences("whats_new", Context.MODE_PRIVATE)


    @Provides
    @DeviceAddRxPreferences
    fun provideWhatsNewRxPreferences(
      @DeviceAddPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Returns WhatsNewRepository, bound by type, over the whats_new file.
     */
    @Provides
    fun provideDeviceRepository(
      @DeviceAddRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = WhatsNewRepository(
      rxSharedPreferences
    )


    /**
     * The General qualifiers carry this file into OnboardingPrefs and AddToCollectionPrompt. The name must match the
     * existing file exactly for stored values to be found.
     */
    @Provides
    @GeneralPreferences
    fun provideAddToDeviceCollectionEnabledPreferences(context: Context) =
      context.getSharedPreferences("add_to_deivce_collection_enabled", Context.MODE_PRIVATE)


    /**
     * OnboardingPrefs and AddToCollectionPrompt each get their own wrapper over this one file, so
     * a key written by one is visible to the other.
     */
    @Provides
    @GeneralRxPreferences
    fun provideAddToDeviceCollectionEnabledRxPreferences(
      @GeneralPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    @Provides
    fun provideGeneralRepository(
      @GeneralRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = OnboardingPrefs(
      rxSharedPreferences
    )


    /**
     * The prompt to add a device to its collection keeps its flag in the same file.
     */
    @Provides
    fun addToCollectionPrompt(
      @GeneralRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = AddToCollectionPrompt(rxSharedPreferences)


    /**
     * app_updates has no Rx wrapper in this module; consumers get the plain SharedPreferences.
     */
    @Provides
    @AppUpdatesPreferences
    fun provideAppUpdatesPreferences(context: Context): SharedPreferences =
      context.getSharedPreferences("app_updates", Context.MODE_PRIVATE)


    @Provides
    @ChosenPrimaryCollectionPreferences
    fun provideChosenPrimaryCollectionPreferences(context: Context) =
      context.getSharedPreferences("chosen_primary_collection", Context.MODE_PRIVATE)


    /**
     * Wraps chosen_primary_collection for DevicePairingCache, which is built below.
     */
    @Provides
    @ChosenPrimaryCollectionRxPreferences
    fun provideChosenPrimaryCollectionRxPreferences(
      @ChosenPrimaryCollectionPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * DevicePairingCache combines the chosen_primary_collection file with GcmCacheDevicesDao, and
     * both are passed by parameter name.
     */
    @Provides
    fun provideDeviceCollectionRepository(
      @ChosenPrimaryCollectionRxPreferences rxSharedPreferences: RxSharedPreferences,
      gcmCacheDevicesDao: GcmCacheDevicesDao,
    ) = DevicePairingCache(
      preferences = rxSharedPreferences,
      gcmCacheDevices = gcmCacheDevicesDao,
    )


    /**
     * country has plain and Rx bindings but no repository in this module.
     */
    @Provides
    @CountryPreferences
    fun provideCountryPreferences(context: Context) =
      context.getSharedPreferences("country", Context.MODE_PRIVATE)


    @Provides
    @CountryRxPreferences
    fun provideCountryRxPreferences(
      @CountryPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Singleton over PreferenceManager's default file, the one androidx preference screens use by
     * default, so those screens and injected code share values.
     */
    @Singleton
    @Provides
    @DefaultPreferences
    fun provideDefaultSharedPreferences(context: Context): SharedPreferences =
      PreferenceManager.getDefaultSharedPreferences(context)


    /**
     * Also Singleton, unlike every other Rx wrapper here, so all consumers of DefaultRxPreferences
     * share one RxSharedPreferences instance.
     */
    @Singleton
    @Provides
    @DefaultRxPreferences
    fun provideDefaultRxPreferences(
      @DefaultPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Bound as the concrete ExploreWeatherHelperImpl, so consumers must ask for that type; it
     * pairs the Context with the default preferences wrapper.
     */
    @Provides
    fun provideExploreWeatherHelper(
      context: Context,
      @DefaultRxPreferences rxSharedPreferences: RxSharedPreferences,
    ): ExploreWeatherHelperImpl =
      ExploreWeatherHelperImpl(
        context,
        rxSharedPreferences,
      )


    @Provides
    @FeedbackPreferences
    fun provideFeedbackPreferences(context: Context) =
      context.getSharedPreferences("feedback", Context.MODE_PRIVATE)

    @Provides
    @FeedbackRxPreferences
    fun provideFeedbackRxPreferences(
      @FeedbackPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * FeedbackTriggersRepository works only on the feedback file, through its Rx wrapper.
     */
    @Provides
    fun provideFeedbackTriggersRepository(
      @FeedbackRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = FeedbackTriggersRepository(
      rxSharedPreferences,
    )

    /**
     * Backs the SearchSettingsSharedPreferencesRepository binding higher up in the module.
     */
    @Provides
    @SearchSettingsPreferences
    fun provideSearchSettingsPreferences(context: Context) =
      context.getSharedPreferences("search_settings", Context.MODE_PRIVATE)


    @Provides
    @SearchSettingsRxPreferences
    fun provideSearchSettingsRxPreferences(
      @SearchSettingsPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * weather_location_notification is offered only as plain SharedPreferences.
     */
    @Provides
    @WeatherLocationNotificationPreferences
    fun provideWeatherLocationNotificationPreferences(context: Context) =
      context.getSharedPreferences("weather_location_notification", Context.MODE_PRIVATE)


    @Provides
    @ImportMapDirectoryPreferences
    fun provideImportMapDirectoryPreferences(context: Context) =
      context.getSharedPreferences("import_map_directory", Context.MODE_PRIVATE)


    @Provides
    @ImportMapDirectoryRxPreferences
    fun provideImportMapDirectoryRxPreferences(
      @ImportMapDirectoryPreferences sharedPreferences: SharedPreferences,
    ): RxSharedPreferences = RxSharedPreferences.create(sharedPreferences)


    /**
     * Binds MapDirectorySettings by type, reading import_map_directory through its Rx wrapper.
     */
    @Provides
    fun provideMapRendererSettingsRepository(
      @ImportMapDirectoryRxPreferences rxSharedPreferences: RxSharedPreferences,
    ) = MapDirectorySettings(
      rxSharedPreferences,
    )
  }
}
